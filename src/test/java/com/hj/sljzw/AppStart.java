/*
 * Walks the app from LoadingActivity in Robolectric: each screen is built from the intent the
 * previous one started, its visible text is printed, and the walk stops once MainActivity is
 * reached.
 */
package com.hj.sljzw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hj.sljzw.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Ui;

/**
 * The start command (see README): runs the launcher as a user would and prints each screen it
 * reaches, from the splash to the book screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Ui.server();
		Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		while (true) {
			print(screen);
			Activity current = screen;
			// On the guide screen each check of the condition clicks the image once, so the images
			// are passed one per check until a screen is started.
			if (current.getLocalClassName().equals("ui.GuiderActivity"))
				Ui.until(() -> current.findViewById(R.id.guide_image).performClick() && shadowOf(current).peekNextStartedActivity() != null);
			else if (!current.getLocalClassName().equals("ui.MainActivity"))
				Ui.until(() -> shadowOf(current).peekNextStartedActivity() != null);
			else
				break;
			// getNextStartedActivity removes the intent that peek only looked at; building the
			// next screen with it passes its extras on.
			Intent next = shadowOf(current).getNextStartedActivity();
			screen = Robolectric.buildActivity(classOf(next), next).setup().get();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Only explicit intents work here: getComponent must name the target class.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getLocalClassName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A hidden view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		// Lists print each adapter item's toString instead of their child views, so rows not laid
		// out are listed too.
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				System.out.println(indent + "- " + adapter.getItem(i));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
