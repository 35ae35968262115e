/*
 * Runs the startup work on its own thread through LoadingActivity's methods and reports the
 * outcome as one of two message codes.
 */
package com.hj.sljzw.ui;

import com.hj.sljzw.util.SettingsStore;

/**
 * 启动时在后台解析内容，内容版本更新时重新写入数据库，然后通知界面进入引导页或主界面
 */
public class InitTask extends Thread {
	static final int MSG_MAIN = 1;
	static final int MSG_GUIDE = 2;
	private LoadingActivity activity;

	public InitTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.xmlParse();
		// The version attribute is parsed as an integer; only a version above the stored one
		// triggers the rewrite.
		if (Integer.valueOf(activity.xmlData.getVersion()) > SettingsStore.xmlVersion) {
			activity.deleteOldResource();
			activity.saveXml2Db();
			activity.scanBgDrawable();
		}
		boolean guide = activity.countGuideImages() > 0 && !activity.isGuideShown();
		activity.uiHandler.sendEmptyMessage(guide ? MSG_GUIDE : MSG_MAIN);
	}
}
