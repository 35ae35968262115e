package com.quavivik.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quavivik.loginmodule.util.LoginHelper;

import java.util.Locale;

import org.robolectric.Robolectric;

import support.Ui;

/** Drives the account screens as a user would: start, type, tap, follow to the next screen. */
final class Screens {
	static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String msg(Activity a) {
		return text(a, R.id.contentView);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The next screen started (waiting for it). */
	static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		Ui.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	static <T extends Activity> T follow(Activity a, Class<T> c) {
		Intent intent = next(a);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return start(c, intent);
	}

	/** Hands the result that {@code from} ended with to {@code to}, which had started it with {@code started}. */
	static void pass(Activity from, Activity to, Intent started) {
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The password as the app sends it (what the server stores). */
	static String sent(String password) {
		return LoginHelper.encodePassword(password, 0).toLowerCase(Locale.getDefault());
	}

	static LoginActivity login(String name, String password) {
		LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.etLoginUsername, name);
		type(a, R.id.edit_password, password);
		click(a, R.id.button_login);
		Ui.until(() -> a.isFinishing() || !msg(a).isEmpty());
		return a;
	}
}
