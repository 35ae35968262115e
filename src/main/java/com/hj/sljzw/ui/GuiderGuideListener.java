/*
 * When the guide view reports its end, opens the main screen through GuiderActivity.startMain with
 * this activity.
 */
package com.hj.sljzw.ui;

import com.hj.sljzw.widget.GuideViewListener;

public class GuiderGuideListener implements GuideViewListener {
	private GuiderActivity activity;

	public GuiderGuideListener(GuiderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuideEnd() {
		GuiderActivity.startMain(activity);
	}
}
