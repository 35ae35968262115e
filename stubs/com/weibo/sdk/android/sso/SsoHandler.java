// Stand-in for the Sina Weibo SDK's single sign-on (not served by Maven Central). authorize() opens
// the Weibo app for a result; authorizeCallBack() hands the app's answer (the result's extras) to
// the listener. It makes up nothing: without an answer the listener is not called.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.AuthListener;
import com.weibo.sdk.android.Weibo;

public class SsoHandler {
	public static final String ACTION_AUTHORIZE = "com.weibo.sdk.action.AUTHORIZE";
	public static final int REQUEST_AUTHORIZE = 11;

	private final Activity activity;
	private final Weibo weibo;
	private AuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(AuthListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra("appKey", weibo.appKey)
				.putExtra("redirectUri", weibo.redirectUrl), REQUEST_AUTHORIZE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_AUTHORIZE && resultCode == Activity.RESULT_OK && data != null
				&& listener != null) {
			listener.onComplete(data.getExtras());
		}
	}
}
