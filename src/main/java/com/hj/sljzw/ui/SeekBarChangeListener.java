/*
 * Turns the user's drags on the seek bar into seeks of the current player.
 */
package com.hj.sljzw.ui;

import android.widget.SeekBar;

/**
 * 用户拖动进度条时播放跳到相应位置
 */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private ContentActivity activity;

	public SeekBarChangeListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Progress set by code, such as AudioPlayer's updates, is ignored. Progress is scaled to
		// milliseconds: 50 of max 100 with a 120000 ms duration seeks to 60000.
		if (fromUser && activity.mPlayer != null)
			activity.mPlayer.mediaPlayer.seekTo(progress * activity.mPlayer.mediaPlayer.getDuration() / bar.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
