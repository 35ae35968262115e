/*
 * Opens the book list and publishes its BookView through AppConfig.
 */
package com.hj.sljzw.ui;

import android.os.Bundle;

import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;

/**
 * 主界面：书的目录
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.c.a.a_2.c(this);
		setContentView(R.layout.activity_main);
		BookView bookView = (BookView) findViewById(R.id.bookView);
		AppConfig.bookView = bookView;
		// bookViewState is set to 1 here; refresh then loads the topics, since a new BookView
		// starts unready.
		AppConfig.bookViewState = 1;
		bookView.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.c.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.c.a.a_2.b(this);
	}
}
