/*
 * Drives ContentActivity under Robolectric against the bundled content saved into the database. It
 * checks the pages and tabs, the shared audio player and what happens at the end of a track, lyric
 * highlighting, the exam page and the round trip through settings. Each test opens topic 1 of book
 * 1 through open, then moves the main looper's fake clock with play so the 5 s shadow tracks
 * advance and end. Playback rules live in static fields of AppConfig and SettingsStore, which
 * tests change mid-run, so saveContent resets them before every test. Switching topics replaces
 * the pages, so tests call loads before reading them.
 */
package com.hj.sljzw.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hj.quiz.module.ContentModule;
import com.hj.quiz.module.Question;
import com.hj.quiz.module.QuestionView;
import com.hj.quiz.module.UserProfile;
import com.hj.quiz.module.XmlData;
import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.db.DatabaseHelper;
import com.hj.sljzw.fragment.*;
import com.hj.sljzw.util.SettingsStore;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import support.Ui;

/** The content screen as the book screen opens it: pages, audio, lyrics, exam and settings. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreenTest {
	/**
	 * The activity under test; each call to open replaces it.
	 */
	ContentActivity a;

	@Before
	public void saveContent() {
		Context c = RuntimeEnvironment.getApplication();
		// The parsed bundled XML is saved first so the activity finds book 1's topics in the
		// database.
		new DatabaseHelper(c).saveXml(XmlData.parse(c), c);
		// the device's player: each bundled track lasts 5 s
		for (int i = 1; i <= 3; i++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.basePath + AppConfig.resourceDir + "a" + i + ".wav"),
					new ShadowMediaPlayer.MediaInfo(5000, 0));
		// These statics outlive a test, and several tests change playRepeat and playMode, so every
		// test starts from repeat 2 and mode 1.
		AppConfig.screenWidth = 480;
		AppConfig.playRepeat = 2;
		SettingsStore.playMode = 1;
	}

	/**
	 * Kept so tests can drive the same activity through pause, resume, stop and restart.
	 */
	ActivityController<ContentActivity> screen;

	/**
	 * Opens a topic of book 1 whose topics start at id 1 and number 2. It returns once the adapter
	 * exists and page 5, the sixth page of topic 1, has a view.
	 */
	void open(int topic) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("bookId", 1)
				.putExtra("topicId", topic).putExtra("firstTopicId", 1).putExtra("topicSize", 2);
		a = (screen = Robolectric.buildActivity(ContentActivity.class, i)).setup().get();
		Ui.until(() -> a.pagerAdapter != null && a.pagerAdapter.getItem(5).getView() != null);
	}

	/**
	 * Runs the main looper's tasks due within ms of fake time; play(0) runs only those already
	 * due, such as a seek posted by a touch.
	 */
	void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Returns the text as a String so it compares with assertEquals.
	 */
	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	View page(int index) { // the fragment's own view, inside the frame the fragment manager adds
		return ((ViewGroup) a.pagerAdapter.getItem(index).getView()).getChildAt(0);
	}

	LinearLayout tabs() {
		return (LinearLayout) a.findViewById(R.id.tabsLayout);
	}

	/**
	 * Waits until a topic's pages are in place: one tab per page and a view for the last page.
	 * Topic 1 has 6 pages and topic 2 has 2.
	 */
	void loads(int pages) {
		Ui.until(() -> tabs().getChildCount() == pages && page(pages - 1) != null);
	}

	@Test
	public void pagesTabsAndTopics() {
		open(1);
		assertEquals("第一课 问候", text(R.id.txt_book_title));
		// Topic 1 has six pages, one of each fragment type listed below, in tab order.
		assertEquals(6, tabs().getChildCount());
		assertEquals("听力", ((TextView) tabs().getChildAt(0)).getText());
		Class[] types = { LrcFragment.class, TextFragment.class, BilingualFragment.class, HtmlFragment.class, ExamFragment.class, FileFragment.class };
		for (int i = 0; i < 6; i++)
			assertEquals(types[i], a.pagerAdapter.getItem(i).getClass());
		// Page 1's first child holds the text page's body; page 5 loads the bundled notes.html
		// into a web view.
		assertTrue(((TextView) ((ViewGroup) page(1)).getChildAt(0)).getText().toString().startsWith("Two friends"));
		assertTrue(((ShadowWebView) Shadow.extract(page(5))).getLastLoadedUrl().endsWith(AppConfig.resourceDir + "notes.html"));

		// Clicking a tab selects its page and turns that tab black; a swipe moves the highlight
		// and leaves the old tab white.
		tabs().getChildAt(3).performClick();
		assertEquals(3, a.viewPager.getCurrentItem());
		assertEquals(Color.BLACK, ((TextView) tabs().getChildAt(3)).getCurrentTextColor());
		a.viewPager.setCurrentItem(4); // a swipe
		assertEquals(Color.BLACK, ((TextView) tabs().getChildAt(4)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) tabs().getChildAt(3)).getCurrentTextColor());

		a.findViewById(R.id.btn_prev).performClick(); // topic 1 wraps to the last
		// Topic 2 has only two pages, so the wait is for two tabs.
		loads(2);
		assertEquals("第二课 购物", text(R.id.txt_book_title));
		assertEquals(TextFragment.class, a.pagerAdapter.getItem(1).getClass()); // type "note"
		a.findViewById(R.id.btn_next).performClick(); // and back to the first
		loads(6);
		assertEquals("第一课 问候", text(R.id.txt_book_title));
	}

	@Test
	public void audioPlaysSeeksAndKeepsEachPagesPosition() {
		open(1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.playerLayout).getVisibility());
		// The shadow tracks last 5000 ms, so the bar has 100 steps of 50 ms each.
		a.findViewById(R.id.btn_play).performClick();
		play(2300); // the position is reported about every 200 ms
		// At 2300 ms the last report falls between 2000 and 2300 ms, which shows 00:02 and a
		// progress of 40 to 46, so progress / 10 is 4.
		assertEquals("00:02", text(R.id.text_cur_time));
		assertEquals("00:05", text(R.id.text_total_time));
		SeekBar bar = (SeekBar) a.findViewById(R.id.playerSeekbar);
		assertEquals(4, bar.getProgress() / 10);
		// A second click on the same button pauses.
		a.findViewById(R.id.btn_play).performClick();
		assertFalse(a.mPlayer.mediaPlayer.isPlaying());

		// x lies three quarters across the bar inside its padding, so a down and up there seek to
		// about progress 75, that is 75 × 50 = 3750 ms.
		int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 3 / 4;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2, 0));
		// play(0) runs the posted seek so the player's position matches the bar.
		play(0);
		assertTrue(bar.getProgress() > 60);
		assertEquals(bar.getProgress() * 50, a.mPlayer.mediaPlayer.getCurrentPosition());

		// Each page keeps its own position: page 2 starts its own track at 0, and going back to
		// page 0 restores left × 50 ms, still paused.
		int left = bar.getProgress();
		a.viewPager.setCurrentItem(2); // a page with its own track, at its start
		assertEquals("00:00", text(R.id.text_cur_time));
		assertEquals(0, a.mPlayer.mediaPlayer.getCurrentPosition());
		a.viewPager.setCurrentItem(0); // back where the first was left
		play(0);
		assertEquals(left * 50, a.mPlayer.mediaPlayer.getCurrentPosition());
		assertFalse(a.mPlayer.mediaPlayer.isPlaying());
	}

	@Test
	public void endOfTrackGoesOnOrLoops() {
		open(1);
		// With repeat 2 and mode 1, the end of page 0's track at 5000 ms moves to page 2 and keeps
		// playing; the end of page 2's track moves on to topic 2.
		a.findViewById(R.id.btn_play).performClick();
		play(5100); // mode 1: the next page with audio
		assertEquals(2, a.viewPager.getCurrentItem());
		assertTrue(a.mPlayer.mediaPlayer.isPlaying());
		play(5000); // then the next topic
		loads(2);
		assertEquals("第二课 购物", text(R.id.txt_book_title));
		assertTrue(a.mPlayer.mediaPlayer.isPlaying());

		// The mode is read when the track ends: topic 2 stays with its two tabs, and its track
		// restarts, so 100 ms later the position is under 500.
		SettingsStore.playMode = 2;
		play(5100); // mode 2: the only track of topic 2 again
		assertEquals(2, tabs().getChildCount());
		assertTrue(a.mPlayer.mediaPlayer.isPlaying());
		assertTrue(a.mPlayer.mediaPlayer.getCurrentPosition() < 500);
	}

	@Test
	public void lyricsFollowThePositionAndTapsSeek() {
		open(1);
		// Page 0's first child is the column of lyric lines, one TextView per line, and the
		// current line is red.
		ViewGroup lines = (ViewGroup) ((ViewGroup) page(0)).getChildAt(0);
		assertEquals("Good morning.", ((TextView) lines.getChildAt(0)).getText());
		a.findViewById(R.id.btn_play).performClick();
		play(1100);
		assertEquals(Color.RED, ((TextView) lines.getChildAt(1)).getCurrentTextColor());
		assertNotEquals(Color.RED, ((TextView) lines.getChildAt(0)).getCurrentTextColor());
		play(2000);
		assertEquals(Color.RED, ((TextView) lines.getChildAt(3)).getCurrentTextColor());
		lines.getChildAt(1).performClick();
		play(0);
		assertEquals(700, a.mPlayer.mediaPlayer.getCurrentPosition());
		play(3500); // past the last line's start
		assertEquals(Color.RED, ((TextView) lines.getChildAt(4)).getCurrentTextColor());
	}

	@Test
	public void examShowsQuestionsAndMarksTheFirstPick() {
		open(1);
		// Page 4 is the exam; its counter shows the current question over the total.
		View exam = page(4);
		assertEquals("1 / 3", ((TextView) exam.findViewById(R.id.question_counter)).getText().toString());
		TextView title = (TextView) exam.findViewById(R.id.question_title);
		// The title is the question number, a dot, then the question text with its second line.
		assertEquals("1.Which word means 早上?\nChoose one.", title.getText().toString());
		exam.findViewById(R.id.btn_next_question).performClick();
		exam.findViewById(R.id.btn_next_question).performClick();
		assertEquals("3 / 3", ((TextView) exam.findViewById(R.id.question_counter)).getText().toString());
		// Question 3's title carries underline spans; each underlined run is collected with a bar
		// after it, giving good, morning and sir.
		Spanned t = (Spanned) ((TextView) exam.findViewById(R.id.question_title)).getText();
		StringBuilder underlined = new StringBuilder();
		for (UnderlineSpan u : t.getSpans(0, t.length(), UnderlineSpan.class))
			underlined.append(t.subSequence(t.getSpanStart(u), t.getSpanEnd(u))).append("|");
		assertEquals("good|morning|sir|", underlined.toString());

		exam.findViewById(R.id.option_b_layout).performClick(); // wrong
		exam.findViewById(R.id.option_c_layout).performClick(); // ignored
		// Only the first pick counts: it shows the marks of the right option A and the picked B,
		// while C's mark stays invisible.
		assertEquals(View.VISIBLE, exam.findViewById(R.id.option_a_mark).getVisibility());
		assertEquals(View.VISIBLE, exam.findViewById(R.id.option_b_mark).getVisibility());
		assertEquals(View.INVISIBLE, exam.findViewById(R.id.option_c_mark).getVisibility());
		ImageView right = exam.findViewById(R.id.option_a_mark), wrong = exam.findViewById(R.id.option_b_mark);
		assertNull(right.getDrawable()); // nothing covers the right answer's mark
		// The right answer's mark has answer_mark as its background, and the wrong pick has
		// answer_wrong.
		assertEquals(R.drawable.answer_mark, shadowOf(right.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.answer_wrong, shadowOf(wrong.getBackground()).getCreatedFromResId());
		// After a pick the explanation appears, ending with a blank line.
		assertEquals("这是问候。\n用于上午。\n\n", ((TextView) exam.findViewById(R.id.question_explanation)).getText().toString());
		exam.findViewById(R.id.btn_prev_question).performClick();
		assertEquals("2 / 3", ((TextView) exam.findViewById(R.id.question_counter)).getText().toString());

		UserProfile one = new UserProfile(); // an exam of one question: neither Previous nor Next
		one.setRemark(AppConfig.examType);
		one.setAddress("[q]Hi?\n[o]yes\n[a]0\n[e]-"); // a title shorter than six characters
		QuestionView only = new QuestionView(a);
		// A ContentModule built from the single profile yields the question, which is bound to a
		// fresh QuestionView.
		only.bind((Question) new ContentModule(Collections.singletonList(one)).questions.get(0), 0, 1);
		assertEquals(View.INVISIBLE, only.getNextButton().getVisibility());
		assertEquals(View.INVISIBLE, only.getPrevButton().getVisibility());
		assertEquals("1.Hi?", ((TextView) only.getView().findViewById(R.id.question_title)).getText().toString());
	}

	@Test
	public void trackEndingWhilePausedShowsFinishedThenReplayGoesOn() {
		open(1);
		a.findViewById(R.id.btn_prev).performClick(); // topic 2 plays its only track
		loads(2);
		screen.pause(); // the screen goes off
		play(5100);
		// The track ended while the screen was paused, so the finished panel shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.finishedLayout).getVisibility());
		screen.resume();
		// Replay restarts topic 2's track, and in mode 1 its end moves on to topic 1.
		a.findViewById(R.id.btn_replay).performClick();
		play(5100); // mode 1: then the next topic
		loads(6);
		assertEquals("第一课 问候", text(R.id.txt_book_title));
	}

	@Test
	public void settingsSaveRebuildsPagesAndSetTheMode() {
		open(1);
		a.findViewById(R.id.btn_setting).performClick();
		screen.pause().saveInstanceState(new Bundle()).stop(); // covered by the settings screen
		// SettingActivity is built from the intent the content screen started.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		RadioGroup mode = (RadioGroup) s.findViewById(R.id.radio_mode);
		// The index of the checked mode button equals playMode, which is 1 here.
		assertEquals(1, mode.indexOfChild(s.findViewById(mode.getCheckedRadioButtonId())));
		mode.getChildAt(0).performClick(); // stop at the end
		Object before = a.pagerAdapter.getItem(0);
		// Saving finishes the settings screen and rebuilds the content pages, so page 0 is a new
		// fragment.
		s.findViewById(R.id.btn_save).performClick();
		assertTrue(s.isFinishing());
		assertNotSame(before, a.pagerAdapter.getItem(0));
		// Resetting the static and then loading the store shows that mode 0 was persisted, not
		// just set in memory.
		SettingsStore.playMode = 1;
		SettingsStore.load(s);
		assertEquals(0, SettingsStore.playMode);
		// The content screen comes back to the front.
		screen.restart().start().resume();

		loads(6);
		a.findViewById(R.id.btn_play).performClick();
		// Mode 0 stops at the track's end: the finished panel replaces the controls, and replay
		// starts again from 0.
		play(5100);
		assertEquals(View.VISIBLE, a.findViewById(R.id.finishedLayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.controlLayout).getVisibility());
		a.findViewById(R.id.btn_replay).performClick();
		assertTrue(a.mPlayer.mediaPlayer.isPlaying());
		assertEquals(0, a.mPlayer.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void repeatChoice() {
		AppConfig.playRepeat = 0; // no player
		open(1);
		assertEquals(View.GONE, a.findViewById(R.id.playerLayout).getVisibility());
		// Every page is visited to show that page changes work with the player hidden.
		for (int i = 0; i < 6; i++)
			a.viewPager.setCurrentItem(i); // pages swipe with no player

		AppConfig.playRepeat = 1; // the current page only: mode 1 ends the topic, mode 2 repeats the track
		open(1);
		a.findViewById(R.id.btn_play).performClick();
		// With repeat 1 and mode 1, the end of page 0's track goes straight to topic 2 and its two
		// pages.
		play(5100);
		loads(2);
		SettingsStore.playMode = 2;
		play(5100);
		assertEquals(2, tabs().getChildCount());
		assertTrue(a.mPlayer.mediaPlayer.isPlaying());
		assertTrue(a.mPlayer.mediaPlayer.getCurrentPosition() < 500);

		AppConfig.playRepeat = 0; // 不显示播放器 saved on a shown player: the track end loads topic 1
		SettingsStore.playMode = 1;
		play(5100);
		loads(6);
		a.viewPager.setCurrentItem(2); // 对照, its own track
		assertEquals("00:00", text(R.id.text_cur_time));
		for (int i = 0; i < 6; i++)
			a.viewPager.setCurrentItem(i);
	}
}
