/*
 * Exercises MainActivity, the book screen, against content saved from the bundled XML, and also
 * exercises BindActivity. bookScreen seeds the database and starts the screen. The tests check the
 * topic list and the started intent against SQL results from the same database, walk the menu
 * items by id, and simulate the login screen's result. Tests that call Ui.server read what
 * StubServer recorded, counting its entries first so the new entry is found by index.
 */
package com.hj.sljzw.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hj.quiz.module.XmlData;
import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.db.DatabaseHelper;
import com.hj.stub.StubServer;
import com.quavivik.loginmodule.LoginActivity;
import com.quavivik.loginmodule.util.LoginHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Ui;

/** The book screen, its menu and the app's bind screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
	/**
	 * Saves the parsed bundled XML before the activity starts, so the list has topics to show.
	 */
	static MainActivity bookScreen() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.saveXml(XmlData.parse(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
		return Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void bookScreenListsTopicsAndOpensOne() {
		MainActivity m = bookScreen();
		BookView list = (BookView) m.findViewById(R.id.bookView);
		// The first book is the one with the lowest book_id; its topic count, lowest topic id and
		// the title of topic number 2 are read straight from the database.
		String book = "FROM topic WHERE book_id = (SELECT MIN(book_id) FROM topic)";
		int topics = AppStartTest.count(m, "SELECT COUNT(*) " + book);
		int first = AppStartTest.count(m, "SELECT MIN(_id) " + book);
		String title = AppStartTest.query(m, "SELECT title " + book + " AND number = 2");
		// The list holds at least one row per topic of that book.
		assertTrue(list.getAdapter().getCount() >= topics);
		// Clicking the row with that title opens the content screen with the topic id, first id,
		// topic count and book id read above.
		shadowOf(list).clickFirstItemContainingText(title);
		Intent open = shadowOf(m).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("topicId", 0));
		assertEquals(first, open.getIntExtra("firstTopicId", 0));
		assertEquals(topics, open.getIntExtra("topicSize", 0));
		assertEquals(AppStartTest.count(m, "SELECT book_id FROM topic WHERE _id = " + first), open.getIntExtra("bookId", -1));
	}

	@Test
	public void menuAboutRecommendFeedback() throws Exception {
		MainActivity m = bookScreen();
		// Menu item 1 starts the about screen, whose version line is the prefix string followed by
		// the package's versionName.
		shadowOf(m).clickMenuItem(1);
		Intent about = shadowOf(m).getNextStartedActivity();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		String version = m.getPackageManager().getPackageInfo(m.getPackageName(), 0).versionName;
		assertEquals(m.getString(R.string.about_version_prefix) + version,
				((TextView) a.findViewById(R.id.txt_version)).getText().toString());

		// Item 2 shows a dialog; item 5 shows a feedback form whose text is sent on the positive
		// button, followed by a thank-you toast.
		shadowOf(m).clickMenuItem(2);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		shadowOf(m).clickMenuItem(5);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(form).getView()).setText("字太小");
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> com.umeng.fb.a_2.sent.contains("字太小"));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuLoginPostsStatisticsRefreshesBookAndLogout() {
		Ui.server();
		MainActivity m = bookScreen();
		// Waits until the options menu exists; item 3 logs in or out depending on the current
		// state.
		Ui.until(() -> m.menu != null);
		BookView list = (BookView) m.findViewById(R.id.bookView);
		int rows = list.getAdapter().getCount();
		// While logged out, item 3 starts LoginActivity for a result.
		m.onMenuItemSelected(0, m.menu.findItem(3));
		Intent login = shadowOf(m).peekNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen's answer: the account is saved, result 1 with result=1.
		LoginHelper.saveLoginInfo(m, "reader", "42", "t1", "s1");
		// A topic added before the result arrives shows that the list is reloaded: there is one
		// more row afterwards.
		new DatabaseHelper(m).getWritableDatabase().execSQL("INSERT INTO topic (book_id, number, title) SELECT book_id, 99, 'new' FROM topic LIMIT 1");
		// Posts are counted first, so the statistics post sent after login sits at index posts.
		int posts = StubServer.statistics().size();
		shadowOf(m).receiveResult(login, 1, new Intent().putExtra("result", 1));
		assertEquals(m.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(m.getString(R.string.menu_logout), m.menu.findItem(3).getTitle().toString());
		assertEquals(rows + 1, list.getAdapter().getCount());
		Ui.until(() -> StubServer.statistics().size() > posts);
		Map<String, String> post = StubServer.statistics().get(posts);
		assertEquals("reader", post.get("user"));
		assertEquals("42", post.get("userid"));
		assertEquals(AppConfig.source, post.get("source"));
		// The post carries the saved user and id, the app's source, and the network type mobile.
		assertEquals("mobile", post.get("nettype"));
		// Selecting item 3 again logs out, restores the login title and resets bookViewState to 0.
		m.onMenuItemSelected(0, m.menu.findItem(3));
		assertEquals(m.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
		assertFalse(LoginHelper.isLoggedIn(m));
		assertEquals(m.getString(R.string.menu_login), m.menu.findItem(3).getTitle().toString());
		assertEquals(0, AppConfig.bookViewState);
	}

	@Test
	public void bindScreenPostsAndLoadsThePage() {
		Ui.server();
		int sent = StubServer.bindRequests().size();
		// The ampersand in the nickname would split a query string if left unescaped; reading
		// resultjson back whole shows it was encoded.
		String json = "{\"openid\":\"Q1\",\"nickname\":\"A & B\"}";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
				.putExtra("plat", "qq").putExtra("json", json);
		// Creating the screen posts the bind request, then loads the bind page with the same json
		// and source.
		BindActivity b = Robolectric.buildActivity(BindActivity.class, start).setup().get();
		Ui.until(() -> StubServer.bindRequests().size() > sent);
		Map<String, String> request = StubServer.bindRequests().get(sent);
		assertEquals("qq", request.get("platform"));
		assertEquals(json, request.get("resultjson"));
		assertEquals(AppConfig.source, request.get("source"));
		WebView web = (WebView) b.findViewById(R.id.webView);
		Ui.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
		// The part before '?' is the bind URL itself.
		assertEquals(AppConfig.bindUrl, page.toString().substring(0, page.toString().indexOf('?')));
		assertEquals(json, page.getQueryParameter("resultjson"));
		assertEquals("sljzw", page.getQueryParameter("source"));
		ProgressBar progress = (ProgressBar) b.findViewById(R.id.progressBar);
		// The page client shows the progress bar when a page starts and hides it when the page
		// finishes.
		shadowOf(web).getWebViewClient().onPageStarted(web, "", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		assertEquals(View.GONE, progress.getVisibility());

		// The back button and the back key each finish the screen; a second instance is built to
		// test the key.
		b.findViewById(R.id.btnBack).performClick();
		assertTrue(b.isFinishing());
		BindActivity c = Robolectric.buildActivity(BindActivity.class, start).setup().get();
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(c.isFinishing());
	}
}
