/*
 * Reports on the active network from ConnectivityManager: whether it is connected, and its kind as
 * a string.
 */
package com.hj.sljzw.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * The type of the active network: "wifi", "mobile" or "none".
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null)
			return "none";
		// Only a missing network gives "none"; one that is not yet connected still reports its
		// type, and every type other than wifi reports "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
