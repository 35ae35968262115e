package com.hj.sljzw.fragment;

import android.webkit.WebView;

import com.hj.quiz.module.UserProfile;
import com.hj.sljzw.AppConfig;

/**
 * 文件页：正文是资源目录中的文件名，显示该文件
 */
public class FileFragment extends HtmlFragment {

	@Override
	void load(WebView webView, UserProfile page) {
		webView.getSettings().setAllowFileAccess(true);
		// The page body is a file name inside basePath + resourceDir.
		webView.loadUrl("file://" + AppConfig.basePath + AppConfig.resourceDir + page.getAddress());
	}
}
