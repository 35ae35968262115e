package com.hj.sljzw.ui;

import java.util.TimerTask;

/**
 * Disarms the exit after the two seconds the second Back press has.
 */
public class ExitTask extends TimerTask {
	public ExitTask(LoadingActivity activity) {
	}

	@Override
	public void run() {
		// Runs on the Timer's thread and only resets the static flag.
		LoadingActivity.exitConfirmed = false;
	}
}
