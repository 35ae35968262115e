// Stands in for the umeng feedback agent: a dialog where the user types feedback; Send hands the
// text to the listener and keeps it in `sent` (there is no feedback server).
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public static final List<String> sent = new ArrayList<String>();
	private static SendListener listener;

	/** Starts a new feedback: forgets the previous listener. */
	public static void b() {
		listener = null;
	}

	public static void a(SendListener sendListener) {
		listener = sendListener;
	}

	/** Opens the feedback form. */
	public static void a(Context context) {
		final EditText input = new EditText(context);
		input.setHint("请输入您的意见");
		new AlertDialog.Builder(context).setTitle("反馈").setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						sent.add(text);
						if (listener != null)
							listener.onSent(text);
					}
				}).setNegativeButton("取消", null).show();
	}
}
