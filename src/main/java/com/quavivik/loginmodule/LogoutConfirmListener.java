/*
 * Click handler that logs the user out through LoginHelper.logout and then closes LogoutActivity.
 */
package com.quavivik.loginmodule;

import android.view.View;

import com.quavivik.loginmodule.util.LoginHelper;

final class LogoutConfirmListener implements android.view.View.OnClickListener {

	final LogoutActivity activity;

	LogoutConfirmListener(LogoutActivity logoutActivity) {
		this.activity = logoutActivity;
	}

	@Override
	public final void onClick(View v) {
		// Uses the application context rather than the activity being finished.
		LoginHelper.logout(activity.getApplicationContext());
		activity.finish();
	}
}
