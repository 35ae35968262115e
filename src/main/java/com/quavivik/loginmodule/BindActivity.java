/*
 * Shows a WebView for binding a third-party account. onCreate sets up the view with JavaScript
 * enabled and a BindWebViewClient, then starts a BindPostTask that is given this activity.
 * postData builds the address from the platform name and JSON result carried in the launching
 * intent.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quavivik.loginmodule.util.ApiConfig;
import com.quavivik.loginmodule.util.AppInfo;
import com.quavivik.loginmodule.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class BindActivity extends BaseActivity
{
	WebView webView;

	ProgressBar progressBar;

	/**
	 * The client is created when the field is initialised, so this instance is the one attached in
	 * onCreate.
	 */
	private WebViewClient webViewClient = new BindWebViewClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_login_bind);

		webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setPluginsEnabled(true);
		ws.setNeedInitialFocus(false);
		webView.setWebViewClient(webViewClient);

		BindPostTask task = new BindPostTask(this);

		// The task starts after webView and progressBar are bound, so both fields are already set
		// when it runs.
		task.execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		// Back closes the whole screen instead of stepping back through the WebView's page
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		else
		{

			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reads the "plat" and "json" extras from the given intent. The params map also carries source
	 * and package for RequestHelper.prepare. The returned query string holds only platform,
	 * resultjson and source, with the JSON URL-encoded.
	 */
	public String postData(WebView web, Intent it)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", it.getStringExtra("plat"));
		params.put("resultjson", it.getStringExtra("json"));
		params.put("source", AppInfo.getSource(this));
		params.put("package", AppInfo.getPackage(this));

		String url = ApiConfig.BIND_URL ;
		// Only the JSON extra goes through Uri.encode; the platform and source values are appended
		// as they are, so they must already be valid in a query. For example, plat "qq" yields
		// "?platform=qq&resultjson=...&source=...".
		String data = "?platform=" + it.getStringExtra("plat") + "&resultjson=" + Uri.encode(it.getStringExtra("json"))
				+ "&source=" + AppInfo.getSource(getApplicationContext());
		RequestHelper.prepare(url, params);
		System.out.println("==========url:" + url);
		return url + data;
	}
}
