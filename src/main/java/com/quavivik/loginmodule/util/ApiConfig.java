package com.quavivik.loginmodule.util;

/**
 * Addresses of the account server.
 */
public class ApiConfig
{
	/**
	 * Every signed request goes to this address through LoginHelper.getUrl.
	 */
	public static final String API_URL = "http://api.example/account/handler.ashx";
	public static final String BIND_URL = "http://api.example/account/bind.aspx";
}
