/*
 * Handles the reply to the new-password request on the find-password-by-phone screen, with a
 * loading dialog spanning onStart to onFinish. Code "0" in the JSON reply shows a success note and
 * opens LoginActivity. Any other code, or a network failure, shows a message in contentView.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class PasswordResetCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordByPhoneActivity activity;

	PasswordResetCallback(LoginFindPasswordByPhoneActivity findPasswordByPhoneActivity) {
		this.activity = findPasswordByPhoneActivity;
	}

	/**
	 * Declared after the constructor but still set before its body runs, as field initializers
	 * always are.
	 */
	LoadDialog loadingDialog = new LoadDialog();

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
			String message = json.getString("message");

			if (TextUtils.equals(code, "0")) {
				LoginHelper.showMessageInView(activity, R.id.contentView, "修改成功，请重新登录");
				// The reset screen itself is not finished here, so it stays below LoginActivity.
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else {
				LoginHelper.showMessageInView(activity, R.id.contentView, message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String result) {
		super.onFailure(error, result);
		LoginHelper.showMessageInView(activity, R.id.contentView, "修改失败，请重试!");
	}

	@Override
	public final void onStart() {
		super.onStart();
		this.loadingDialog.show(activity.getSupportFragmentManager(), "loadingDialog");
	}
}
