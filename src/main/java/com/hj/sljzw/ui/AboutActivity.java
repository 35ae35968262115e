/*
 * Shows the about screen and fills the version text view with a prefix string from resources
 * followed by this package's versionName, which is read from the package manager.
 */
package com.hj.sljzw.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.hj.sljzw.R;

public class AboutActivity extends Activity
{
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    com.c.a.a_2.c(this);
    setContentView(R.layout.activity_about);
    TextView versionView = (TextView)findViewById(R.id.txt_version);
    PackageManager packageManager = getPackageManager();
    // If the package lookup fails, the stack trace is printed and the text view keeps what the
    // layout gave it.
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
      versionView.setText(getResources().getString(R.string.about_version_prefix) + packageInfo.versionName);
      return;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    com.c.a.a_2.a(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    com.c.a.a_2.b(this);
  }
}
