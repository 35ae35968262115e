/*
 * Handles the reply to registration by email, with a loading dialog spanning onStart to onFinish.
 * A JSON reply with code "0" saves the new account's login info and opens
 * RegisterEditUsernameActivity through the fragment's activity. Other codes show the server's
 * message, and a network failure shows a toast.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterMailCallback extends AsyncHttpResponseHandler {
	final RegisterByMailFragment fragment;
	LoadDialog loadingDialog = new LoadDialog();

	RegisterMailCallback(RegisterByMailFragment registerByMailFragment) {
		this.fragment = registerByMailFragment;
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
			// 注册成功，跳转并登陆
			JSONObject json = new JSONObject(content);

			String code = json.getString("code");
			String message = json.getString("message");

			if (TextUtils.equals(code, "0")) { // 注册成功，结果放在data里面有基本信息
				// data must hold a user object with userid and username plus a token; any missing
				// one throws before anything is saved.
				JSONObject data = json.getJSONObject("data");
				JSONObject user = data.getJSONObject("user");

				String userid = user.getString("userid");
				String username = user.getString("username");

				String token = data.getString("token");
				// sso_token is optional and defaults to an empty string, so saveLoginInfo always
				// gets a non-null value.
				String ssoToken = "";
				if (data.has("sso_token")) {
					ssoToken = data.getString("sso_token");
				}
				// Saved before the next screen starts, so the stored login info is already in
				// place when it opens.
				LoginHelper.saveLoginInfo(fragment.activity, username, userid, token, ssoToken);

				Intent intent = new Intent(fragment.activity, RegisterEditUsernameActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("userid", userid);
				intent.putExtras(bundle);
				fragment.activity.startCascadeActivity(intent);

			} else {
				LoginHelper.showMessageInView(fragment.activity, R.id.contentView, message);
			}

		} catch (JSONException e) {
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
		loadingDialog.show(fragment.activity.getSupportFragmentManager(), "loadingDialog");
	}
}
