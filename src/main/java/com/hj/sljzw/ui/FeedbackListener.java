package com.hj.sljzw.ui;

import android.widget.Toast;

import com.umeng.fb.SendListener;

/**
 * Thanks the user once the feedback form has been sent.
 */
public class FeedbackListener implements SendListener
{
  private BaseActivity activity;

  public FeedbackListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSent(String text)
  {
    // The activity is the toast's context.
    Toast.makeText(this.activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
  }
}
