/*
 * Runs BindActivity.postData on a worker thread with the activity's WebView and the intent that
 * started it.
 */
package com.hj.sljzw.ui;

import android.os.AsyncTask;

/**
 * Sends the bind request off the main thread.
 */
public class PostDataTask extends AsyncTask<Void, Void, Void>
{
  private BindActivity activity;

  public PostDataTask(BindActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    this.activity.postData(this.activity.mWebView, this.activity.getIntent());
    return null;
  }
}
