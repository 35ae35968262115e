/*
 * Handles the request that texts a registration code and couples it to RegisterCountdownHandler
 * through the fragment's countdownSeconds and handler. onStart shows the loading dialog and posts
 * the first 10003 tick, locking the button while the request runs. Every failed outcome sets the
 * count to 1 to end the countdown early.
 */
package com.quavivik.loginmodule;

import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterSendCodeCallback extends AsyncHttpResponseHandler {
	final RegisterByPhoneFragment fragment;
	LoadDialog loadingDialog = new LoadDialog();

	RegisterSendCodeCallback(RegisterByPhoneFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (fragment.activity.isFinishing()) {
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
			// Success only shows a fixed confirmation and leaves the countdown running to its end.
			if (TextUtils.equals(code, "0")) {
				LoginHelper.showMessageInView(fragment.activity, R.id.contentView, "发送成功，请注意查收哦！");
			} else {
				String message = json.getString("message");

				LoginHelper.showMessageInView(fragment.activity, R.id.contentView, message);
				// lets the running countdown end on its next tick
				fragment.countdownSeconds = 1;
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

		LoginHelper.showMessageInView(fragment.activity, R.id.contentView, "发送失败，请重试一次吧！");
		// With 1, the handler's next decrement reaches 0, which restores the button and resets the
		// count to 61.
		fragment.countdownSeconds = 1;
	}

	@Override
	public final void onStart() {
		super.onStart();
		loadingDialog.show(fragment.activity.getSupportFragmentManager(), "loadingDialog");
		Message message = fragment.handler.obtainMessage(10003);
		fragment.handler.sendMessage(message);
	}
}
