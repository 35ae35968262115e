/*
 * Ties the bind screen's progress bar to page loading through BindActivity's progressBar field:
 * each page start shows it and each finish hides it.
 */
package com.hj.sljzw.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress bar while the bind page loads.
 */
public class BindWebViewClient extends WebViewClient
{
  private BindActivity activity;

  public BindWebViewClient(BindActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.activity.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    // GONE also frees the bar's space in the layout.
    this.activity.progressBar.setVisibility(View.GONE);
  }
}
