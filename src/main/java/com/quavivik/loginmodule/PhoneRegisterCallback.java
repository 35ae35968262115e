/*
 * Handles the phone-register request: a loading dialog is shown when the request starts and
 * dismissed when it finishes. A code "0" reply saves user, token and optional sso_token before
 * moving on, other codes show the server message, and a failed request shows a toast.
 */
package com.quavivik.loginmodule;

import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for registering by phone. On success it saves the login and moves on to choosing a
 * username.
 */
final class PhoneRegisterCallback extends AsyncHttpResponseHandler {
	final RegisterByPhoneFragment fragment;
	LoadDialog loadingDialog = new LoadDialog();

	PhoneRegisterCallback(RegisterByPhoneFragment fragment) {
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
			String message = json.getString("message");

			if (TextUtils.equals(code, "0")) {
				JSONObject data = json.getJSONObject("data");
				JSONObject user = data.getJSONObject("user");

				String userid = user.getString("userid");
				String username = user.getString("username");
				String ssoToken = "";
				if (data.has("sso_token")) {
					ssoToken = data.getString("sso_token");
				}
				// The login is stored before navigating, so the next screen already finds a userid
				// and the user counts as logged in.
				LoginHelper.saveLoginInfo(fragment.activity, username, userid, data.getString("token"), ssoToken);
				fragment.navigateToGetUsername(username, userid);
			} else {
				LoginHelper.showMessageInView(fragment.activity, R.id.contentView, message);
			}
		} catch (JSONException e) {
			// A reply missing a required key is only logged; the dialog still closes in onFinish.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String result) {
		super.onFailure(error, result);

		Toast.makeText(fragment.activity, "注册失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Shown in the activity's fragment manager under a fixed tag before the request runs.
		loadingDialog.show(fragment.activity.getSupportFragmentManager(), "loadingDialog");
	}
}
