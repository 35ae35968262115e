/*
 * Shows a page's text, taken from the "xmlFragment" argument, in a scrollable 18sp TextView.
 */
package com.hj.sljzw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hj.quiz.module.UserProfile;

/**
 * 文本页：显示页面正文
 */
public class TextFragment extends PageFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		TextView textView = new TextView(getActivity());
		textView.setTextSize(18);
		textView.setText(text((UserProfile) getArguments().getSerializable("xmlFragment")));
		scrollView.addView(textView);
		return scrollView;
	}

	/**
	 * BilingualFragment overrides this hook to reshape the body; here the body is shown as stored.
	 */
	String text(UserProfile page) {
		return page.getAddress();
	}
}
