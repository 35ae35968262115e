/*
 * Startup screen. onCreate records the screen size and scale factors in AppConfig, reads device
 * info, gets the download manager, loads saved settings and then starts InitTask. The helpers
 * parse the bundled XML into xmlData, save it to the database with its version, delete old
 * resources, scan background drawables and check the guide state. startGuide or startMain opens
 * the next screen and closes this one. xmlParse must run before saveXml2Db, which reads xmlData.
 */
package com.hj.sljzw.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.db.DatabaseHelper;
import com.hj.quiz.module.XmlData;
import com.hj.sljzw.util.DeviceInfo;
import com.hj.sljzw.util.FileUtil;
import com.hj.sljzw.util.SettingsStore;
import com.hj.sljzw.util.UtilHelper;
import com.hjlib.download.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class LoadingActivity extends BaseActivity {	
	
	public static UtilHelper utilHelper;
	Context activityContext  = this;
	XmlData xmlData  = null;
	
	ProgressDialog loadingDialog = null ;
	
	public RelativeLayout rl_ad;
	
	private int screenWidth ,screenHeight;
	private RelativeLayout rootLayout;

	private DownloadManager downloadManager;
	
	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * 关闭初始化过程中的加载框
	 */
	final void dismissLoading(){
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Finishes before dismissing the dialog; dismissLoading skips a dialog that was never created.
	 */
	static void startMain(LoadingActivity activity){
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
		activity.dismissLoading();
	}

	static void startGuide(LoadingActivity activity){
		activity.startActivity(new Intent(activity, GuiderActivity.class));
		activity.finish();
		activity.dismissLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new RelativeLayout(LoadingActivity.this);
		rootLayout.setBackgroundResource(R.drawable.bg_loading);
		setContentView(rootLayout);
		
		com.c.a.a_2.c(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		AppConfig.screenWidth = screenWidth;
		AppConfig.screenHeight = screenHeight;
		// Scale factors against a 320 by 480 base: a 720-pixel-wide screen gives a scaleX of 2.25.
		AppConfig.scaleX = screenWidth / (float)320;
		AppConfig.scaleY = screenHeight / (float)480;
        AppConfig.deviceInfo = DeviceInfo.read(activityContext);
        downloadManager = DownloadManager.getInstance(LoadingActivity.this, "com.hj.sljzw");      
        SettingsStore.load(activityContext);
        new InitTask(this).start();
	}
	
	/**
	 * Counts the entries in the assets guide folder; a read failure counts as 0.
	 */
	final int countGuideImages(){
		int count = 0;
		try{
			count = this.getResources().getAssets().list("guide").length;
		}catch(IOException ex){
			
		}
		return count;
	}
	final boolean isGuideShown() {
		try {
			// The flag key includes the version code, for example ifStart12, so each new version
			// code reads as not shown until the flag is set.
			String currentVersion = "ifStart";
			currentVersion = currentVersion.concat("" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			SharedPreferences preferences = getSharedPreferences("Guide", Context.MODE_PRIVATE);
			return preferences.getBoolean(currentVersion, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 将解析好的XML数据保存到数据库，并记录其版本信息
	 */
	public void saveXml2Db(){
		DatabaseHelper helper = new DatabaseHelper(activityContext);
		helper.saveXml(xmlData,activityContext);
    	
		SettingsStore.xmlVersion = Integer.valueOf(xmlData.getVersion());
		SettingsStore.xmlSource = xmlData.getSource();
		SettingsStore.xmlSize = xmlData.getSize();
		SettingsStore.save(activityContext);
	}
	public void deleteOldResource(){
		// Removes the whole resource directory under basePath, with everything in it.
		File mydir = new File(AppConfig.basePath + AppConfig.resourceDir);
		FileUtil.deleteRecursive(mydir);
	}
	public void scanBgDrawable(){
		DatabaseHelper helper = new DatabaseHelper(activityContext);
		helper.scanBgDrawables(activityContext);
	}
	public void xmlParse(){
		xmlData = XmlData.parse(activityContext);		
	}

	/**
	 * Static, so the armed state is shared by every instance; ExitTask is scheduled 2000 ms after
	 * the first back press.
	 */
	static Boolean exitConfirmed = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press while the flag is set finishes and ends the process; every key, back
		// included, returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			if(LoadingActivity.exitConfirmed == false){
				LoadingActivity.exitConfirmed = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();			
				new Timer().schedule(new ExitTask(this), 2000L);
			}
			else{
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	Handler uiHandler = new LoadingHandler(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("LoadingActivity", "onPause");
		com.c.a.a_2.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("LoadingActivity", "onResume");
		com.c.a.a_2.b(this);
	}
}
