package com.hj.sljzw;

import android.os.Environment;

import com.hj.sljzw.ui.BookView;
import com.hj.sljzw.util.DeviceInfo;
import com.quavivik.loginmodule.util.ApiConfig;

/**
 * Values shared by the screens: the measured screen, the content locations and types, and the
 * reading state.
 */
public class AppConfig {
	public static int screenWidth, screenHeight;
	public static float scaleX = 1, scaleY = 1;
	public static String source = "sljzw";
	public static String bindUrl = ApiConfig.BIND_URL;
	public static BookView bookView;
	public static int bookViewState = 0;
	public static DeviceInfo deviceInfo;
	/**
	 * This ends in "/", so appending resourceDir gives the resource folder.
	 */
	public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/";
	public static String resourceDir = "sljzw/";
	/**
	 * This is a topic number within the book, starting at 1, matching topic.number.
	 */
	public static int currentTopic = 1;
	// 0 hides the player, 1 plays the current page only, 2 goes on to the next pages.
	public static int playRepeat = 2;
	/**
	 * These must match the page type attribute in content.xml, which is also stored in page.type.
	 */
	public static String textType = "text";
	public static String htmlType = "html";
	public static String bilingualType = "bilingual";
	public static String lrcType = "lrc";
	public static String examType = "exam";
	public static String fileType = "file";
}
