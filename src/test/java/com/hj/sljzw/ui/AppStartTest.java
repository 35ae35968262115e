/*
 * Checks the launcher on a first and a repeated start, and the guide screen, reading results from
 * the started intents, the content database, SettingsStore and a stray file in the resource
 * directory.
 */
package com.hj.sljzw.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.hj.quiz.module.XmlData;
import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.db.DatabaseHelper;
import com.hj.sljzw.util.SettingsStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Ui;

/** Splash and guide: what the launcher does on a first and a later start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	static String started(Activity a) {
		// Waits for a started activity, then consumes it so a later call sees the next one.
		Ui.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static String query(Activity a, String sql) {
		SQLiteDatabase db = new DatabaseHelper(a).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		// Reads the first column of the first row, so the query must return a row.
		c.moveToFirst();
		String value = c.getString(0);
		db.close();
		return value;
	}

	static int count(Activity a, String sql) {
		return Integer.parseInt(query(a, sql));
	}

	@Test
	public void firstStartSavesContentAndOpensGuideLaterStartKeepsIt() throws Exception {
		// A stray file in the resource directory; the first start is expected to remove it.
		File old = new File(AppConfig.basePath + AppConfig.resourceDir, "old.mp3");
		old.getParentFile().mkdirs();
		old.createNewFile();
		LoadingActivity a = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals(GuiderActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
		assertFalse(old.exists());
		assertTrue(AppConfig.screenWidth > 0 && AppConfig.scaleX > 0);
		XmlData xml = XmlData.parse(a);
		assertTrue(count(a, "SELECT COUNT(*) FROM topic") >= 2);
		// Reset first, so the checks below prove that load read the saved version.
		SettingsStore.xmlVersion = 0;
		SettingsStore.load(a);
		assertEquals((int) Integer.valueOf(xml.getVersion()), SettingsStore.xmlVersion);
		assertEquals(xml.getSource(), SettingsStore.xmlSource);
		assertEquals(xml.getSize(), SettingsStore.xmlSize);

		// Same content again: old resources are not cleared, nothing is reloaded.
		old.createNewFile();
		// Row 2 is deleted and must stay gone after the second start, showing that the same
		// content version is not reloaded.
		new DatabaseHelper(a).getWritableDatabase().execSQL("DELETE FROM topic WHERE number = 2");
		LoadingActivity b = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals(GuiderActivity.class.getName(), started(b));
		assertTrue(old.exists());
		assertEquals(0, count(b, "SELECT COUNT(*) FROM topic WHERE number = 2"));

		// A back press shows a toast and sets exitConfirmed, which the test then waits to see
		// cleared.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(LoadingActivity.exitConfirmed);
		Ui.until(() -> !LoadingActivity.exitConfirmed);
	}

	@Test
	public void guideShowsEachImageThenMainAndIsNotShownAgain() throws Exception {
		GuiderActivity g = Robolectric.setupActivity(GuiderActivity.class);
		View image = g.findViewById(R.id.guide_image);
		int images = g.getAssets().list("guide").length;
		assertTrue(images >= 2);
		// With n images, each of the first n-1 clicks shows the next image and starts nothing; the
		// n-th click passes the last one and opens MainActivity.
		for (int i = 1; i < images; i++) {
			assertNotNull(((ImageView) image).getDrawable());
			image.performClick();
			assertNull(shadowOf(g).peekNextStartedActivity());
		}
		image.performClick();
		assertEquals(MainActivity.class.getName(), started(g));
		assertTrue(g.isFinishing());

		// The guide is now recorded for this version, so a new start goes straight to
		// MainActivity.
		LoadingActivity a = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals(MainActivity.class.getName(), started(a));
	}
}
