// Stand-in for the Sina Weibo SDK's access token: the token and when it expires (now plus
// expiresIn seconds).
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private final String token;
	private final long expiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
