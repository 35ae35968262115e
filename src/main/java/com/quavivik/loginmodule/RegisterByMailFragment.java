/*
 * Registration by username, password and email. A register tap validates the inputs in a fixed
 * order and stops at the first failure with a message. If all pass, it checks the network, encodes
 * the password, and posts a signed "register" request to ApiConfig.API_URL, with
 * RegisterMailCallback handling the reply. A link asks the static FragmentChangeListener to show
 * the phone form, and back finishes the host. The host is cached in onCreate as a BaseActivity, so
 * the fragment must be attached to one.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivik.loginmodule.listener.FragmentChangeListener;
import com.quavivik.loginmodule.util.ApiConfig;
import com.quavivik.loginmodule.util.AppInfo;
import com.quavivik.loginmodule.util.HttpClientHelper;
import com.quavivik.loginmodule.util.LoginHelper;
import com.loopj.android.http.RequestParams;

import java.util.Locale;
import java.util.regex.Pattern;

public class RegisterByMailFragment extends Fragment implements OnClickListener {

    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText emailEditText;
    private Button registerButton;
    private Button showHidePwdButton;
    private ImageButton backButton;
    private TextView changeToPhoneTextView;
    private String username = "";
    private String password = "";
    private String email = "";
    /**
     * Set in onCreate from getActivity(); the cast throws ClassCastException if the host is not a
     * BaseActivity.
     */
    BaseActivity activity;
    /**
     * When true, the next toggle reveals the password. The first tap therefore switches to plain
     * text and labels the button "ABC".
     */
    private boolean passwordVisible = true;
    /**
     * Static, so every instance shares it; it is set through setListener and outlives any single
     * fragment.
     */
    public static FragmentChangeListener listener;

    public static void setListener(FragmentChangeListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registerShowOrHidePwdButton) {
            // HideReturnsTransformationMethod shows the characters as typed, and
            // PasswordTransformationMethod masks them. The flag flips after every tap.
            if (passwordVisible) {
                showHidePwdButton.setText("ABC");
                passwordEditText
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
            } else {
                showHidePwdButton.setText("***");
                passwordEditText
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
            }
            passwordVisible = !passwordVisible;
        }
        if (v.getId() == R.id.button_register) {
            // All three inputs are trimmed, so leading and trailing spaces never count toward the
            // checks and are never sent.
            username = usernameEditText.getText().toString().trim();
            password = passwordEditText.getText().toString().trim();
            email = emailEditText.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                LoginHelper.showMessage(getActivity(), R.id.contentView, "用户名不能为空");
            } else if (!username.matches("^[_0-9a-zA-Z\u4e00-\u9fa5]{2,12}$")) {
                LoginHelper.showMessage(getActivity(), R.id.contentView,
                        "用户名请符合2-12位英文、数字或汉字");
            } else if (TextUtils.isEmpty(password)) {
                LoginHelper.showMessage(getActivity(), R.id.contentView, "密码不能为空");
            } else if (password.length() >= 6 && password.length() <= 20) {
                if (LoginHelper.isSimplePassword(password)) {
                    LoginHelper.showMessage(getActivity(), R.id.contentView, "密码太简单啦！");
                } else if (TextUtils.isEmpty(email)) {
                    LoginHelper.showMessage(getActivity(), R.id.contentView, "邮箱不能为空");
                } else if (!Pattern
                        .compile(
                                "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$",
                                Pattern.CASE_INSENSITIVE).matcher(email)
                        .matches()) {
                    LoginHelper.showMessage(getActivity(), R.id.contentView, "不是有效的邮箱地址");
                } else {
                    // The network is checked only after every field check passes, so input errors
                    // are still reported while offline.
                    if (!LoginHelper.isNetworkAvailable(getActivity())) {
                        LoginHelper.showMessage(getActivity(), R.id.contentView,
                                getResources()
                                        .getString(R.string.networkIsUnavailable));
                        return;
                    }
                    // The lowercased result is reused for both the signature and the POST body, so
                    // the two always agree.
                    String hjp = LoginHelper.encryptPassword(password, Base64.DEFAULT)
                            .toLowerCase(Locale.getDefault());
                    String ip = LoginHelper.getIpAddress(activity);
                    // The signed values cover username, email, password, ip, source and package.
                    // The appid, sign and act values are added only to the body and the URL.
                    String[] params = {
                            "username=" + username, 
                            "email=" + email,
                            "password=" + hjp, "ip=" + ip,
                            "source=" + AppInfo.getSource(getActivity()),
                            "package=" + AppInfo.getPackage(getActivity()) };
                    String sign = LoginHelper.getSign(activity, "register", params);
                    RequestParams p = new RequestParams();
                    p.put("username", username);
                    p.put("email", email);
                    p.put("password", hjp);
                    p.put("ip", ip);
                    p.put("source", AppInfo.getSource(activity));
                    p.put("sign", sign);
                    p.put("act", "register");

                    p.put("appid", AppInfo.getAppId(activity));
                    p.put("package", AppInfo.getPackage(activity));
                    // The sign and appid travel both in the query string and in the body.
                    HttpClientHelper.post(ApiConfig.API_URL
                            + "?act=register&sign=" + sign + "&appid="
                            + AppInfo.getAppId(activity), p, new RegisterMailCallback(
                            this));
                }
            } else {

                LoginHelper.showMessage(getActivity(), R.id.contentView,
                        "密码位数应该在6到20位之间");
            }
        }

        if (v.getId() == R.id.textViewChangeRegisterToPhone) {
            // The null check makes the link do nothing when no host has registered a listener.
            if (listener != null) {
                listener.onFragmentChanged(RegisterActivity.FRAGMENT_PHONE);
            }
        }
        if (v.getId() == R.id.ivBack) {
            // Finishes the cached host activity, which also removes this fragment.
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.base_register_by_mail, container, false);
        usernameEditText = (EditText) view
                .findViewById(R.id.registerEditUsername);
        passwordEditText = (EditText) view
                .findViewById(R.id.registerEditPassword);
        emailEditText = (EditText) view.findViewById(R.id.regiserEditEmail);
        showHidePwdButton = (Button) view
                .findViewById(R.id.registerShowOrHidePwdButton);
        registerButton = (Button) view.findViewById(R.id.button_register);
        changeToPhoneTextView = (TextView) view
                .findViewById(R.id.textViewChangeRegisterToPhone);
        backButton = (ImageButton) view.findViewById(R.id.ivBack);
        changeToPhoneTextView.setText(
                Html.fromHtml("<u>选择手机注册</u>"));
        showHidePwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        changeToPhoneTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return view;
    }
}
