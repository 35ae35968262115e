package com.hj.sljzw.ui;

/**
 * Whether the book view's list matches the database: unready views reload on refresh().
 */
public enum ReadState {
	/**
	 * refresh() sets ready after loading, and setReadState(unready) makes the next refresh()
	 * reload.
	 */
	unready, ready
}
