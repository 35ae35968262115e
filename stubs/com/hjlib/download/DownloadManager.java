// Stands in for the maker's download library: one manager per package, holding the app context.
package com.hjlib.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
	private static final Map<String, DownloadManager> managers = new HashMap<String, DownloadManager>();
	final Context context;
	final String packageName;

	private DownloadManager(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public static synchronized DownloadManager getInstance(Context context, String packageName) {
		DownloadManager manager = managers.get(packageName);
		if (manager == null) {
			manager = new DownloadManager(context.getApplicationContext(), packageName);
			managers.put(packageName, manager);
		}
		return manager;
	}
}
