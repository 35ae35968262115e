/*
 * Walks the password recovery screens against StubServer. The first test recovers by mail from the
 * login screen, the second by phone with a texted code and a new password, and the third switches
 * from phone to mail when the account has no number. Each test adds its own account first, then
 * moves from screen to screen through the intent each one starts, using the Screens helpers.
 */
package com.quavivik.loginmodule;

import static com.quavivik.loginmodule.Screens.*;
import static org.junit.Assert.*;

import com.hj.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
	@Before
	public void server() {
		// Every test needs the server that the screens call.
		Ui.server();
	}

	@Test
	public void byMail() {
		StubServer.addAccount("lt_find", sent("pass9x"), "lt_find@box.test", "");
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tvForgetPWD);
		LoginFindPasswordActivity f = follow(login, LoginFindPasswordActivity.class);
		click(f, R.id.btnFindPwdFromMail);
		// Empty account input is refused before any request is made.
		assertEquals("输入不能为空！", msg(f));
		type(f, R.id.edittextAccount, "lt_find");
		click(f, R.id.btnFindPwdFromMail);
		LoginFindPasswordByMailActivity m = follow(f, LoginFindPasswordByMailActivity.class);
		assertEquals("用户名:lt_find", text(m, R.id.findPwdUsername));
		// The mail is masked to the first and last characters of its local part, with a star for
		// each character between: lt_find has 7, so l*****d.
		assertEquals("邮箱:l*****d@box.test", text(m, R.id.findPwdEmail));
		click(m, R.id.btnFindPwdSendMail);
		LoginFindPasswordSendEmailSuccessActivity s = follow(m, LoginFindPasswordSendEmailSuccessActivity.class);
		assertTrue(StubServer.sentMails().contains("lt_find@box.test"));
		click(s, R.id.btnGoToOpenEmail);
		assertEquals("http://mail.box.test", next(s).getDataString());
	}

	@Test
	public void byPhone() {
		StubServer.addAccount("lt_phone", sent("pass9x"), "", "13900000007");
		LoginFindPasswordActivity f = start(LoginFindPasswordActivity.class, null);
		type(f, R.id.edittextAccount, "lt_phone");
		click(f, R.id.btnFindPwdFromPhone);
		LoginFindPasswordByPhoneActivity p = follow(f, LoginFindPasswordByPhoneActivity.class);
		// The phone number keeps its first three and last four digits.
		assertEquals("手机号:139****0007", text(p, R.id.textviewRegisterPhonenumber));
		click(p, R.id.btnRegisterDynamicCode);
		// Once the code is sent, the button counts down from 60 seconds.
		Ui.until(() -> msg(p).equals("发送成功，请注意查收哦！"));
		assertEquals("60秒后重新获取", text(p, R.id.btnRegisterDynamicCode));
		String code = StubServer.issuedCode("13900000007");
		// Each pair breaks one rule after a valid code: the passwords differ, the password is
		// under six characters, or it is too simple.
		String[][] rules = { { "newpw7x", "newpw7y", "两次输入的密码不相同，请重新输入！" },
				{ "pw7x", "pw7x", "密码位数应该在6到20位" }, { "777777", "777777", "密码太简单啦！" } };
		type(p, R.id.edittextDynamicCode, code);
		for (String[] rule : rules) {
			type(p, R.id.registerEditPassword, rule[0]);
			type(p, R.id.edittextPasswordAgain, rule[1]);
			click(p, R.id.btnRegisterConfirm);
			assertEquals(rule[2], msg(p));
		}
		type(p, R.id.registerEditPassword, "newpw7x");
		type(p, R.id.edittextPasswordAgain, "newpw7x");
		click(p, R.id.btnRegisterConfirm);
		follow(p, LoginActivity.class);
		assertEquals("修改成功，请重新登录", msg(p));
		// Afterwards only the new password logs in.
		assertTrue(login("lt_phone", "newpw7x").isFinishing());
		assertEquals("用户名或密码错误", msg(login("lt_phone", "pass9x")));
	}

	@Test
	public void noMobileGoesToMail() {
		StubServer.addAccount("lt_nophone", sent("pass9x"), "lt_np@box.test", "");
		LoginFindPasswordActivity f = start(LoginFindPasswordActivity.class, null);
		type(f, R.id.edittextAccount, "lt_nophone");
		click(f, R.id.btnFindPwdFromPhone);
		LoginFindPasswordNotBindPhoneDialogActivity d = follow(f, LoginFindPasswordNotBindPhoneDialogActivity.class);
		click(d, R.id.btnUnbindUseMail);
		LoginFindPasswordByMailActivity m = follow(d, LoginFindPasswordByMailActivity.class);
		assertEquals("用户名:lt_nophone", text(m, R.id.findPwdUsername));
		// lt_np has 5 characters, so three stars; the dialog finishes itself after handing over to
		// mail.
		assertEquals("邮箱:l***p@box.test", text(m, R.id.findPwdEmail));
		assertTrue(d.isFinishing());
	}
}
