/*
 * Lists the lyric lines of a topic's ContentModule, one TextView per reading, and leaves timing to
 * ContentActivity. A tap reports the line's index there, and setLevel recolors and scrolls.
 */
package com.hj.sljzw.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hj.quiz.module.ContentModule;
import com.hj.quiz.module.Reading;
import com.hj.sljzw.ui.ContentActivity;

/**
 * 歌词页：每句一行，正在读的一句高亮；点一句跳到该句
 */
public class LrcFragment extends PageFragment implements View.OnClickListener {
	private ScrollView scrollView;
	private LinearLayout lineLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ContentModule article = (ContentModule) getArguments().getSerializable("article");
		scrollView = new ScrollView(getActivity());
		lineLayout = new LinearLayout(getActivity());
		lineLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < article.readings.size(); i++) {
			TextView line = new TextView(getActivity());
			line.setTextSize(18);
			line.setPadding(0, 8, 0, 8);
			line.setText(((Reading) article.readings.get(i)).getMainText());
			// The tag holds the line's index in readings, which onClick reads back.
			line.setTag(i);
			line.setOnClickListener(this);
			lineLayout.addView(line);
		}
		scrollView.addView(lineLayout);
		return scrollView;
	}

	/**
	 * 高亮第 index 句。mode 2：前三句，停在顶部；1：让该句处在第三行；3：最后一句，滚到底
	 */
	public void setLevel(int index, int mode) {
		for (int i = 0; i < lineLayout.getChildCount(); i++)
			((TextView) lineLayout.getChildAt(i)).setTextColor(i == index ? Color.RED : Color.DKGRAY);
		if (mode == 2)
			scrollView.scrollTo(0, 0);
		else if (mode == 1)
			scrollView.scrollTo(0, lineLayout.getChildAt(index - 2).getTop());
		else
			scrollView.fullScroll(View.FOCUS_DOWN);
	}

	/**
	 * Requires the host activity to be a ContentActivity.
	 */
	@Override
	public void onClick(View v) {
		((ContentActivity) getActivity()).onLrcClicked((Integer) v.getTag());
	}
}
