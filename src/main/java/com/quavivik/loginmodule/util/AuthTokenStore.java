/*
 * Writes the QQ and Sina tokens, openid and expiry values as strings into the "auth_token"
 * preferences, one key per setter.
 */
package com.quavivik.loginmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the tokens the QQ and Sina sign-ins hand back.
 */
public class AuthTokenStore
{
	private final SharedPreferences prefs;

	public AuthTokenStore(Context context)
	{
		prefs = context.getSharedPreferences("auth_token", Context.MODE_PRIVATE);
	}

	private void put(String key, String value)
	{
		// Each value is committed on its own and synchronously, so every setter call is one disk
		// write.
		prefs.edit().putString(key, value).commit();
	}

	public void setSinaAccessToken(String value)
	{
		put("sina_access_token", value);
	}

	public void setSinaExpiresIn(String value)
	{
		put("sina_expires_in", value);
	}

	public void setQqAccessToken(String value)
	{
		put("qq_access_token", value);
	}

	public void setQqOpenId(String value)
	{
		put("qq_openid", value);
	}

	public void setQqExpiresIn(String value)
	{
		put("qq_expires_in", value);
	}
}
