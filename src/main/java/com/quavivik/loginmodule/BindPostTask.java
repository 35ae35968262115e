package com.quavivik.loginmodule;

import android.os.AsyncTask;

/**
 * Sends the bind request in the background, then loads the bind page it names.
 */
final class BindPostTask extends AsyncTask<Void, Void, String> {
	final BindActivity activity;

	BindPostTask(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs off the main thread; the WebView is only touched in onPostExecute, on the main
		// thread.
		return activity.postData(activity.webView, activity.getIntent());
	}

	@Override
	protected void onPostExecute(String url) {
		activity.webView.loadUrl(url);
	}
}
