/*
 * Shows the play mode and repeat settings as two radio groups. On save, it writes the chosen
 * indexes back, stores them and notifies the registered callback.
 */
package com.hj.sljzw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.util.SettingsStore;

/**
 * 播放设置：播放模式(0 播完停止，1 顺序播放，2 循环播放)与连播(AppConfig.playRepeat，0 不显示播放器)
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it must be set with setmIonSettingSaveListener before the save button is pressed.
	 */
	private static SettingSaveCallback mIonSettingSaveListener;
	private RadioGroup modeGroup;
	private RadioGroup repeatGroup;

	public static void setmIonSettingSaveListener(SettingSaveCallback listener) {
		mIonSettingSaveListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		modeGroup = (RadioGroup) findViewById(R.id.radio_mode);
		repeatGroup = (RadioGroup) findViewById(R.id.radio_repeat);
		((RadioButton) modeGroup.getChildAt(SettingsStore.playMode)).setChecked(true);
		((RadioButton) repeatGroup.getChildAt(AppConfig.playRepeat)).setChecked(true);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A setting's value is its button's position in the group, so the layout's button order
		// fixes the numbering; onCreate uses the same order to check a button.
		SettingsStore.playMode = modeGroup.indexOfChild(findViewById(modeGroup.getCheckedRadioButtonId()));
		AppConfig.playRepeat = repeatGroup.indexOfChild(findViewById(repeatGroup.getCheckedRadioButtonId()));
		SettingsStore.save(this);
		mIonSettingSaveListener.onSettingSave();
		finish();
	}
}
