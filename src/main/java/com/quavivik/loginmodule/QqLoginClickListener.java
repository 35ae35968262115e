/*
 * Begins a QQ sign-in on tap, building a new Tencent client from the app id and keeping it on the
 * activity, replacing any earlier one, then forwards the completed values to the activity.
 */
package com.quavivik.loginmodule;

import android.view.View;

import com.quavivik.loginmodule.util.AppInfo;
import com.tencent.tauth.LoginListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * Starts the QQ sign-in; its answer reaches qqLoginOnComplete through the activity's result.
 */
final class QqLoginClickListener implements View.OnClickListener {
	final BaseLoginActivity activity;

	QqLoginClickListener(BaseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mTencent = new Tencent(AppInfo.getAppId(activity));
		activity.mTencent.login(activity, new LoginListener() {
			@Override
			public void onComplete(JSONObject values) {
				activity.qqLoginOnComplete(values);
			}
		});
	}
}
