/*
 * Checks RegisterActivity against StubServer in three tests. The first registers by phone with a
 * texted code and its 60 second countdown, and the second registers by mail, hitting each form
 * rule. The third follows the chain from the login screen through registration and a username
 * change back to login. Screens move through the intents each one starts, and the last test hands
 * results back in reverse order to check what the login screen receives.
 */
package com.quavivik.loginmodule;

import static com.quavivik.loginmodule.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.hj.stub.StubServer;
import com.quavivik.loginmodule.util.LoginHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Before
	public void server() {
		Ui.server();
	}

	@Test
	public void byPhone() {
		RegisterActivity r = start(RegisterActivity.class, null);
		// With no phone number, the request is refused before sending.
		click(r, R.id.registerDynamicCodeButton);
		assertEquals("请输入手机号", msg(r));
		type(r, R.id.registerEditPhoneNumber, "13900000001");
		click(r, R.id.registerDynamicCodeButton);
		Ui.until(() -> msg(r).equals("发送成功，请注意查收哦！"));
		Button send = r.findViewById(R.id.registerDynamicCodeButton);
		assertEquals("60秒后重新获取", send.getText().toString());
		assertFalse(send.isEnabled());
		// Sixty seconds of fake time end the countdown and re-enable the button.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取动态码", send.getText().toString());
		assertTrue(send.isEnabled());

		type(r, R.id.registerDynamicCodeEditText, StubServer.issuedCode("13900000001"));
		// Each password breaks one rule while the code issued by StubServer stays valid.
		String[][] rules = { { "pass9", "请确保密码为6-20位字符组成" }, { "123456", "密码太简单啦！" } };
		for (String[] rule : rules) {
			type(r, R.id.registerPasswordEditText, rule[0]);
			click(r, R.id.button_register);
			assertEquals(rule[1], msg(r));
		}
		type(r, R.id.registerPasswordEditText, "pass9x");
		click(r, R.id.button_register);
		RegisterEditUsernameActivity e = follow(r, RegisterEditUsernameActivity.class);
		// Phone registration suggests the name m followed by the number and leaves the user logged
		// in.
		assertEquals("m13900000001", text(e, R.id.registerEditUsername));
		assertTrue(LoginHelper.isLoggedIn(e));
	}

	/**
	 * Opens the register screen, switches to the mail form and waits for its email field to
	 * appear.
	 */
	static RegisterActivity mailForm(Intent intent) {
		RegisterActivity r = start(RegisterActivity.class, intent);
		click(r, R.id.textViewChangeRegisterToMail);
		Ui.until(() -> r.findViewById(R.id.regiserEditEmail) != null);
		return r;
	}

	/**
	 * Types the three fields and submits the form.
	 */
	static void fill(RegisterActivity r, String name, String password, String email) {
		type(r, R.id.registerEditUsername, name);
		type(r, R.id.registerEditPassword, password);
		type(r, R.id.regiserEditEmail, email);
		click(r, R.id.button_register);
	}

	@Test
	public void byMail() {
		RegisterActivity r = mailForm(null);
		// Each row breaks one rule: a one-letter name, a five-character password, a single
		// repeated character, or an address with no dot after the @.
		String[][] rules = { { "l", "pass9x", "lt_mail@box.test", "用户名请符合2-12位英文、数字或汉字" },
				{ "lt_mail", "pass9", "lt_mail@box.test", "密码位数应该在6到20位之间" },
				{ "lt_mail", "aaaaaa", "lt_mail@box.test", "密码太简单啦！" },
				{ "lt_mail", "pass9x", "lt_mail@box", "不是有效的邮箱地址" } };
		for (String[] rule : rules) {
			fill(r, rule[0], rule[1], rule[2]);
			assertEquals(rule[3], msg(r));
		}
		fill(r, "lt_mail", "pass9x", "lt_mail@box.test");
		follow(r, RegisterEditUsernameActivity.class);
		assertEquals("lt_mail", LoginHelper.getUsername(r));
		// StubServer keeps the new account together with its email.
		assertEquals("lt_mail@box.test", StubServer.account("lt_mail").get("email"));
	}

	@Test
	public void editUsernameEndsAtLogin() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.loginQQRL); // backed out of the QQ app first
		shadowOf(login).receiveResult(next(login), Activity.RESULT_CANCELED, null);
		// This typed password is empty again once the chain returns, as asserted below.
		type(login, R.id.edit_password, "typed");
		click(login, R.id.button_register);
		Intent toRegister = next(login);
		RegisterActivity r = mailForm(toRegister);
		fill(r, "lt_edit", "pass9x", "lt_edit@box.test");
		Intent toEdit = next(r);
		RegisterEditUsernameActivity e = start(RegisterEditUsernameActivity.class, toEdit);
		type(e, R.id.registerEditUsername, "lt新名");
		// Confirming a new name opens a dialog; its confirm renames the account at StubServer and
		// keeps the email.
		click(e, R.id.btnRegisterEditUsernameConfirmUpdate);
		Intent toDialog = next(e);
		RegisterEditUsernameDialogActivity d = start(RegisterEditUsernameDialogActivity.class, toDialog);
		click(d, R.id.btnConfirm);
		Ui.until(d::isFinishing);
		assertEquals("lt_edit@box.test", StubServer.account("lt新名").get("email"));

		// Results go back innermost first, each one finishing the screen that started the next,
		// until login receives the new name.
		pass(d, e, toDialog);
		assertTrue(e.isFinishing());
		pass(e, r, toEdit);
		assertTrue(r.isFinishing());
		pass(r, login, toRegister);
		assertEquals("lt新名", text(login, R.id.etLoginUsername));
		assertEquals("", text(login, R.id.edit_password));
		assertFalse(login.isFinishing());

		// On the edit screen, Skip just finishes it.
		RegisterEditUsernameActivity skip = start(RegisterEditUsernameActivity.class, toEdit);
		click(skip, R.id.btnRegisterEditUsernameSkip);
		assertTrue(skip.isFinishing());
	}
}
