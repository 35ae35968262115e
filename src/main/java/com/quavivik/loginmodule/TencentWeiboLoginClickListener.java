/*
 * Begins a Tencent Weibo sign-in on tap, building an OAuthV2 from the app id and keeping it on the
 * activity, then hands the returned intent to the activity.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.view.View;

import com.quavivik.loginmodule.util.AppInfo;
import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Starts the Tencent Weibo sign-in; its answer reaches TenWeiBoOnComplete.
 */
final class TencentWeiboLoginClickListener implements View.OnClickListener {
	final BaseLoginActivity activity;

	TencentWeiboLoginClickListener(BaseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.tenWeibo_oAuthV2 = new OAuthV2(AppInfo.getAppId(activity));
		activity.tenWeibo_oAuthV2.authorize(activity, new OAuthV2.Listener() {
			@Override
			public void onComplete(Intent data) {
				activity.TenWeiBoOnComplete(data);
			}
		});
	}
}
