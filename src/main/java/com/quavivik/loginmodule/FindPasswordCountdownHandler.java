/*
 * Runs the resend countdown of the find-password-by-phone screen: each 10003 message lowers the
 * activity's countdownSeconds, shows it on a disabled sendCodeButton and reposts itself a second
 * later until the count reaches zero.
 */
package com.quavivik.loginmodule;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class FindPasswordCountdownHandler extends Handler {
	final LoginFindPasswordByPhoneActivity activity;

	FindPasswordCountdownHandler(LoginFindPasswordByPhoneActivity findPasswordActivity) {
		this.activity = findPasswordActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10003: // one countdown tick, repeated every second
			activity.countdownSeconds--;
			activity.sendCodeButton.setBackgroundResource(R.drawable.btn_white_bg_normal);
			activity.sendCodeButton.setTextColor(Color.BLACK);
			activity.sendCodeButton.setEnabled(false);
			activity.sendCodeButton.setText(activity.countdownSeconds + "秒后重新获取");
			Message omsg = activity.handler.obtainMessage(10003);
			// Setting countdownSeconds to 1 elsewhere ends the run on the next tick here, since it
			// drops to 0.
			if (activity.countdownSeconds > 0) {
				activity.handler.sendMessageDelayed(omsg, 1000L);
			} else {
				// Reset to 61 so the next run's first tick shows 60.
				activity.countdownSeconds = 61;
				activity.sendCodeButton.setBackgroundResource(R.drawable.btn_blue_bg);
				activity.sendCodeButton.setTextColor(Color.WHITE);
				activity.sendCodeButton.setEnabled(true);
				activity.sendCodeButton.setText("获取动态码");
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
