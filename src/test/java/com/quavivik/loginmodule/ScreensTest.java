package com.quavivik.loginmodule;

import static com.quavivik.loginmodule.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.hj.stub.StubServer;
import com.quavivik.loginmodule.util.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Ui;

/** The module's screens for a host app (job 8), then rules and masking the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void hostScreens() {
		Ui.server();
		StubServer.addAccount("lt_host", sent("pass9x"), "", "13900000008");
		LoginFindPasswordPhoneActivity fp = start(LoginFindPasswordPhoneActivity.class,
				new Intent().putExtra("username", "lt_host"));
		assertEquals("lt_host", text(fp, R.id.textviewFindPwdAccount));
		type(fp, R.id.edittextRegisterPhoneNumber, "13900000008");
		click(fp, R.id.btnRegisterContinue);
		LoginFindPasswordByPhoneActivity p = follow(fp, LoginFindPasswordByPhoneActivity.class);
		assertEquals("手机号:139****0008", text(p, R.id.textviewRegisterPhonenumber));
		type(p, R.id.edittextDynamicCode, StubServer.issuedCode("13900000008"));
		type(p, R.id.registerEditPassword, "newpw8x");
		type(p, R.id.edittextPasswordAgain, "newpw8x");
		click(p, R.id.btnRegisterConfirm);
		follow(p, LoginActivity.class);
		assertTrue(login("lt_host", "newpw8x").isFinishing());

		LoginHelper.saveLoginInfo(fp, "lt_host", "7", "t", "s");
		LogoutActivity back = start(LogoutActivity.class, null);
		assertEquals("lt_host", text(back, R.id.registerUsername));
		click(back, R.id.ivBack);
		assertTrue(back.isFinishing() && LoginHelper.isLoggedIn(back));
		LogoutActivity out = start(LogoutActivity.class, null);
		click(out, R.id.btnCancel);
		assertTrue(out.isFinishing() && !LoginHelper.isLoggedIn(out));

		MainActivity main = start(MainActivity.class, null);
		assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void passwordRulesAndMasking() {
		Ui.server();
		LoginFindPasswordByPhoneActivity p = start(LoginFindPasswordByPhoneActivity.class,
				new Intent().putExtra("username", "lt_x").putExtra("phonenumber", "1390000000"));
		assertEquals("手机号:", text(p, R.id.textviewRegisterPhonenumber));
		type(p, R.id.edittextDynamicCode, "123456");
		String[][] rules = { { "", "动态码或密码不能为空" }, { "abcde", "密码位数应该在6到20位" },
				{ "abcdefghij0123456789x", "密码位数应该在6到20位" }, { "aaaaaaa", "密码太简单啦！" },
				{ "345678", "密码太简单啦！" }, { "FEDCBA", "密码太简单啦！" },
				// past the rules, the request goes out: the server answers for the unknown number
				{ "abcdeg", "该手机号未绑定" }, { "abcdefghij0123456789", "该手机号未绑定" } };
		for (String[] rule : rules) {
			type(p, R.id.contentView, "");
			type(p, R.id.registerEditPassword, rule[0]);
			type(p, R.id.edittextPasswordAgain, rule[0]);
			click(p, R.id.btnRegisterConfirm);
			Ui.until(() -> !msg(p).isEmpty());
			assertEquals(rule[0], rule[1], msg(p));
		}

		String[][] mails = { { "ab@box.test", "邮箱:ab@box.test" }, { "abc@box.test", "邮箱:a*c@box.test" }, { "", "邮箱:" } };
		for (String[] mail : mails) {
			LoginFindPasswordByMailActivity m = start(LoginFindPasswordByMailActivity.class,
					new Intent().putExtra("username", "lt_x").putExtra("email", mail[0]));
			assertEquals(mail[1], text(m, R.id.findPwdEmail));
		}
	}
}
