package com.hj.sljzw.ui;

import android.view.View;

/**
 * The back button closes the bind screen.
 */
public class BindClickListener implements View.OnClickListener
{
  private BindActivity activity;

  public BindClickListener(BindActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
