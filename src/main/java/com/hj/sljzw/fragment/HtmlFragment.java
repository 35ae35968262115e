/*
 * Builds a WebView for one page, taken from the "xmlFragment" argument, and fills it through load.
 */
package com.hj.sljzw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hj.quiz.module.UserProfile;

/**
 * 网页页：正文即 HTML
 */
public class HtmlFragment extends PageFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		load(webView, (UserProfile) getArguments().getSerializable("xmlFragment"));
		return webView;
	}

	/**
	 * Subclasses override load; this one renders the body as UTF-8 HTML with no base URL.
	 */
	void load(WebView webView, UserProfile page) {
		webView.loadDataWithBaseURL(null, page.getAddress(), "text/html", "utf-8", null);
	}
}
