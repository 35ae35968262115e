/*
 * Concrete login screen. It handles the password login, register, forgot-password and back clicks,
 * and it finishes Sina and QQ sign-ins by storing their tokens and starting a ThirdPartyLoginTask.
 * optAfterLoginSuccess saves the user, broadcasts the login and finishes with result 1.
 * onActivityResult offers each returning result first to the QQ SDK, then to its own request
 * codes, and last to the Sina SSO handler. authStore is created in onCreate before initContent, so
 * it exists before any click or callback can use it.
 */
package com.quavivik.loginmodule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.loginmodule.util.AuthTokenStore;
import com.quavivik.loginmodule.util.LoginHelper;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseLoginActivity
{

	private String username;
	private String password;
	private AuthTokenStore authStore = null;

	public static void sendLoginBroadcast(Context context)
	{
		Intent intent = new Intent();
		// 用户登陆成功后 发送广播
		intent.setAction("com.hj.nce.action_login");
		context.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		authStore = new AuthTokenStore(this);
		initContent(R.layout.base_activity_login);
	}

	@Override
	public void initView()
	{
		
	}

	@Override
	public void sinaLoginOnComplete(Bundle values)
	{
		String uid = values.getString("uid");// sina的uid
		String token = values.getString("access_token");// 用户token
		String expiresIn = values.getString("expires_in");// Token有效的时长
		// Every extra in the bundle, not just uid, token and expiry, is copied into the JSON sent
		// on, each read as a string.
		Set<String> keySet = values.keySet();
		JSONObject js = new JSONObject();
		for (String key : keySet)
		{
			try
			{
				js.put(key, values.getString(key));
			}
			catch (JSONException e)
			{
				// A key that JSONObject rejects is logged and left out, and the loop goes on with
				// the rest.
				e.printStackTrace();
			}
		}

		// The token is kept twice: in the com_weibo_sdk_android preferences with its computed
		// expiry time, and in authStore with the raw expires_in string.
		Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expiresIn);
		SharedPreferences.Editor edit = getSharedPreferences("com_weibo_sdk_android", MODE_APPEND).edit();
		edit.putString("token", accessToken.getToken());
		edit.putLong("expiresTime", accessToken.getExpiresTime());
		edit.commit();
		authStore.setSinaAccessToken(token);
		authStore.setSinaExpiresIn(expiresIn);
		// The arguments are the platform name, the full result as JSON text and the platform user
		// id.
		new ThirdPartyLoginTask(this).execute("sina", js.toString(), uid);

	}

	@Override
	public void qqLoginOnComplete(JSONObject jsonObject)
	{
		String openId = "";
		String accessToken = "";
		String expires_in = "";
		try
		{
			// The three reads run in order, so a missing key skips the reads after it. If
			// access_token is absent, openId is kept while the token and expiry stay empty, and
			// those empty values are still stored and sent.
			openId = jsonObject.getString("openid");
			accessToken = jsonObject.getString("access_token");
			expires_in = jsonObject.getString("expires_in");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		authStore.setQqExpiresIn(expires_in);
		authStore.setQqOpenId(openId);
		authStore.setQqAccessToken(accessToken);

		SharedPreferences sp = this.getSharedPreferences("com_qq_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", accessToken);
		// Unlike the Sina preferences, expiresTime is stored here as the raw string.
		editor.putString("expiresTime", expires_in);
		editor.commit();
		new ThirdPartyLoginTask(this).execute("qq", jsonObject.toString(), openId);
	}

	@Override
	public void TenWeiBoOnComplete(Intent data)
	{
		
	}

	@Override
	public void onViewClick(View v)
	{
		// The checks below are separate ifs rather than else-if, but each compares against a
		// different id, so a click runs one branch at most.
		int id = v.getId();

		if (id == R.id.button_login)
		{
			// The username is trimmed and the password is not, so a password made only of spaces
			// counts as non-empty.
			username = etLoginUsername.getText().toString().trim();
			password = etPwd.getText().toString();
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
			{
				LoginHelper.showMessage(this, R.id.contentView, "用户名或密码不能为空");
			}
			else
			{
				if (LoginHelper.isNetworkAvailable(getApplicationContext()))
				{
					login(username, password);
				}
				else
				{
					LoginHelper.showMessage(this, R.id.contentView, getResources().getString(R.string.networkIsUnavailable));
				}
			}

		}

		if (id == R.id.button_register)
		{
			// Register and forgot-password both need the network before opening their screen.
			// Register uses startCascadeActivity, while forgot-password uses plain startActivity.
			boolean isConnect = LoginHelper.isNetworkAvailable(getApplicationContext());

			if (isConnect)
			{
				startCascadeActivity(new Intent(this, RegisterActivity.class));
			}
			else
			{
				LoginHelper.showMessage(this, R.id.contentView, getResources().getString(R.string.networkIsUnavailable));
			}
		}

		if (v.getId() == R.id.ivBack)
		{
			finish();
		}

		if (v.getId() == R.id.tvForgetPWD)
		{
			boolean isConnect = LoginHelper.isNetworkAvailable(getApplicationContext());
			if (isConnect)
			{
				startActivity(new Intent(this, LoginFindPasswordActivity.class));
			}
			else
			{
				LoginHelper.showMessage(this, R.id.contentView, getResources().getString(R.string.networkIsUnavailable));
			}
		}

	}

	@Override
	public int setContentLayoutId()
	{
		return 0;
	}

	@Override
	public void onLoginActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	public void optAfterLoginSuccess(String cookie, String username, String uid, String photoUrl)
	{
		LoginHelper.saveLoginInfo(getApplicationContext(), cookie, username, uid, photoUrl);
		sendLoginBroadcast(this);
		Intent it = new Intent();
		it.putExtra("result", 1);
		// Result code 1 plus the extra result=1 is what this screen hands back on success.
		setResult(1, it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result that mTencent takes is the QQ answer, handed to its listener. Any other result
		// goes on to the branches below, as it does before any QQ attempt.
		if (mTencent != null && mTencent.onActivityResult(requestCode, resultCode, data))
		{
			// Only request code 3 with non-null data finishes with the success result; any other
			// QQ result stops here.
			if (data != null && requestCode != 2 && requestCode == 3)
			{
				try
				{
					Intent it = new Intent();
					it.putExtra("result", 1);
					setResult(1, it);
					finish();
				}
				catch (Exception ex)
				{
				}
			}
		}
		else if (resultCode == 1 && requestCode == 1)
		{
			// When request 1 returns result 1, it carries a URL-encoded user name. The name is
			// decoded into the username field and the password field is cleared; data must be
			// non-null in this case.
			String UserName = data.getStringExtra("userName");
			UserName = URLDecoder.decode(UserName);
			etLoginUsername.setText(UserName);
			etPwd.setText("");

		}
		else if (resultCode == 1 && requestCode == 3)
		{
			// When request 3 returns result 1, this screen ends with the same result that
			// optAfterLoginSuccess sets.
			Intent it = new Intent();
			it.putExtra("result", 1);
			setResult(1, it);
			finish();

		}
		else if (mSsoHandler != null)
		{
			// Any other result goes to the Sina SSO handler, but only once a Sina login has
			// created it.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
