/*
 * Handles the check that runs before a registration code is sent, with a loading dialog spanning
 * onStart to onFinish. Code "0" in the JSON reply calls
 * RegisterByPhoneFragment.sendValidationCode. Any other code shows a fixed wrong-number message
 * instead of the server's text.
 */
package com.quavivik.loginmodule;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterPhoneCheckCallback extends AsyncHttpResponseHandler {
	final RegisterByPhoneFragment fragment;
	LoadDialog loadingDialog = new LoadDialog();

	RegisterPhoneCheckCallback(RegisterByPhoneFragment fragment1) {
		this.fragment = fragment1;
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
			// The reply must still contain message, or getString throws and neither branch runs.
			String message = json.getString("message");
			if (TextUtils.equals(code, "0")) {
				RegisterByPhoneFragment.sendValidationCode(fragment);
			} else {
				LoginHelper.showMessageInView(fragment.activity, R.id.contentView, "请输入正确的手机号");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String result) {
		super.onFailure(error, result);

		// A network failure still sends the code, so only a reply with a non-zero code stops it.
		RegisterByPhoneFragment.sendValidationCode(fragment);

	}

	@Override
	public final void onStart() {
		super.onStart();

		loadingDialog.show(fragment.activity.getSupportFragmentManager(), "loadingDialog");
	}
}
