/*
 * One listener per tab holds that tab's page index; a click moves the content ViewPager to that
 * page.
 */
package com.hj.sljzw.ui;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	private ContentActivity activity;
	private int index;

	public TabClickListener(ContentActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
