/*
 * Shows a bind page in a web view with JavaScript and plugins on and BindWebViewClient handling
 * page events. onCreate gives the back button a drawable from LoginUtil and a BindClickListener,
 * then starts PostDataTask. mWebView and progressBar are package-private, so other classes in the
 * package can use them.
 */
package com.hj.sljzw.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.login.LoginRequest;
import com.hj.sljzw.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class BindActivity extends Activity
{
  WebView mWebView;
  ProgressBar progressBar;
  private WebViewClient webViewClient = new BindWebViewClient(this);

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.base_login_bind);
    this.mWebView = ((WebView)findViewById(R.id.webView));
    this.mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    this.progressBar = ((ProgressBar)findViewById(R.id.progressBar));
    WebSettings settings = this.mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setPluginsEnabled(true);
    settings.setNeedInitialFocus(false);
    Button backButton = (Button)findViewById(R.id.btnBack);
    backButton.setBackgroundDrawable(LoginUtil.getBackButtonDrawable(this));
    backButton.setOnClickListener(new BindClickListener(this));
    this.mWebView.setWebViewClient(this.webViewClient);
    new PostDataTask(this).execute();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back closes this screen instead of navigating back within the web view.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Builds the query from the intent's "plat" and "json" extras and AppConfig.source, and only the
   * JSON is URI-encoded. For example, plat p and json {a} give
   * "?platform=p&resultjson=%7Ba%7D&source=<source>". The same values go to LoginRequest.request
   * as a map, with the JSON left unencoded. The page is loaded once before that call and again
   * after it.
   */
  public void postData(WebView webView, Intent intent)
  {
    Map params = new HashMap();
    params.put("platform", intent.getStringExtra("plat"));
    params.put("resultjson", intent.getStringExtra("json"));
    params.put("source", AppConfig.source);
    String bindUrl = AppConfig.bindUrl;
    String query = "?platform=" + intent.getStringExtra("plat") + "&resultjson=" + Uri.encode(intent.getStringExtra("json")) + "&source=" + AppConfig.source;
    webView.loadUrl(bindUrl + query);
    LoginRequest.request(bindUrl, params);
    webView.loadUrl(bindUrl + query);
  }
}
