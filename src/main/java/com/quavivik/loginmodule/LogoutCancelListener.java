/*
 * Click handler that only finishes LogoutActivity; unlike LogoutConfirmListener it does not call
 * LoginHelper.logout.
 */
package com.quavivik.loginmodule;

import android.view.View;

final class LogoutCancelListener implements android.view.View.OnClickListener {

	final LogoutActivity activity;

	LogoutCancelListener(LogoutActivity logoutActivity) {
		this.activity = logoutActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
