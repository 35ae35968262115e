/*
 * Provides the shared login screen that concrete activities extend. initContent inflates a layout,
 * binds the known widgets and wires their clicks. login posts a signed account-and-password
 * request whose answer goes to LoginCallback. Clicks on the QQ, Sina and Tencent Weibo views go to
 * dedicated listener objects, while every other wired view lands in onClick and is passed on to
 * the subclass's onViewClick. The public widget and SDK fields are shared state that subclasses
 * and those listener and callback classes can reach, and they stay null until initContent binds
 * them.
 */
package com.quavivik.loginmodule;

import de.keyboardsurfer.android.widget.crouton.*;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.quavivik.loginmodule.util.ApiConfig;
import com.quavivik.loginmodule.util.AppInfo;
import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseLoginActivity extends BaseActivity implements View.OnClickListener
{
	public View loginTenWb, btnback, loginQQ, loginSina, btnRegist, btnClearUsername, btnClearPwd, btnfreeuse, btnLogin;
	public TextView tvForgetPWD;
	public EditText etPwd;
	public AutoCompleteTextView etLoginUsername;
	public OAuthV2 tenWeibo_oAuthV2;
	public SsoHandler mSsoHandler;
	public Tencent mTencent;// qq
	public Weibo mWeibo;// sina
	private final String logTag = "loginTag";
	/**
	 * A duration of -1 asks Crouton for a message that stays until it is removed instead of timing
	 * out.
	 */
	private Configuration loadingOptions = new Configuration.Builder().setDuration(-1).build();

	public abstract void initView();

	public abstract void sinaLoginOnComplete(Bundle values);

	public abstract void qqLoginOnComplete(JSONObject jsonObject);

	public abstract void TenWeiBoOnComplete(Intent data);

	public abstract void onViewClick(View v);

	public abstract int setContentLayoutId();

	public abstract void onLoginActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 为按钮添加监听事件
	 */
	protected void addButtonListener()
	{

		// Each check lets a layout leave out any of these views: findViewById returns null for an
		// id the layout lacks, and that view is then simply not wired.
		if (loginQQ != null)
		{
			// Social login views get their own listener objects holding this activity, so their
			// clicks never reach onViewClick.
			loginQQ.setOnClickListener(new QqLoginClickListener(this));
		}
		if (loginSina != null)
		{
			loginSina.setOnClickListener(new WeiboLoginClickListener(this));
		}
		if (loginTenWb != null)
		{
			loginTenWb.setOnClickListener(new TencentWeiboLoginClickListener(this));
		}
		if (btnRegist != null)
		{
			// The plain buttons share this activity as their listener, so their clicks pass
			// through onClick into the subclass.
			btnRegist.setOnClickListener(this);
		}
		if (btnLogin != null)
		{
			btnLogin.setOnClickListener(this);
		}
		if (btnfreeuse != null)
		{
			btnfreeuse.setOnClickListener(this);
		}
		if (btnClearUsername != null)
		{
			btnClearUsername.setOnClickListener(this);
		}
		if (btnClearPwd != null)
		{
			btnClearPwd.setOnClickListener(this);
		}
		if (btnback != null)
		{
			btnback.setOnClickListener(this);
		}
		if (tvForgetPWD != null)
		{
			tvForgetPWD.setOnClickListener(this);
		}
	}

	/**
	 * 初始化内容
	 * 
	 * @param contentLayoutId
	 */
	@SuppressWarnings("deprecation")
	public void initContent(int contentLayoutId)
	{
		setContentView(contentLayoutId);
		// Views are looked up before addButtonListener runs below, because it wires only the
		// fields that are non-null by then.
		btnback = findViewById(R.id.ivBack);
		btnClearPwd = findViewById(R.id.clearPasswordIV);
		btnClearUsername = findViewById(R.id.clearUserIDIV);
		// These casts throw ClassCastException if the layout puts a different widget type under
		// these ids.
		btnLogin = (Button) findViewById(R.id.button_login);
		btnRegist = (Button) findViewById(R.id.button_register);
		etLoginUsername = (AutoCompleteTextView) findViewById(R.id.etLoginUsername);
		etPwd = (EditText) findViewById(R.id.edit_password);
		loginQQ = findViewById(R.id.loginQQRL);
		loginSina = findViewById(R.id.loginSinaRL);
		loginTenWb = findViewById(R.id.loginWeiboRL);
		tvForgetPWD = (TextView) findViewById(R.id.tvForgetPWD);

		addButtonListener();
		if (tvForgetPWD != null)
			tvForgetPWD.setText(Html.fromHtml("<u>忘记密码了？</u>"));
	}

	@Override
	public void onClick(View v)
	{
		this.onViewClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void login(String name, String pw)
	{
		Crouton.makeText(this, "正在登录中……", Style.INFO).setConfiguration(loadingOptions);
		String packageName = AppInfo.getPackage(getApplicationContext());
		// The password goes through LoginHelper.encodePassword and is lower-cased before it is
		// signed or sent, so the typed text itself is not put into the request.
		String password = LoginHelper.encodePassword(pw, 0).toLowerCase(Locale.getDefault());
		String ip = LoginHelper.getIpAddress(getApplicationContext());
		// 获取签名值
		String[] params =
		{ "account=" + name, "password=" + password, "ip=" + ip, "package=" + packageName };
		String act = "loginverify";
		// The sign covers act and exactly these four key=value strings, built from the same values
		// that go into the body below.
		String sign = LoginHelper.getSign(getApplicationContext(), act, params);
		RequestParams rp = new RequestParams();
		rp.put("account", name);
		rp.put("password", password);
		rp.put("ip", ip);
		rp.put("sign", sign);
		rp.put("act", act);
		rp.put("appid", AppInfo.getAppId(getApplicationContext()));
		rp.put("package", packageName);
		// act, sign and appid travel both in this query string and in the POST body.
		String url = ApiConfig.API_URL + "?act=" + act + "&sign=" + sign + "&appid=" + AppInfo.getAppId(getApplicationContext());
		// The server's answer is handled by LoginCallback, which is given this activity.
		HttpClientHelper.post(url, rp, new LoginCallback(this));
	}

}
