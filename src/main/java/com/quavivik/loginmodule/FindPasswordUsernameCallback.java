/*
 * Handles the account lookup that chooses how a password is recovered, with a loading dialog shown
 * in onStart and hidden in onFinish. A JSON reply with code "0" leads either to the no-bound-phone
 * dialog screen or to the by-phone screen, depending on the returned mobile number.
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

final class FindPasswordUsernameCallback extends AsyncHttpResponseHandler {
	final LoginFindPasswordActivity activity;
	LoadDialog loadingDialog = new LoadDialog();

	FindPasswordUsernameCallback(LoginFindPasswordActivity findPasswordActivity) {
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
				// On success data must be an object holding mobile; otherwise getJSONObject or
				// getString throws and nothing opens.
				JSONObject data = json.getJSONObject("data");

				String phonenumber = data.getString("mobile");

				// Both must be empty for the dialog screen: message "" with mobile "" opens it,
				// but message "ok" with mobile "" opens the by-phone screen with an empty phone
				// number.
				if (TextUtils.isEmpty(message) && TextUtils.isEmpty(phonenumber)) {
					Intent intent = new Intent(activity, LoginFindPasswordNotBindPhoneDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("username", activity.account);
					intent.putExtras(bundle);
					activity.startActivity(intent);

				} else {
					Intent intent = new Intent(activity, LoginFindPasswordByPhoneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("username", activity.account);
					bundle.putString("phonenumber", phonenumber);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}

			} else {
				// Non-zero codes show the server's message in contentView.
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
