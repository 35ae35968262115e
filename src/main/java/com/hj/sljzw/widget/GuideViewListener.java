package com.hj.sljzw.widget;

/**
 * The listener is optional; GuideView skips the call when none is set.
 */
public interface GuideViewListener {
	/** Called once the last guide image has been passed. */
	void onGuideEnd();
}
