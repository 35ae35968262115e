// Stand-in for the Sina Weibo SDK's app registration (not served by Maven Central): the app key and
// redirect URL that SsoHandler sends to the Weibo app.
package com.weibo.sdk.android;

public class Weibo {
	public final String appKey;
	public final String redirectUrl;

	public Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}
}
