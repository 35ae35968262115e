/*
 * Rewrites the body so each "text^translation" shows its translation on the line below.
 */
package com.hj.sljzw.fragment;

import com.hj.quiz.module.UserProfile;

/**
 * 双语对照页：每行“原文^译文”显示为原文下接译文
 */
public class BilingualFragment extends TextFragment {

	@Override
	String text(UserProfile page) {
		return page.getAddress().replaceAll("\\s*\\^\\s*", "\n").replaceAll("\n\\s+", "\n\n");
	}
}
