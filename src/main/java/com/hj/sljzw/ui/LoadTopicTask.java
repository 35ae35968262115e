/*
 * Turns the pages of the activity's book numbered AppConfig.currentTopic into a ContentModule on a
 * worker thread, then hands it to the activity on the main thread.
 */
package com.hj.sljzw.ui;

import android.os.AsyncTask;

import com.hj.quiz.module.ContentModule;
import com.hj.sljzw.AppConfig;
import com.hj.sljzw.db.DatabaseHelper;

/**
 * 在后台读出当前课(AppConfig.currentTopic)的内容，再在主线程准备播放器并建立各页
 */
public class LoadTopicTask extends AsyncTask<Void, Void, ContentModule> {
	private ContentActivity activity;

	public LoadTopicTask(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ContentModule doInBackground(Void... params) {
		// Both the database read and ContentModule's parsing of lyric and exam lines run here.
		return new ContentModule(new DatabaseHelper(activity).getTopics(activity.bookId, AppConfig.currentTopic, activity));
	}

	@Override
	protected void onPostExecute(ContentModule result) {
		activity.contentModule = result;
		// initAudio first: it sizes the per-page arrays that initFragmentViewPager's player uses
		ContentActivity.initAudio(activity);
		activity.initFragmentViewPager();
	}
}
