/*
 * Serves the content ViewPager from a list whose order is the page order; updateFragments replaces
 * that list after clearing what the pager left behind.
 */
package com.hj.sljzw.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hj.sljzw.R;

import java.util.List;

/**
 * 内容页的 ViewPager 适配器。换一组页时先移除上一组留在 FragmentManager 中的页，
 * 否则按位置命名的旧页会被重新拿来显示。设置页盖住内容页(状态已保存)时也会换页，
 * 旧页随即重建，不必保存，故移除时允许状态丢失。
 */
public class ContentFragmentPagerAdapter extends FragmentPagerAdapter {
	private List fragments;

	public ContentFragmentPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		updateFragments(fm, fragments);
	}

	public void updateFragments(FragmentManager fm, List fragments) {
		// Removes one fragment per pass and runs the transaction at once, so the next
		// findFragmentById sees the following one; the loop stops when the pager's container holds
		// none.
		for (Fragment old; (old = fm.findFragmentById(R.id.viewPager)) != null;) {
			fm.beginTransaction().remove(old).commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
