/*
 * A loading dialog is shown in onStart and hidden in onFinish unless the activity is finishing.
 * Between them, onSuccess parses the JSON reply and treats code "0" as success, otherwise showing
 * the server's message in contentView, while onFailure only logs.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the phone recovery request. On success it opens the by-phone reset screen with the
 * username and phone, where the user types the code and the new password.
 */
final class FindPasswordPhoneCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordPhoneActivity activity;
	LoadDialog loadingDialog = new LoadDialog();

	FindPasswordPhoneCallback(LoginFindPasswordPhoneActivity findPasswordActivity) {
		this.activity = findPasswordActivity;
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

		Log.i("success", content);
		try {
			JSONObject json = new JSONObject(content);

			String code = json.getString("code");
			String message = json.getString("message");

			// code is compared as text; getString returns "0" for a numeric 0 too.
			if (TextUtils.equals(code, "0")) {
				// The reply must carry data or getString throws, yet the phone passed on below is
				// the one the activity already holds.
				String phonenumber = json.getString("data");

				Intent intent = new Intent(activity, LoginFindPasswordByPhoneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", activity.username);
				bundle.putString("phonenumber", activity.phone);
				intent.putExtras(bundle);
				activity.startActivity(intent);

			} else {
				LoginHelper.showMessageInView(activity, R.id.contentView, message);
			}

		} catch (JSONException e) {
			// A malformed reply or a missing key ends here with no message to the user and no
			// navigation.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String result) {
		super.onFailure(error, result);

		Log.i("onFailure", error + result);
	}

	@Override
	public final void onStart() {
		super.onStart();
		loadingDialog.show(activity.getSupportFragmentManager(), "loadingDialog");
	}
}
