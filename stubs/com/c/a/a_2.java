// Stands in for the umeng analytics agent (page start/resume/pause events); it only logs them.
package com.c.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
	/** onPause of a screen. */
	public static void a(Context context) {
		Log.d("analytics", "pause " + context.getClass().getSimpleName());
	}

	/** onResume of a screen. */
	public static void b(Context context) {
		Log.d("analytics", "resume " + context.getClass().getSimpleName());
	}

	/** onCreate of a screen. */
	public static void c(Context context) {
		Log.d("analytics", "create " + context.getClass().getSimpleName());
	}
}
