/*
 * On a click, seeks the current player to the bar's shown progress, scaled as progress × duration
 * ÷ max.
 */
package com.hj.sljzw.ui;

import android.view.View;
import android.widget.SeekBar;

/**
 * 点进度条时播放到进度条所示的位置
 */
public class SeekBarClickListener implements View.OnClickListener {
	private ContentActivity activity;

	public SeekBarClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SeekBar bar = (SeekBar) v;
		activity.mPlayer.mediaPlayer.seekTo(bar.getProgress() * activity.mPlayer.mediaPlayer.getDuration() / bar.getMax());
	}
}
