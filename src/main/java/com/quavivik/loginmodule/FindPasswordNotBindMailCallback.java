/*
 * Handles the email lookup started from LoginFindPasswordNotBindPhoneDialogActivity, with a
 * loading dialog shown in onStart and hidden in onFinish. On a JSON reply with code "0" it opens
 * the by-mail screen with the username and the returned address, then closes the dialog screen.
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

final class FindPasswordNotBindMailCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordNotBindPhoneDialogActivity notBindPhoneDialogActivity;
	LoadDialog loadingDialog = new LoadDialog();

	FindPasswordNotBindMailCallback(LoginFindPasswordNotBindPhoneDialogActivity notBindPhoneDialogActivity) {
		this.notBindPhoneDialogActivity = notBindPhoneDialogActivity;
	}

	@Override
	public final void onFinish() {
		super.onFinish();

		if (notBindPhoneDialogActivity.isFinishing()) {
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
				String phonenumber = json.getString("data");

				Intent intent = new Intent(notBindPhoneDialogActivity, LoginFindPasswordByMailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", notBindPhoneDialogActivity.username);
				// The reply's data string is passed under the email key.
				bundle.putString("email", phonenumber);
				intent.putExtras(bundle);
				notBindPhoneDialogActivity.startActivity(intent);

				// Finishing the dialog screen keeps it out of the back stack behind the by-mail
				// screen.
				notBindPhoneDialogActivity.finish();
			} else {
				// Errors go through showMessage with the application context, unlike the in-view
				// messages the other callbacks use.
				LoginHelper.showMessage(notBindPhoneDialogActivity.getApplicationContext(), message);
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
		loadingDialog.show(notBindPhoneDialogActivity.getSupportFragmentManager(), "loadingDialog");
	}
}
