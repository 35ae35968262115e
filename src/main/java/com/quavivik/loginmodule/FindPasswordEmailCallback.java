/*
 * Handles the reply to the find-password request for an account's email. onStart shows a loading
 * dialog, and onSuccess reads a JSON reply where code "0" means success and opens the by-mail
 * screen with the account and the returned email. onFinish then closes the dialog.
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

final class FindPasswordEmailCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordActivity activity;
	LoadDialog loadingDialog = new LoadDialog();

	FindPasswordEmailCallback(LoginFindPasswordActivity findPasswordActivity) {
		this.activity = findPasswordActivity;
	}

	@Override
	public final void onFinish() {
		super.onFinish();

		// Skips the dismiss while the activity is finishing; dismissAllowingStateLoss lets it run
		// even after state has been saved.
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

			// getString turns a numeric 0 into "0", so either form passes the check below; a
			// missing key throws and only the stack trace is printed.
			String code = json.getString("code");
			String message = json.getString("message");

			if (TextUtils.equals(code, "0")) {
				String email = json.getString("data");

				Intent intent = new Intent(activity, LoginFindPasswordByMailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", activity.account);
				bundle.putString("email", email);
				intent.putExtras(bundle);
				activity.startActivity(intent);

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

		Log.i("onFailure", error + result);
	}

	@Override
	public final void onStart() {
		super.onStart();
		loadingDialog.show(activity.getSupportFragmentManager(), "loadingDialog");
	}
}
