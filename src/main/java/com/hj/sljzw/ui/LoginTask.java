package com.hj.sljzw.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.quavivik.loginmodule.util.LoginHelper;

/**
 * Run with "login" after a login: keeps the user for the statistics post, then sends it.
 */
public class LoginTask extends AsyncTask<String, Void, Void>
{
  private BaseActivity activity;

  public LoginTask(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected Void doInBackground(String... params)
  {
    // Only a "login" run stores the user. Any other argument only sends statistics.
    if ("login".equals(params[0]))
    {
      // commit() finishes the write before statistics() runs below.
      this.activity.getSharedPreferences("DownloadSettings", Context.MODE_PRIVATE).edit()
          .putString("user_name", LoginHelper.getUsername(this.activity))
          .putString("user_id", LoginHelper.getUserId(this.activity)).commit();
    }
    this.activity.statistics();
    return null;
  }
}
