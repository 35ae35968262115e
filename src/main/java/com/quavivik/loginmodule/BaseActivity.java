package com.quavivik.loginmodule;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every account screen. Screens of the register cascade are started for result 1; when
 * the last one ends with result 1, each screen started that way hands the result up and closes,
 * so the answer reaches the screen that began the cascade.
 */
public class BaseActivity extends FragmentActivity
{
	public void startCascadeActivity(Intent intent)
	{
		// Marks the started screen so it passes a result 1 up instead of keeping it.
		intent.putExtra("cascade", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1 from request 1 travels up; any other result stays on this screen.
		if (requestCode == 1 && resultCode == 1 && getIntent().getBooleanExtra("cascade", false))
		{
			setResult(1, data);
			finish();
		}
	}
}
