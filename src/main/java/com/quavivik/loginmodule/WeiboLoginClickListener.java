/*
 * Begins a Sina Weibo sign-in on tap: a Weibo object is built from the app id and the fixed
 * redirect address, and an SsoHandler over it runs the authorization. Both are kept on the
 * activity, replacing any from an earlier tap.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.view.View;

import com.quavivik.loginmodule.util.AppInfo;
import com.weibo.sdk.android.AuthListener;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * Starts the Sina Weibo sign-in; its answer reaches sinaLoginOnComplete through the activity's
 * result.
 */
final class WeiboLoginClickListener implements View.OnClickListener {
	private static final String REDIRECT_URL = "http://api.example/account/weibo_callback";
	final BaseLoginActivity activity;

	WeiboLoginClickListener(BaseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mWeibo = new Weibo(AppInfo.getAppId(activity), REDIRECT_URL);
		activity.mSsoHandler = new SsoHandler(activity, activity.mWeibo);
		activity.mSsoHandler.authorize(new AuthListener() {
			@Override
			public void onComplete(Bundle values) {
				activity.sinaLoginOnComplete(values);
			}
		});
	}
}
