/*
 * Shows the username from the intent extras and waits for a choice. Cancel closes with no result;
 * confirm either ends at once or first waits for a code "0" answer to update_username. Ending sets
 * result 1, the code BaseActivity hands up through every cascade screen.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks to confirm the new username ("isSkip" keeps the current one), sends it to the server, then
 * ends the register cascade with the name.
 */
public class RegisterEditUsernameDialogActivity extends BaseActivity implements OnClickListener
{
	private boolean isSkip;
	private String username;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_register_edit_username_dialog);
		// getExtras must not be null: the starting intent has to carry isSkip, username and
		// userid.
		Bundle extras = getIntent().getExtras();
		isSkip = extras.getBoolean("isSkip");
		username = extras.getString("username");
		userid = extras.getString("userid");
		((TextView) findViewById(R.id.registerUsername)).setText(username);
		findViewById(R.id.btnConfirm).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnCancel)
		{
			// No result is set, so BaseActivity's check for result 1 fails and the screens beneath
			// stay open.
			finish();
		}
		else if (isSkip)
		{
			endCascade();
		}
		else
		{
			// The sign covers the raw values; getUrl encodes them only in the URL.
			String[] params = { "userid=" + userid, "username=" + username };
			String sign = LoginHelper.getSign(this, "update_username", params);
			HttpClientHelper.get(LoginHelper.getUrl(this, "update_username", sign, params), new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String content)
				{
					try
					{
						JSONObject json = new JSONObject(content);
						if (TextUtils.equals(json.getString("code"), "0"))
							endCascade();
						else
							LoginHelper.showMessage(RegisterEditUsernameDialogActivity.this, R.id.contentView, json.getString("message"));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void endCascade()
	{
		// The name goes back URL-encoded, so a name such as "a b" arrives as "a+b".
		setResult(1, new Intent().putExtra("userName", URLEncoder.encode(username)));
		finish();
	}
}
