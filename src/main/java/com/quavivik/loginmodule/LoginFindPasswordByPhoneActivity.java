/*
 * Resets a forgotten password with an SMS code. onCreate shows the username and a masked mobile
 * number taken from the intent. The code button asks the server to text a code to that number, and
 * the confirm button checks the new password and sends it together with the code. Each request is
 * a signed key=value list passed to LoginHelper.buildUrl and fetched with a callback holding this
 * activity. sendCodeButton, countdownSeconds and handler are package-private, so other classes in
 * this package, such as FindPasswordCountdownHandler, can reach them.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

import java.util.Locale;

public class LoginFindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener
{
	private TextView usernameView;
	private TextView phoneView;
	private EditText dynamicCodeEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	Button sendCodeButton;
	private Button showPasswordButton;
	private Button confirmButton;
	private ImageButton backButton;

	private String dynamicCode;
	private String password;
	private String passwordAgain;
	private String username = "";
	private String phoneNumber = "";
	/**
	 * This is true while the field masks its text, and each tap on the show button flips it.
	 */
	private boolean passwordHidden = true;

	int countdownSeconds = 61;
	Handler handler = new FindPasswordCountdownHandler(this);

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnRegisterDynamicCode)
		{
			// Without a network no code is requested. The number sent is the full phoneNumber, not
			// the masked text shown.
			if (!LoginHelper.isNetworkAvailable(getApplicationContext()))
			{
				
				LoginHelper.showMessage(this, R.id.contentView, getResources().getString(R.string.networkIsUnavailable));
			}
			else
			{
				String[] params =
				{ "mobile=" + phoneNumber };
				String act = "send_mobilevalidcode_for_resetpassword";
				String sign = LoginHelper.getSign(getApplicationContext(), act, params);
				String url = LoginHelper.buildUrl(getApplicationContext(), act, sign, params);
				HttpClientHelper.fetch(url, new FindPasswordSendSmsCallback(this));
			}
		}
		if (v.getId() == R.id.registerIsShowPassword)
		{
			if (passwordHidden)
			{
				// The label follows the new state: "ABC" while the text is visible and stars while
				// it is masked. Only the first password field toggles; the repeat field keeps its
				// own setting.
				showPasswordButton.setText("   ABC   ");
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			else
			{
				showPasswordButton.setText("   ****   ");
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}

			passwordHidden = !passwordHidden;
		}
		if (v.getId() == R.id.btnRegisterConfirm)
		{
			dynamicCode = dynamicCodeEdit.getText().toString();
			password = passwordEdit.getText().toString();
			passwordAgain = passwordAgainEdit.getText().toString();

			// The checks run in order and stop at the first failure: all three fields filled, both
			// passwords equal, length from 6 to 20 inclusive, then LoginHelper.isSimplePassword.
			// For example, "abc12" fails on length 5 before the simplicity check runs.
			if (TextUtils.isEmpty(dynamicCode) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain))
			{
				LoginHelper.showMessage(this, R.id.contentView, "动态码或密码不能为空");
			}
			else if (!TextUtils.equals(password, passwordAgain))
			{
				LoginHelper.showMessage(this, R.id.contentView, "两次输入的密码不相同，请重新输入！");
			}
			else if (password.length() < 6 || password.length() > 20)
			{
				LoginHelper.showMessage(this, R.id.contentView, "密码位数应该在6到20位");
			}
			else if(LoginHelper.isSimplePassword(password))
			{
				LoginHelper.showMessage(this, R.id.contentView, "密码太简单啦！");
				
			}
			else
			{
				// The password gets the same encoding and lower-casing as in login, so the reset
				// password is sent in the same form the login request uses.
				String encodepw = LoginHelper.encodePassword(password, 0).toLowerCase(Locale.getDefault());
				String[] params =
				{ "mobile=" + phoneNumber, "validcode=" + dynamicCode, "password=" + encodepw };
				String act = "reset_password_by_mobile";
				// The sign covers mobile, validcode and the encoded password in this order, and
				// buildUrl receives the same list.
				String sign = LoginHelper.getSign(getApplicationContext(), act, params);
				String url = LoginHelper.buildUrl(getApplicationContext(), act, sign, params);
				HttpClientHelper.fetch(url, new PasswordResetCallback(this));
			}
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
		setContentView(R.layout.login_find_password_by_phone);

		usernameView = (TextView) findViewById(R.id.textViewRegisterUsername);
		phoneView = (TextView) findViewById(R.id.textviewRegisterPhonenumber);
		dynamicCodeEdit = (EditText) findViewById(R.id.edittextDynamicCode);
		passwordEdit = (EditText) findViewById(R.id.registerEditPassword);
		passwordAgainEdit = (EditText) findViewById(R.id.edittextPasswordAgain);
		sendCodeButton = (Button) findViewById(R.id.btnRegisterDynamicCode);
		showPasswordButton = (Button) findViewById(R.id.registerIsShowPassword);
		confirmButton = (Button) findViewById(R.id.btnRegisterConfirm);
		backButton = (ImageButton) findViewById(R.id.ivBack);

		sendCodeButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			username = extras.getString("username");
			phoneNumber = extras.getString("phonenumber");
		}

		// 11位手机号中间四位用*代替
		String string = "";
		// A number that is not exactly 11 characters leaves the shown text empty. For example,
		// "12345678901" is shown as "123****8901".
		if (phoneNumber.length() == 11)
		{
			string = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
		}

		usernameView.setText("用户名:" + username);
		phoneView.setText("手机号:" + string);
	}

}
