/*
 * Checks LoginActivity against StubServer for account login and for QQ, Tencent Weibo and Sina
 * results. Those results arrive as activity results to the intent the login screen started. A
 * third-party id that is not yet linked opens BindActivity; once it is linked, the same answer
 * logs in, saves the user and finishes the screen. The saved login is read back through
 * LoginHelper.
 */
package com.quavivik.loginmodule;

import static com.quavivik.loginmodule.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hj.stub.StubServer;
import com.quavivik.loginmodule.util.ApiConfig;
import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void server() {
		Ui.server();
	}

	@Test
	public void accountLogin() {
		StubServer.addAccount("lt_user", sent("pass9x"), "", "");
		// An empty password is refused on the device; a wrong one keeps the screen open.
		assertEquals("用户名或密码不能为空", msg(login("lt_user", "")));
		LoginActivity wrong = login("lt_user", "pass9y");
		assertEquals("用户名或密码错误", msg(wrong));
		assertFalse(wrong.isFinishing());

		LoginActivity a = login("lt_user", "pass9x");
		// Success finishes the screen with result code 1, saves the user and sends a login
		// broadcast.
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("lt_user", LoginHelper.getUsername(a));
		assertTrue(LoginHelper.isLoggedIn(a));
		assertEquals("com.hj.nce.action_login",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void qqUnknownThenBoundLogsIn() throws Exception {
		StubServer.addAccount("lt_qq", sent("pass9x"), "", "");
		LoginActivity a = start(LoginActivity.class, null);
		// The same QQ answer is used twice: first while its openid is unknown, then after binding.
		// The ampersand in the nickname checks the json round trip.
		Intent answer = new Intent().putExtra("response",
				"{\"openid\":\"qq-lt-1\",\"access_token\":\"at1\",\"expires_in\":\"7776000\",\"nickname\":\"Lin & Co\"}");
		click(a, R.id.loginQQRL);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, answer);

		// An unlinked openid opens the bind screen, which both posts that json and loads BIND_URL
		// with it.
		BindActivity bind = follow(a, BindActivity.class);
		String json = bind.getIntent().getStringExtra("json");
		assertEquals("qq", bind.getIntent().getStringExtra("plat"));
		Ui.until(() -> shadowOf(bind.webView).getLastLoadedUrl() != null);
		Uri page = Uri.parse(shadowOf(bind.webView).getLastLoadedUrl());
		assertEquals(ApiConfig.BIND_URL, page.toString().substring(0, page.toString().indexOf('?')));
		assertEquals(json, page.getQueryParameter("resultjson"));
		assertEquals("sljzw", page.getQueryParameter("source"));
		List<Map<String, String>> posted = StubServer.bindRequests();
		assertEquals(json, posted.get(posted.size() - 1).get("resultjson"));

		// the user signs in on the bind page
		Map<String, String> form = new HashMap<>();
		// The form is posted straight to BIND_URL, as the bind page would, which links the openid
		// to lt_qq.
		form.put("platform", "qq");
		form.put("resultjson", json);
		form.put("account", "lt_qq");
		form.put("password", sent("pass9x"));
		assertTrue(HttpClientHelper.request(ApiConfig.BIND_URL, form).contains("绑定成功"));

		// The same answer now logs in and saves the token's expiry in the QQ preferences.
		click(a, R.id.loginQQRL);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, answer);
		Ui.until(a::isFinishing);
		assertEquals("lt_qq", LoginHelper.getUsername(a));
		assertEquals("7776000", a.getSharedPreferences("com_qq_sdk_android", 0).getString("expiresTime", null));
	}

	@Test
	public void sinaAndTencentWeibo() {
		StubServer.addAccount("lt_sina", sent("pass9x"), "", "");
		StubServer.link("sina", "5001", "lt_sina");
		LoginActivity a = start(LoginActivity.class, null);
		click(a, R.id.loginQQRL); // backed out of the QQ app: later answers still arrive
		shadowOf(a).receiveResult(next(a), Activity.RESULT_CANCELED, null);
		click(a, R.id.loginWeiboRL);
		// A Weibo answer that carries only a name does not log in.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("name", "lt"));
		assertFalse(a.isFinishing());

		// Sina's answer carries uid 5001, linked to lt_sina above, so login finishes and the token
		// is kept in the Weibo preferences.
		Bundle b = new Bundle();
		b.putString("uid", "5001");
		b.putString("access_token", "sina-token");
		b.putString("expires_in", "3600");
		click(a, R.id.loginSinaRL);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtras(b));
		Ui.until(a::isFinishing);
		assertEquals("lt_sina", LoginHelper.getUsername(a));
		assertEquals("sina-token", a.getSharedPreferences("com_weibo_sdk_android", 0).getString("token", null));
	}
}
