/*
 * Phone registration form with two request paths. The code button trims the number and sends a
 * signed "check_mobile" GET whose reply goes to RegisterPhoneCheckCallback. The static
 * sendValidationCode helper issues the "send_validation_code" GET for the number stored in phone.
 * The register button validates number, code and password in order, then posts a signed "register"
 * request handled by PhoneRegisterCallback. navigateToGetUsername opens
 * RegisterEditUsernameActivity, and the host is cached in onCreate as a BaseActivity.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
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

/**
 * 通过手机发送验证码和注册
 * 
 */
public class RegisterByPhoneFragment extends Fragment implements
        OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private Button registerButton;
    /**
     * Package-visible, unlike the other view fields.
     */
    Button sendCodeButton;
    private ImageButton backButton;
    private TextView changeToMailTextView;
    /**
     * Package-visible and read by sendValidationCode; it holds the trimmed number from the latest
     * code or register tap.
     */
    String phone = "";
    private String validationCode = "";
    private String password = "";
    BaseActivity activity;
    public static FragmentChangeListener listener;

    public static void setListener(FragmentChangeListener l) {
        listener = l;
    }

    // Requests an SMS validation code for the entered mobile number
    static void sendValidationCode(RegisterByPhoneFragment fragment) {
        // Reads phone and activity from the fragment rather than from the text box, so it uses the
        // number saved by the last tap. activity must already have been set by onCreate.
        String[] params = { "mobile=" + fragment.phone };
        String sign = LoginHelper.getSign(fragment.activity,
                "send_validation_code", params);
        // This GET puts the signed params into the URL through getUrl, and no network check is
        // made first.
        HttpClientHelper.get(LoginHelper.getUrl(fragment.activity,
                "send_validation_code", sign, params),
                new RegisterSendCodeCallback(fragment));
    }

    /**
     * Bundles the username, the userid and a "fromphone" flag given as the string "1" rather than
     * a boolean.
     */
    protected final void navigateToGetUsername(String username, String userid) {
        Intent intent = new Intent(activity, RegisterEditUsernameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("userid", userid);
        bundle.putString("fromphone", "1");
        intent.putExtras(bundle);
        // startCascadeActivity is a BaseActivity method, which is why the host is cached with that
        // type.
        activity.startCascadeActivity(intent);
    }

    /**
     * Starts at 61 and is package-visible; nothing in this class reads or changes it after
     * initialization.
     */
    int countdownSeconds = 61;
    /**
     * One handler is built per fragment instance when the fragment is constructed, and it is given
     * this fragment.
     */
    Handler handler = new RegisterCountdownHandler(this);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registerDynamicCodeButton) {

            // Trimmed here as on register, so the checked number is the one registered.
            phone = phoneEditText.getText().toString().trim();
            // Only emptiness is tested before the check_mobile request; there is no format or
            // network check on this path.
            if (TextUtils.isEmpty(phone)) {
                LoginHelper.showMessage(activity, R.id.contentView, "请输入手机号");
            } else {
                String[] params = { "mobile=" + phone };
                String sign = LoginHelper
                        .getSign(activity, "check_mobile", params);
                String url = LoginHelper.getUrl(activity, "check_mobile",
                        sign, params);
                // The signature covers only the mobile value, and the same params array builds the
                // URL.
                HttpClientHelper.get(url, new RegisterPhoneCheckCallback(this));
            }
        }

        if (v.getId() == R.id.button_register) {
            phone = phoneEditText.getText().toString().trim();
            validationCode = codeEditText.getText().toString().trim();
            password = passwordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                LoginHelper.showMessage(activity, R.id.contentView, "请输入手机号");
            } else if (TextUtils.isEmpty(validationCode)) {
                LoginHelper.showMessage(activity, R.id.contentView, "动态码不能为空");
            } else if (TextUtils.isEmpty(password)) {
                LoginHelper.showMessage(activity, R.id.contentView, "密码不能为空");
            } else if (password.length() < 6 || password.length() > 20) {
                LoginHelper.showMessage(activity, R.id.contentView,
                        "请确保密码为6-20位字符组成");
            } else if (LoginHelper.isSimplePassword(password)) {
                LoginHelper.showMessage(activity, R.id.contentView, "密码太简单啦！");
            } else {
                // The network is tested only after all field checks pass, so input errors are
                // shown even offline.
                if (!LoginHelper.isNetworkAvailable(activity)) {
                    LoginHelper.showMessage(activity, R.id.contentView,
                            getResources()
                                    .getString(R.string.networkIsUnavailable));
                    return;
                }
                // The lowercased encoding is reused for the signature and the body, so the two
                // match.
                String hjp = LoginHelper.encryptPassword(password, Base64.DEFAULT)
                        .toLowerCase(Locale.getDefault());
                String ip = LoginHelper.getIpAddress(activity);
                // Compared with the mail form, these params carry mobile and validationcode
                // instead of username and email. The appid, sign and act values go only into the
                // body and the URL.
                String[] params = { 
                        "mobile=" + phone,
                        "validationcode=" + validationCode, 
                        "password=" + hjp,
                        "ip=" + ip, 
                        "source=" + AppInfo.getSource(activity), 
                        "package=" + AppInfo.getPackage(activity) };
                String sign = LoginHelper.getSign(activity, "register", params);
                RequestParams p = new RequestParams();
                p.put("mobile", phone);
                p.put("validationcode", validationCode);
                p.put("password", hjp);
                p.put("ip", ip);
                p.put("source", AppInfo.getSource(activity));
                p.put("sign", sign);
                p.put("act", "register");
                p.put("appid", AppInfo.getAppId(activity));
                p.put("package", AppInfo.getPackage(activity));
                // The sign and appid appear both in the query string and in the posted body.
                HttpClientHelper.post(ApiConfig.API_URL
                        + "?act=register&sign=" + sign + "&appid="
                        + AppInfo.getAppId(activity), p, new PhoneRegisterCallback(
                        this));
            }
        }

        if (v.getId() == R.id.textViewChangeRegisterToMail) {
            // The null check makes the mail link do nothing when no host has registered a
            // listener.
            if (listener != null) {
                listener.onFragmentChanged(RegisterActivity.FRAGMENT_MAIL);
            }
        }
        if (v.getId() == R.id.ivBack) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a BaseActivity; otherwise a ClassCastException is
        // thrown here.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_register_by_phone, container,
                false);
        phoneEditText = (EditText) view
                .findViewById(R.id.registerEditPhoneNumber);
        codeEditText = (EditText) view
                .findViewById(R.id.registerDynamicCodeEditText);
        passwordEditText = (EditText) view
                .findViewById(R.id.registerPasswordEditText);

        sendCodeButton = (Button) view
                .findViewById(R.id.registerDynamicCodeButton);
        registerButton = (Button) view.findViewById(R.id.button_register);
        changeToMailTextView = (TextView) view
                .findViewById(R.id.textViewChangeRegisterToMail);
        backButton = (ImageButton) view.findViewById(R.id.ivBack);
        changeToMailTextView.setText(
                Html.fromHtml("<u>选择邮箱注册</u>"));
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        changeToMailTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return view;
    }
}
