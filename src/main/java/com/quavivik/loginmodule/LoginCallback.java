/*
 * Parses the login reply, which must carry "code" and "message"; on code "0" it reads data.user
 * and data.token and passes them, with an optional sso_token, to the LoginActivity.
 */
package com.quavivik.loginmodule;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the account/password login. On code 0 the login screen saves the login and closes;
 * otherwise the server's message is shown.
 */
final class LoginCallback extends AsyncHttpResponseHandler {
	final BaseLoginActivity activity;

	LoginCallback(BaseLoginActivity activity) {
		this.activity = activity;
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
				// sso_token may be absent from data; the login then goes on with an empty token.
				String ssoToken = "";
				if (data.has("sso_token")) {
					ssoToken = data.getString("sso_token");
				}
				((LoginActivity) activity).optAfterLoginSuccess(user.getString("username"),
						user.getString("userid"), data.getString("token"), ssoToken);
			} else {
				LoginHelper.showMessage(activity, R.id.contentView, message);
			}
		} catch (JSONException e) {
			// A reply missing any required key ends here, and nothing is shown to the user.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String result) {
		super.onFailure(error, result);

		// Network or server errors show a fixed message in the same contentView that shows server
		// messages.
		LoginHelper.showMessage(activity, R.id.contentView, "登录失败，请重试");
	}
}
