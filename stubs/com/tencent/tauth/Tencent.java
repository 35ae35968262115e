// Stand-in for the QQ sign-in SDK (not served by Maven Central). login() opens the QQ app for a
// result; the app answers with its login JSON in the "response" extra, which onActivityResult hands
// to the listener. It makes up nothing: without an answer the listener is not called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
	public static final int REQUEST_LOGIN = 10;

	private final String appId;
	private LoginListener listener;

	public Tencent(String appId) {
		this.appId = appId;
	}

	public void login(Activity activity, LoginListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("appid", appId), REQUEST_LOGIN);
	}

	/** Returns whether the result was the answer to login(). */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null && listener != null) {
			try {
				listener.onComplete(new JSONObject(data.getStringExtra("response")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
