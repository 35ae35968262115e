package com.hj.sljzw.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs InitTask's result on the main thread: the guide or the main screen.
 */
public class LoadingHandler extends Handler {
	private LoadingActivity activity;

	public LoadingHandler(LoadingActivity activity) {
		// The main looper makes InitTask's messages run on the UI thread, whichever thread builds
		// this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == InitTask.MSG_GUIDE)
			LoadingActivity.startGuide(activity);
		else
			LoadingActivity.startMain(activity);
	}
}
