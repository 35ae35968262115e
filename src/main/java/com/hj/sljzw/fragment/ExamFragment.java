/*
 * Shows the topic's exam questions one at a time in a frame, replacing the question view on each
 * button press.
 */
package com.hj.sljzw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hj.quiz.module.ContentModule;
import com.hj.quiz.module.Question;
import com.hj.quiz.module.QuestionView;
import com.hj.sljzw.R;

import java.util.List;

/**
 * 练习页：一次显示一题，“上一题”“下一题”切换
 */
public class ExamFragment extends PageFragment implements View.OnClickListener {
	private FrameLayout frame;
	private List questions;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The questions come from the ContentModule in the "article" argument; show(0) below
		// expects at least one.
		questions = ((ContentModule) getArguments().getSerializable("article")).questions;
		frame = new FrameLayout(getActivity());
		show(0);
		return frame;
	}

	/**
	 * Builds a fresh QuestionView for the question, passes it the index and the total, and swaps
	 * it into the frame in place of the previous one.
	 */
	private void show(int index) {
		position = index;
		QuestionView questionView = new QuestionView(getActivity());
		questionView.bind((Question) questions.get(index), index, questions.size());
		questionView.getNextButton().setOnClickListener(this);
		questionView.getPrevButton().setOnClickListener(this);
		frame.removeAllViews();
		frame.addView(questionView.getView());
	}

	@Override
	public void onClick(View v) {
		// The next button moves forward one; any other click, the previous button, moves back one.
		show(v.getId() == R.id.btn_next_question ? position + 1 : position - 1);
	}
}
