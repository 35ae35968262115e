/*
 * Groups static helpers for the account module: the login kept in the "login_info" preferences,
 * with userid deciding whether a user is logged in; signed request URLs, built by getSign and
 * getUrl from the same "k=v" strings; MD5-based password encoding and a simplicity rule; and
 * messages shown in a TextView or a toast. Several methods only forward to a twin under another
 * name.
 */
package com.quavivik.loginmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Login state, request signing and URLs, password encoding and rules, and messages.
 */
public class LoginHelper
{
	private static final String PREFS = "login_info";
	private static final String SIGN_KEY = "quavivik-account";

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn(Context context)
	{
		// An empty or missing userid counts as logged out, whatever else is stored.
		return !TextUtils.isEmpty(getUserId(context));
	}

	public static void logout(Context context)
	{
		// clear removes every key in the file, not only the four that saveLoginInfo writes.
		prefs(context).edit().clear().commit();
	}

	public static void saveLoginInfo(Context context, String username, String userid, String token, String ssoToken)
	{
		prefs(context).edit().putString("username", username).putString("userid", userid)
				.putString("token", token).putString("sso_token", ssoToken).commit();
	}

	public static String getUsername(Context context)
	{
		return prefs(context).getString("username", "");
	}

	public static String getUserId(Context context)
	{
		return prefs(context).getString("userid", "");
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getIpAddress(Context context)
	{
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wm.getConnectionInfo().getIpAddress();
		// The int holds the first octet in its lowest byte: 0x0101A8C0 gives 192.168.1.1. The mask
		// after each shift drops the sign bits that >> copies in.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	private static byte[] md5(String text)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		}
		catch (NoSuchAlgorithmException e)
		{
			// Both failures mean MD5 or UTF-8 is missing, which every Java platform must provide;
			// they surface unchecked.
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5 (hex) of the act, the "k=v" params joined with '&' in the given order, and the key.
	 */
	public static String getSign(Context context, String act, String[] params)
	{
		// b & 0xff turns a negative byte into 0 to 255 so "%02x" always gives two digits, e.g. -1
		// gives "ff" and 10 gives "0a".
		StringBuilder hex = new StringBuilder();
		// No separator sits between act and params: act "update_username" with {"userid=7"} hashes
		// "update_usernameuserid=7" followed by SIGN_KEY.
		for (byte b : md5(act + TextUtils.join("&", params) + SIGN_KEY))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	public static String getUrl(Context context, String act, String sign, String[] params)
	{
		StringBuilder url = new StringBuilder(ApiConfig.API_URL + "?act=" + act + "&sign=" + sign + "&appid="
				+ AppInfo.getAppId(context));
		try
		{
			for (String param : params)
			{
				// Each param must contain '=': the name is copied as is and only the value is
				// URL-encoded, so "username=a b" becomes "&username=a+b". Without '=', substring
				// throws.
				int eq = param.indexOf('=');
				url.append('&').append(param.substring(0, eq)).append('=')
						.append(URLEncoder.encode(param.substring(eq + 1), "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	public static String buildUrl(Context context, String act, String sign, String[] params)
	{
		return getUrl(context, act, sign, params);
	}

	/**
	 * Base64 (with the given flags) of the password's MD5.
	 */
	public static String encodePassword(String password, int base64Flags)
	{
		return Base64.encodeToString(md5(password), base64Flags);
	}

	public static String encryptPassword(String password, int base64Flags)
	{
		return encodePassword(password, base64Flags);
	}

	/**
	 * Too simple: one character repeated, or a run where each character is one above (or each one
	 * below) the one before, such as 123456 or fedcba.
	 */
	public static boolean isSimplePassword(String password)
	{
		// An empty or one-character password counts as simple, because the loop never runs and all
		// three flags stay true; "1243" clears every flag.
		boolean same = true, up = true, down = true;
		for (int i = 1; i < password.length(); i++)
		{
			int d = password.charAt(i) - password.charAt(i - 1);
			same &= d == 0;
			up &= d == 1;
			down &= d == -1;
		}
		return same || up || down;
	}

	/**
	 * The view must be a TextView in the activity's current layout.
	 */
	public static void showMessage(Activity activity, int viewId, String text)
	{
		((TextView) activity.findViewById(viewId)).setText(text);
	}

	public static void showMessageInView(Activity activity, int viewId, String text)
	{
		showMessage(activity, viewId, text);
	}

	public static void showMessage(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
