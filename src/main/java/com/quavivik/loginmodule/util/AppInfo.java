package com.quavivik.loginmodule.util;

import android.content.Context;

/**
 * What the account server is told about the app: its id, its source name and its package.
 */
public class AppInfo
{
	private static final String APP_ID = "10001";
	private static final String SOURCE = "sljzw";

	/**
	 * The context is not used; id and source are fixed values.
	 */
	public static String getAppId(Context context)
	{
		return APP_ID;
	}

	public static String getSource(Context context)
	{
		return SOURCE;
	}

	public static String getPackage(Context context)
	{
		return context.getPackageName();
	}

	public static String getPackageName(Context context)
	{
		return getPackage(context);
	}
}
