/*
 * Keeps ContentActivity in step with the pager: each selected page goes to switchPage, then
 * becomes currentIndex, and its tab is highlighted.
 */
package com.hj.sljzw.ui;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private ContentActivity activity;

	public PageChangeListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int page) {
		// Called before currentIndex changes, so during switchPage the field still holds the page
		// being left.
		ContentActivity.switchPage(activity, page);
		activity.currentIndex = page;
		activity.highlightTab();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
