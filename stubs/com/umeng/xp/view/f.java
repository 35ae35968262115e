// Stands in for the umeng "recommend" list view: there is no ad service, so the list it opens
// says there is nothing to recommend.
package com.umeng.xp.view;

import android.app.AlertDialog;
import android.content.Context;

import com.umeng.xp.c.a_2;

public class f {
	private final Context context;

	public f(Context context, a_2 service) {
		this.context = context;
	}

	/** Opens the list. */
	public void a() {
		new AlertDialog.Builder(context).setTitle("推荐")
				.setItems(new String[] { "暂无推荐" }, null).show();
	}
}
