/*
 * Dialog-styled password-reset screen for an account with no bound phone. It reads the username
 * from the launching intent's extras. A tap on the mail option builds a signed "get_email" GET
 * request for that user and hands the response to FindPasswordNotBindMailCallback. Every click
 * first checks network availability and stops with a message when offline. After the layout is
 * set, the window is resized to 95% of screen width and 40% of screen height.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

public class LoginFindPasswordNotBindPhoneDialogActivity extends BaseActivity implements OnClickListener {

    private Button unbindMailButton;
    private Button bindNowButton;
    /**
     * Stays an empty string when the intent carries no extras; it is sent as the userid query
     * value.
     */
    String username = "";

    @Override
    public void onClick(View v) {
        // This check runs before the button id is tested, so either button shows the offline
        // message when there is no network.
        if (!LoginHelper.isNetworkAvailable(getApplicationContext())) {
            LoginHelper.showMessage(this, R.id.contentView, getResources().getString(R.string.networkIsUnavailable));
            return;
        }
        if (v.getId() == R.id.btnUnbindUseMail) {
            // The same params array goes into both getSign and getUrl, so the signature is
            // computed over exactly the values placed in the URL.
            String[] params = { "userid=" + username };
            String sign = 
                    LoginHelper.getSign(getApplicationContext(), "get_email", params);
            String url = 
                    LoginHelper.getUrl(getApplicationContext(), "get_email",
                            sign, params);
            Log.i("url", url);
            HttpClientHelper.get(url, new FindPasswordNotBindMailCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_find_password_unbind_phone);
        unbindMailButton = (Button) findViewById(R.id.btnUnbindUseMail);
        bindNowButton = (Button) findViewById(R.id.btnBindNow);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
        }
        unbindMailButton.setOnClickListener(this);
        bindNowButton.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a 1080x1920 display this gives 1026 by 768 pixels; the int cast truncates any
        // fraction.
        p.width = (int) (screenWidth * 0.95);
        p.height = (int) (screenHeight * 0.40);
        getWindow().setAttributes(p);
    }
}
