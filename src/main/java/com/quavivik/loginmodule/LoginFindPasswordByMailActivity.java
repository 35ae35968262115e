/*
 * Confirms sending a password-reset e-mail. onCreate reads the username and email from the intent
 * extras and shows the address partly masked. The send button issues a signed request for that
 * address, and the reply goes to FindPasswordMailSendCallback.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

public class LoginFindPasswordByMailActivity extends BaseActivity implements View.OnClickListener
{
	private TextView usernameView;
	private TextView emailView;
	private Button sendButton;
	private ImageButton backButton;

	private String username = "";
	/**
	 * Holds the full address; only the copy shown on screen is masked.
	 */
	String email = "";

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnFindPwdSendMail)
		{
			String[] params =
			{ "email=" + email };
			String act = "send_resetpassword_email";
			// The signed parameter and the URL use the full stored email, not the masked text on
			// screen.
			String sign = LoginHelper.getSign(getApplicationContext(), act, params);
			String url = LoginHelper.buildUrl(getApplicationContext(), act, sign, params);
			Log.i("url", url);
			HttpClientHelper.fetch(url, new FindPasswordMailSendCallback(this));
		}
		if (v.getId() == R.id.ivBack)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_find_password_mail_confirm);

		usernameView = (TextView) findViewById(R.id.findPwdUsername);
		emailView = (TextView) findViewById(R.id.findPwdEmail);
		sendButton = (Button) findViewById(R.id.btnFindPwdSendMail);
		backButton = (ImageButton) findViewById(R.id.ivBack);

		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			username = extras.getString("username");
			email = extras.getString("email");
		}

		// 邮箱用户名部分只显示首尾字符，其余用*代替
		// 没有@时整串都当作用户名部分
		int at = email.indexOf("@") < 0 ? email.length() : email.indexOf("@");
		String userpart = email.substring(0, at);
		String domainpart = email.substring(at, email.length());
		// A user part of one or two characters is shown unchanged, since keeping its first and
		// last characters would hide nothing.
		if (userpart.length() > 2)
		{
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < userpart.length() - 2; i++)
			{
				builder.append("*");
			}
			userpart = userpart.substring(0, 1) + builder.toString()
					+ userpart.substring(userpart.length() - 1, userpart.length());
		}
		String string = userpart + domainpart;

		usernameView.setText("用户名:" + username);
		emailView.setText("邮箱:" + string);
	}
}
