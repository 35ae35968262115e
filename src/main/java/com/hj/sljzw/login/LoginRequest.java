package com.hj.sljzw.login;

import com.quavivik.loginmodule.util.HttpClientHelper;

import java.io.IOException;
import java.util.Map;

public class LoginRequest
{
  /** Posts the parameters to the URL and returns the reply body, or null when it fails. */
  public static String request(String url, Map params)
  {
    try
    {
      // Only an IOException becomes null. Other exceptions reach the caller.
      return HttpClientHelper.request(url, params);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }
}
