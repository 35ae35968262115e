package com.quavivik.loginmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class LoginFindPasswordSendEmailSuccessActivity extends BaseActivity
        implements OnClickListener {

    private TextView tipTextView;
    private Button openEmailButton;
    private ImageButton backButton;
    private String email;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGoToOpenEmail) {
            String substr = email.substring(email.indexOf("@") + 1,
                    email.length());
            Intent intent = new Intent();
            // ACTION_VIEW with an http URI lets the system choose an app that can open web
            // addresses.
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://mail." + substr);
            intent.setData(content_url);
            startActivity(intent);
        }
        if (v.getId() == R.id.ivBack) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_find_password_mail_success);
        tipTextView = (TextView) findViewById(R.id.sendEmailSuccessTip);
        openEmailButton = (Button) findViewById(R.id.btnGoToOpenEmail);
        backButton = (ImageButton) findViewById(R.id.ivBack);
        openEmailButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email");
        }
        // The tip is a fixed literal and does not include the address held in email.
        tipTextView.setText("√验证邮件已发送至邮箱！");
    }
}
