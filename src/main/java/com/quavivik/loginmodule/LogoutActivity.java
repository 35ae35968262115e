/*
 * Logout screen that shows the stored username and attaches logout listeners to two views.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.widget.TextView;

import com.quavivik.loginmodule.util.LoginHelper;

public class LogoutActivity extends BaseActivity {

    protected void addButtonListener() {
        // The view with id btnCancel gets the confirm listener, and the back arrow gets the cancel
        // listener.
        findViewById(R.id.btnCancel).setOnClickListener(
                new LogoutConfirmListener(this));
        findViewById(R.id.ivBack).setOnClickListener(
                new LogoutCancelListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_logout);
        // Listeners are attached only after setContentView, because findViewById can find views
        // only in the inflated layout.
        addButtonListener();
        String username = LoginHelper.getUsername(getApplicationContext());
        TextView textView = (TextView) findViewById(R.id.registerUsername);
        textView.setText(username);
    }
}
