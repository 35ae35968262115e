/*
 * Shows the guide screen: inflates the guide layout, wraps it in a GuideView with a listener
 * holding this activity, and startMain opens MainActivity and closes this screen.
 */
package com.hj.sljzw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hj.sljzw.R;
import com.hj.sljzw.widget.GuideView;
import com.hj.sljzw.widget.GuideViewListener;

public class GuiderActivity extends Activity {

	static void startMain(GuiderActivity activity){
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View guideView = View.inflate(this, R.layout.activity_guider,null);
		setContentView(guideView);
		GuideView guider = new GuideView(this,guideView);	
		guider.setOnGuideViewListener(onGuideViewListener);
		guider.show();
	   
	}


	/**
	 * Built when the activity is constructed, so it exists before onCreate hands it to the
	 * GuideView.
	 */
	public GuideViewListener onGuideViewListener = new  GuiderGuideListener(this);
	
}
