/*
 * Wraps one MediaPlayer for a page and drives a 200 ms progress loop on a Handler while it plays.
 * Call setActivity, then setDataSource, then prepare, before play, pause and release; prepare and
 * the loop both use the activity.
 */
package com.hj.sljzw.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import com.hj.sljzw.ui.ContentActivity;

/**
 * 一页的音频播放：播放时定时把进度报给内容页和进度条，播完时通知内容页
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, Runnable {
	public MediaPlayer mediaPlayer = new MediaPlayer();
	private SeekBar seekBar;
	private ContentActivity activity;
	private Handler handler = new Handler();

	public AudioPlayer(SeekBar seekBar) {
		this.seekBar = seekBar;
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
	}

	public void setActivity(ContentActivity activity) {
		this.activity = activity;
	}

	public void setDataSource(String path) {
		try {
			mediaPlayer.setDataSource(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepare() {
		try {
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int duration = mediaPlayer.getDuration();
		// Formats the duration as minutes and seconds: 125000 ms gives 02:05. A failed prepare
		// returns early and leaves the total time unset.
		activity.setTotalTime(String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));
	}

	public void play() {
		mediaPlayer.start();
		handler.post(this);
	}

	public void pause() {
		mediaPlayer.pause();
		handler.removeCallbacks(this);
	}

	public void release() {
		// Callbacks are removed before release so run never reaches a released player.
		handler.removeCallbacks(this);
		mediaPlayer.release();
	}

	// 播放中每 200 毫秒报告一次进度
	@Override
	public void run() {
		if (mediaPlayer.isPlaying()) {
			int position = mediaPlayer.getCurrentPosition();
			seekBar.setProgress(position * seekBar.getMax() / mediaPlayer.getDuration());
			activity.setPromptMessage(position);
			// Reposts only while playing, so the loop stops by itself once playback ends.
			handler.postDelayed(this, 200);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(this);
		activity.showPlayNextButtons();
	}
}
