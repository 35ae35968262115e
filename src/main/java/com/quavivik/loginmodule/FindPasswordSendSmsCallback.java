/*
 * Handles the request that texts a verification code on the find-password-by-phone screen and ties
 * it to the countdown. onStart posts the first 10003 tick at once, so the send button locks before
 * the reply arrives. Every failed outcome sets countdownSeconds to 1 so the countdown unlocks the
 * button on its next tick.
 */
package com.quavivik.loginmodule;

import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FindPasswordSendSmsCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordByPhoneActivity activity;
	LoadDialog loadingDialog = new LoadDialog();

	FindPasswordSendSmsCallback(LoginFindPasswordByPhoneActivity findPasswordByPhoneActivity) {
		this.activity = findPasswordByPhoneActivity;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (activity.isFinishing()) {
			return;
		}
		loadingDialog.dismissAllowingStateLoss();
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);

		try {
			JSONObject json = new JSONObject(content);

			String code = json.getString("code");
			// Only the code is needed on success; message is read just for the error branch.
			if (TextUtils.equals(code, "0")) {
				LoginHelper.showMessageInView(activity, R.id.contentView, "发送成功，请注意查收哦！");
			} else {
				String message = json.getString("message");

				LoginHelper.showMessageInView(activity, R.id.contentView, message);
				// lets the running countdown end on its next tick
				activity.countdownSeconds = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An unreadable reply is a failed send: the failure path shows it and ends the countdown.
			onFailure(e, content);
		}
	}

	@Override
	public final void onFailure(Throwable error, String result) {
		super.onFailure(error, result);

		LoginHelper.showMessageInView(activity, R.id.contentView, "发送失败，请重试一次吧！");
		// 1, not 0: the handler decrements before it checks, so 1 becomes 0 and triggers the reset
		// to 61.
		activity.countdownSeconds = 1;
	}

	@Override
	public final void onStart() {
		super.onStart();
		Message message = activity.handler.obtainMessage(10003);
		activity.handler.sendMessage(message);

		loadingDialog.show(activity.getSupportFragmentManager(), "loadingDialog");
	}
}
