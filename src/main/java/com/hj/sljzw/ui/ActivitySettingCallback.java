/*
 * Links a settings save to one ContentActivity: onSettingSave calls its reSetting.
 */
package com.hj.sljzw.ui;

/**
 * 设置保存后，内容页按新设置重建各页
 */
public class ActivitySettingCallback implements SettingSaveCallback {
	private ContentActivity activity;

	public ActivitySettingCallback(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingSave() {
		activity.reSetting();
	}
}
