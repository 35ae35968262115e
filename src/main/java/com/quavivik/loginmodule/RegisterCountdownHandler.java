/*
 * Runs the verification-code resend countdown for RegisterByPhoneFragment. Each 10003 message
 * lowers the fragment's countdownSeconds, shows it on a disabled sendCodeButton and reposts a
 * second later. At zero it resets the count to 61 and re-enables the button.
 */
package com.quavivik.loginmodule;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class RegisterCountdownHandler extends Handler {
	final RegisterByPhoneFragment fragment;

	RegisterCountdownHandler(RegisterByPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10003: // one countdown tick, repeated every second
			fragment.countdownSeconds--;
			fragment.sendCodeButton.setBackgroundResource(R.drawable.btn_white_bg_normal);
			fragment.sendCodeButton.setTextColor(Color.BLACK);
			// Padding is set after each background change, since a new background drawable can
			// replace the view's padding.
			fragment.sendCodeButton.setPadding(20, 2, 20, 2);
			fragment.sendCodeButton.setEnabled(false);
			fragment.sendCodeButton.setText(fragment.countdownSeconds + "秒后重新获取");
			Message omsg = fragment.handler.obtainMessage(10003);
			// If another class set the count to 1, this tick lands on 0 and takes the reset
			// branch.
			if (fragment.countdownSeconds > 0) {
				fragment.handler.sendMessageDelayed(omsg, 1000L);
			} else {
				fragment.countdownSeconds = 61;
				fragment.sendCodeButton.setBackgroundResource(R.drawable.combin_btn_blue);
				fragment.sendCodeButton.setPadding(20, 2, 20, 2);
				fragment.sendCodeButton.setTextColor(Color.WHITE);
				fragment.sendCodeButton.setEnabled(true);
				fragment.sendCodeButton.setText("获取动态码");
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
