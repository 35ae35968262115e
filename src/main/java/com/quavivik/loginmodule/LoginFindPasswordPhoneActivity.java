/*
 * Password-reset step where the user enters a mobile number. The username passed in the intent
 * extras is shown for reference. The continue button sends a signed
 * "send_mobilevalidcode_for_resetpassword" GET request, and FindPasswordPhoneCallback receives the
 * reply. After each click, the entered number is kept in the package-visible phone field.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;

public class LoginFindPasswordPhoneActivity extends BaseActivity implements OnClickListener{

    private TextView accountTextView;
    private EditText phoneEditText;
    private Button continueButton;
    String username = "";
    /**
     * Null until the first continue click; after that it holds the text of the phone box exactly
     * as typed.
     */
    String phone ;
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegisterContinue) {
            // The text is used as typed, with no trim or emptiness check, so an empty box sends an
            // empty mobile value.
            phone = phoneEditText.getText().toString();
            String[] params = { "mobile=" + phone };
            String sign = LoginHelper.getSign(
                    getApplicationContext(),
                    "send_mobilevalidcode_for_resetpassword", params);
            String url = LoginHelper.getUrl(
                    getApplicationContext(),
                    "send_mobilevalidcode_for_resetpassword", sign,
                    params);
            Log.i("url", url);
            // Unlike the unbound-phone dialog, this click makes no network-availability check
            // before the request.
            HttpClientHelper.get(url, new FindPasswordPhoneCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_find_password_phone_confirm);
        accountTextView = (TextView) findViewById(R.id.textviewFindPwdAccount);
        phoneEditText = (EditText) findViewById(R.id.edittextRegisterPhoneNumber);
        continueButton = (Button) findViewById(R.id.btnRegisterContinue);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
        }
        continueButton.setOnClickListener(this);
        
        // Shows an empty string when no extras came with the intent.
        accountTextView.setText(username);
    }
}
