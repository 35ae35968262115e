/*
 * A base activity that builds a shared options menu (about, recommend, login or logout, feedback),
 * handles the result of the login screen, and can post a usage report. onCreateOptionsMenu stores
 * the menu so that onActivityResult can relabel the login item later. onPrepareOptionsMenu
 * rebuilds all items each time so they follow the login state. statistics gathers the device name
 * and Wi-Fi MAC address, and getHttpPostResponse adds the saved user name and id from shared
 * preferences before posting the form.
 */
package com.hj.sljzw.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.util.NetworkUtil;
import com.quavivik.loginmodule.LoginActivity;
import com.quavivik.loginmodule.util.LoginHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BaseActivity extends FragmentActivity
{
  /**
   * getHttpPostResponse reads the saved user name and id from this shared-preferences file under
   * the keys below.
   */
  private final String prefsName = "DownloadSettings";
  private final String keyUserName = "user_name";
  private final String keyUserId = "user_id";
  private final String keyOpenTimes = "openTimes";
  /**
   * Set by onCreateOptionsMenu. onActivityResult relabels item 3 through it, and skips that step
   * while it is still null.
   */
  public Menu menu;
  public Context mContext = this;

  /**
   * Offers the text as text/plain to any app that handles ACTION_SEND, through a chooser titled
   * with the share_title string.
   */
  static void shareText(BaseActivity activity, String text)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.setType("text/plain");
    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_title)));
  }

  /**
   * Posts a form body and always returns null. With a saved user, the body is rnd=1&user=<encoded
   * name>&userid=<id>&mac=<mac>&phonename=<encoded
   * name>&ostype=1&apptype=999&nettype=<type>&source=<source>. The user pair is dropped only when
   * both saved values are null. If just one is null, the name becomes empty or userid reads
   * "null". mac and userid go in unencoded. Exceptions are printed or swallowed, never thrown.
   */
  public String getHttpPostResponse(String phoneName, String mac)
  {
    try
    {
      SharedPreferences preferences = this.mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      String userName = preferences.getString(keyUserName, null);
      String userId = preferences.getString(keyUserId, null);
      StringBuilder builder = new StringBuilder("rnd=1");
      if ((userName != null) || (userId != null))
      {
        builder.append("&user=");
        try
        {
          builder.append(URLEncoder.encode(userName == null ? "" : userName, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          builder.append(URLEncoder.encode(userName));
        }
        builder.append("&userid=");
        builder.append(userId);
      }
      builder.append("&mac=");
      builder.append(mac);
      builder.append("&phonename=");
      builder.append(URLEncoder.encode(phoneName, "UTF-8"));
      builder.append("&ostype=1");
      builder.append("&apptype=999");
      builder.append("&nettype=");
      builder.append(NetworkUtil.getNetType(this.mContext));
      builder.append("&source=");
      builder.append(AppConfig.source);
      String body = builder.toString();
      try
      {
        HttpURLConnection connection = (HttpURLConnection)new URL("https://api.example/app/api/client_Utility.ashx?").openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.connect();
        DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
        stream.writeBytes(body);
        stream.flush();
        stream.close();
        // The request goes out only when the reply is asked for; its body is not read.
        connection.getResponseCode();
        connection.disconnect();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * Copies the stream in 16 KiB chunks until read returns -1 and returns all the bytes, or an
   * empty array for an empty stream. It closes the input it was given, so callers must not reuse
   * that stream. If a read throws, the exception propagates before either close.
   */
  public byte[] readInputStream(InputStream input)
    throws IOException
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] buffer = new byte[16384];
    while (true)
    {
      int read = input.read(buffer);
      if (read == -1)
        break;
      output.write(buffer, 0, read);
    }
    output.close();
    input.close();
    return output.toByteArray();
  }

  /**
   * Reports only while the network is available. The phone name joins Build.MODEL and the release
   * version with one space. The post runs synchronously on the calling thread.
   */
  public void statistics()
  {
    if (NetworkUtil.isNetworkAvailable(this.mContext))
    {
      WifiInfo wifiInfo = ((WifiManager)this.mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
      String macAddress = wifiInfo.getMacAddress();
      String phoneName = Build.MODEL + " " + Build.VERSION.RELEASE;
      getHttpPostResponse(phoneName, macAddress);
    }
  }

  /**
   * Acts only when request code 1, which the login item sends, comes back with result code 1 and a
   * "result" extra of 1. A missing extra defaults to -2 and counts as failure, and data is read
   * only after both codes match. On success it starts LoginTask, relabels item 3 as logout, and
   * when bookViewState is not 0 marks the book view unready and refreshes it.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((resultCode == 1) && (requestCode == 1) && (data.getIntExtra("result", -2) == 1))
    {
      Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
      new LoginTask(this).execute("login");
      if (this.menu != null)
      {
        this.menu.findItem(3).setTitle(R.string.menu_logout);
        this.menu.findItem(3).setIcon(R.drawable.menu_logout);
      }
      if (AppConfig.bookViewState != 0)
      {
        AppConfig.bookView.setReadState(ReadState.unready);
        AppConfig.bookView.refresh();
      }
    }
  }

  /**
   * Item ids are 1 about, 2 recommend, 3 login or logout depending on the current state, and 5
   * feedback. The order argument lists them as feedback, recommend, about, then login or logout.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    this.menu = menu;
    menu.add(0, 1, 3, R.string.menu_about).setIcon(R.drawable.menu_about);
    menu.add(0, 2, 2, R.string.menu_recommend).setIcon(R.drawable.menu_recommend);
    if (!LoginHelper.isLoggedIn(this))
      menu.add(0, 3, 4, R.string.menu_login).setIcon(R.drawable.menu_login);
    else
      menu.add(0, 3, 4, R.string.menu_logout).setIcon(R.drawable.menu_logout);
    menu.add(0, 5, 1, R.string.menu_feedback).setIcon(R.drawable.menu_feedback);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    Log.e("BaseActivity\tDestroy", "BaseActivity\tDestroy");
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item)
  {
    switch (item.getItemId())
    {
    case 1:
      startActivity(new Intent(this, AboutActivity.class));
      break;
    case 2:
    {
      com.umeng.xp.c.a_2 service = TextUtils.isEmpty("") ? new com.umeng.xp.c.a_2() : new com.umeng.xp.c.a_2("YOUR_SLOT_ID");
      new com.umeng.xp.view.f(this, service).a();
      break;
    }
    // When logged in, this item logs out at once and sets bookViewState to 0, so the next login
    // skips the book-view reset in onActivityResult. Otherwise it opens the login screen with
    // request code 1.
    case 3:
      if (LoginHelper.isLoggedIn(this))
      {
        Toast.makeText(this, R.string.logout_success, Toast.LENGTH_SHORT).show();
        item.setTitle(getResources().getString(R.string.menu_login));
        item.setIcon(R.drawable.menu_login);
        LoginHelper.logout(getApplicationContext());
        AppConfig.bookViewState = 0;
        break;
      }
      startActivityForResult(new Intent(this, LoginActivity.class), 1);
      break;
    case 5:
      com.umeng.fb.a_2.b();
      com.umeng.fb.a_2.a(new FeedbackListener(this));
      com.umeng.fb.a_2.a(this);
      break;
    default:
      break;
    }
    // Every branch falls through to the superclass handler, and its result is returned.
    return super.onMenuItemSelected(featureId, item);
  }

  /**
   * The menu is cleared and refilled with the same four items before each showing, so item 3
   * matches the login state at that moment.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    menu.clear();
    menu.add(0, 1, 3, R.string.menu_about).setIcon(R.drawable.menu_about);
    menu.add(0, 2, 2, R.string.menu_recommend).setIcon(R.drawable.menu_recommend);
    if (!LoginHelper.isLoggedIn(this))
      menu.add(0, 3, 4, R.string.menu_login).setIcon(R.drawable.menu_login);
    else
      menu.add(0, 3, 4, R.string.menu_logout).setIcon(R.drawable.menu_logout);
    menu.add(0, 5, 1, R.string.menu_feedback).setIcon(R.drawable.menu_feedback);
    return super.onPrepareOptionsMenu(menu);
  }
}
