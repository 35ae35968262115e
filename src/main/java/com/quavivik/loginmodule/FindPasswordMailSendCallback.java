/*
 * Handles the reply to the request that sends the reset email, with a loading dialog covering the
 * call from onStart to onFinish. A JSON reply with code "0" opens the sent-email success screen
 * with the activity's email, while any other code shows the server's message in contentView.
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

final class FindPasswordMailSendCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordByMailActivity activity;
	LoadDialog loadingDialog = new LoadDialog();

	FindPasswordMailSendCallback(LoginFindPasswordByMailActivity findPasswordActivity) {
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

			if (TextUtils.equals(code, "0")) {
				// The value is not passed on, but a reply without data throws here and the success
				// screen does not open.
				String phonenumber = json.getString("data");

				Intent intent = new Intent(activity, LoginFindPasswordSendEmailSuccessActivity.class);
				Bundle bundle = new Bundle();
				// The address comes from the activity, not from the reply.
				bundle.putString("email", activity.email);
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

		// Failures are only logged; no message is shown.
		Log.i("onFailure", error + result);
	}

	@Override
	public final void onStart() {
		super.onStart();
		loadingDialog.show(activity.getSupportFragmentManager(), "loadingDialog");
	}
}
