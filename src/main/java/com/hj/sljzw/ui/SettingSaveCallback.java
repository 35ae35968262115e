/*
 * SettingActivity calls onSettingSave after new play settings have been saved.
 */
package com.hj.sljzw.ui;

public interface SettingSaveCallback {
	void onSettingSave();
}
