package com.hj.sljzw.login;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.hj.sljzw.R;
import com.hj.sljzw.util.DrawableUtil;

public class LoginUtil
{
  /** The back button's background: normal and pressed images. */
  public static Drawable getBackButtonDrawable(Context context)
  {
    // The first id is the normal image and the second the pressed one.
    return DrawableUtil.getStateDrawable(context, R.drawable.btn_back_n, R.drawable.btn_back_s);
  }
}
