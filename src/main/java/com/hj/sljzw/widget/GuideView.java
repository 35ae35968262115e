package com.hj.sljzw.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.hj.sljzw.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Shows the images in assets/guide one by one; each tap shows the next. After the last one the
 * guide is recorded as shown for this version and the listener is told.
 */
public class GuideView implements View.OnClickListener {
	private Activity activity;
	private ImageView imageView;
	private GuideViewListener listener;
	/**
	 * Empty until show runs, so a tap before show ends the guide at once.
	 */
	private String[] images = new String[0];
	private int index;

	public GuideView(Activity activity, View view) {
		this.activity = activity;
		imageView = (ImageView) view.findViewById(R.id.guide_image);
		imageView.setOnClickListener(this);
	}

	public void setOnGuideViewListener(GuideViewListener listener) {
		this.listener = listener;
	}

	public void show() {
		try {
			images = activity.getAssets().list("guide");
			// Sorted so the images appear in name order.
			Arrays.sort(images);
		} catch (IOException e) {
		}
		// -1 so the click below moves to image 0.
		index = -1;
		onClick(imageView);
	}

	@Override
	public void onClick(View v) {
		index++;
		if (index < images.length) {
			try {
				InputStream input = activity.getAssets().open("guide/" + images[index]);
				imageView.setImageDrawable(Drawable.createFromStream(input, images[index]));
				input.close();
				// An image that fails to open falls through and ends the guide early.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The same key that LoadingActivity.isGuideShown reads.
		try {
			// The key holds the version code, so version 5 gives "ifStart5" and a new version
			// shows the guide again.
			String key = "ifStart" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			activity.getSharedPreferences("Guide", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (listener != null)
			listener.onGuideEnd();
	}
}
