/*
 * Lets a newly registered user change the username. It prefills the box with the stored username.
 * Confirm opens RegisterEditUsernameDialogActivity with isSkip set to false, the edited text and
 * the stored userid. Skip and back both only finish this activity. The username and userid come
 * from LoginHelper, not from the launching intent's extras.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quavivik.loginmodule.util.LoginHelper;

public class RegisterEditUsernameActivity extends BaseActivity implements
        OnClickListener{

    private Button skipButton;
    private Button confirmButton;
    private ImageButton backButton;
    private EditText usernameEditText;
    private String username;
    private String userid;
 
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegisterEditUsernameSkip) {
            // Skip sends nothing and keeps the stored username unchanged.
            this.finish();
        }
        if (v.getId() == R.id.btnRegisterEditUsernameConfirmUpdate) {
            Intent intent = new Intent(RegisterEditUsernameActivity.this,
                    RegisterEditUsernameDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSkip", false);
            // The text is passed untrimmed, and nothing here checks it.
            bundle.putString("username", usernameEditText.getText().toString());
            bundle.putString("userid", userid);
            intent.putExtras(bundle);
            // startCascadeActivity comes from BaseActivity, not from the standard Activity API.
            RegisterEditUsernameActivity.this.startCascadeActivity(intent);
        }

        if (v.getId() == R.id.ivBack) {
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_register_edit_username);
        skipButton = (Button) findViewById(R.id.btnRegisterEditUsernameSkip);
        confirmButton = (Button) findViewById(R.id.btnRegisterEditUsernameConfirmUpdate);
        backButton = (ImageButton) findViewById(R.id.ivBack);
        usernameEditText = (EditText) findViewById(R.id.registerEditUsername);
        skipButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Read once in onCreate, so the box shows the values stored at the moment the screen
        // opens.
        username = LoginHelper.getUsername(this);
        userid = LoginHelper.getUserId(this);
        usernameEditText.setText(username);
        // Moves the cursor to the end of the prefilled name; setSelection needs an index no
        // greater than the text length, which username.length() meets.
        usernameEditText.setSelection(username.length());
    }

}
