/*
 * Starts password recovery for an account. A tap checks the network and the typed account, then
 * either asks the server for the account's e-mail or checks its bound mobile. Each request is a
 * signed GET whose answer goes to a callback holding this activity. Both requests sign a single
 * userid parameter under their own act name and repeat act, sign and appid in the URL.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.RequestParams;
import com.quavivik.loginmodule.util.ApiConfig;
import com.quavivik.loginmodule.util.AppInfo;
import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

public class LoginFindPasswordActivity extends BaseActivity implements View.OnClickListener
{
	private Button mailButton;
	private Button phoneButton;
	private EditText accountEdit;
	private ImageButton backButton;

	/**
	 * The field is package-private and set on each click, so the value last submitted is visible
	 * to other classes in this package.
	 */
	String account;

	@Override
	public void onClick(View v)
	{
		// The account is read on every click, back included. It is not trimmed, so spaces alone
		// pass the empty check.
		account = accountEdit.getText().toString();

		// The network is checked before the input, so an offline user sees the network message
		// even when the field is empty.
		if (!LoginHelper.isNetworkAvailable(getApplicationContext()))
		{
			LoginHelper.showMessage(this, R.id.contentView, getResources().getString(R.string.networkIsUnavailable));
		}
		else if (TextUtils.isEmpty(account))
		{
			LoginHelper.showMessage(this, R.id.contentView, "输入不能为空！");
		}
		else
		{
			if (v.getId() == R.id.btnFindPwdFromMail)
			{
				String[] params =
				{ "userid=" + account };
				String act = "get_email";
				String sign = LoginHelper.getSign(getApplicationContext(), act, params);
				String url = ApiConfig.API_URL + "?act=" + act + "&sign=" + sign + "&appid="
						+ AppInfo.getAppId(getApplicationContext());
				Log.i("url", url);
				RequestParams rp = new RequestParams();
				rp.put("userid", account);
				HttpClientHelper.get(url, rp, new FindPasswordEmailCallback(this));
			}
			if (v.getId() == R.id.btnFindPwdFromPhone)
			{
				String[] params =
				{ "userid=" + account };
				String act = "check_bind_mobile";
				String sign = LoginHelper.getSign(getApplicationContext(), act, params);
				String url = ApiConfig.API_URL + "?act=" + act + "&sign=" + sign + "&appid="
						+ AppInfo.getAppId(getApplicationContext());
				Log.i("url", url);
				RequestParams rp = new RequestParams();
				rp.put("userid", account);
				Log.i("url", url);
				HttpClientHelper.get(url, rp, new FindPasswordUsernameCallback(this));
			}
		}

		// The back check sits outside the chain above, so back always finishes the screen, though
		// a network or empty-input message may be shown first.
		if (v.getId() == R.id.ivBack)
		{
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_find_password);

		mailButton = (Button) findViewById(R.id.btnFindPwdFromMail);
		phoneButton = (Button) findViewById(R.id.btnFindPwdFromPhone);
		accountEdit = (EditText) findViewById(R.id.edittextAccount);
		backButton = (ImageButton) findViewById(R.id.ivBack);

		mailButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

}
