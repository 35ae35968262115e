/*
 * Activity that only inflates the activity_main layout; it extends plain Activity rather than
 * BaseActivity.
 */
package com.quavivik.loginmodule;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
