package com.quavivik.loginmodule.util;

import java.io.IOException;
import java.util.Map;

/**
 * Sends the parameters to a page before it is shown, so the server knows the request.
 */
public class RequestHelper
{
	/**
	 * Posts the parameters to the URL; returns the reply, or null when the request failed.
	 */
	public static String prepare(String url, Map<String, String> params)
	{
		try
		{
			// Any IOException, including an error status, gives null; callers must check for it.
			return HttpClientHelper.request(url, params);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
