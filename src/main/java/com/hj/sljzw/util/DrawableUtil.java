/*
 * Builds a button background from two drawable ids, pressed and normal; createSelector only
 * forwards to getStateDrawable.
 */
package com.hj.sljzw.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮的两态背景：按下时用 pressed，其余用 normal
 */
public class DrawableUtil {

	public static StateListDrawable getStateDrawable(Context context, int normal, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressed));
		// The empty state set matches every state, so it must come after the pressed entry; added
		// first, it would always win.
		drawable.addState(new int[0], context.getResources().getDrawable(normal));
		return drawable;
	}

	public static StateListDrawable createSelector(Context context, int normal, int pressed) {
		return getStateDrawable(context, normal, pressed);
	}
}
