/*
 * Email and password login screen. On creation it prefills the fields from a two-line account.txt
 * file and then from the saved "username" preference. The login button validates the input, hands
 * the credentials to LoginRequest and runs LoginSession.checkLoginState, which drives key init and
 * the login request. The page closes when a LOGIN_FINISH broadcast arrives while the account is
 * logged in, or on start if a newer instance of this page exists.
 */
package com.plugin.login.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.dradelia.tech.widget.CustomTitleLayout;
import com.dradelia.tech.widget.CustomToast;
import com.sydator.tech.app.v7.BaseActivity;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.CustomPreference;
import com.sydator.tech.utils.FileUtils;
import com.sydator.tech.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.login.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 邮箱登录页面
 */
public class EmailLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailField;
    private EditText passwordField;
    /**
     * This is the same "account_info" store LoginSession uses for keys and session, so the saved
     * username sits next to them.
     */
    private CustomPreference prefs = LoginSession.getInstance().preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this instance as the newest one, for onStart to compare against.
        createdHash = hashCode();

        setContentView(R.layout.activity_email_login);

        CustomTitleLayout pageTitle = findViewById(R.id.page_title);
        pageTitle.setTitle(R.string.netease_email);
        pageTitle.setLeftBtn(R.drawable.icon_back);
        pageTitle.setOnClickListener(this);

        emailField = findViewById(R.id.edit_email);
        passwordField = findViewById(R.id.edit_password);
        File suggestImageFolder = FileUtils.getSuggestImageFolder();
        // Expected layout: the first line is the email and the second the password. A missing line
        // makes readLine return null, which leaves that field empty.
        File accountFile = new File(suggestImageFolder, "account.txt");
        if (accountFile.exists()) {
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(accountFile);
                inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String email = bufferedReader.readLine();
                String pwd = bufferedReader.readLine();
                emailField.setText(email);
                passwordField.setText(pwd);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Each reader is closed separately, outermost first, so a failing close does not
                // skip the others.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

        }
        // Applied after the file, so a saved username wins over the email read from account.txt.
        String username = (String) prefs.get("username", String.class);
        if (Tools.notEmpty(username)) {
            emailField.setText(username);
        }
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_quick_sign).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    /**
     * Shared by all instances and holds the hash of the most recently created page. Example: page
     * A stores hA, then page B stores hB. When A starts again, hA differs from hB, so A finishes
     * and only B is left.
     */
    private static int createdHash = 0;

    @Override
    protected void onStart() {
        super.onStart();
        if (createdHash != hashCode()) {
            finish();
        } else {
            finishIfLoggedIn();
        }
    }

    @Override
    protected void addFilters() {
        // This fires for both success and failure broadcasts, so finishIfLoggedIn decides whether
        // to close.
        addFilter("com.sydator.tech.LOGIN_FINISH", new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                finishIfLoggedIn();
                return true;
            }
        });
    }

    @Override
    @TransformedDCSDK
    public void onClick(View view) {
        // Every exit from this method must call Monitor.onViewClickEnd to pair with onViewClick. A
        // true result from onViewClick skips the handling.
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                String username = emailField.getText().toString().trim();
                String pwd = passwordField.getText().toString().trim();
                if (Tools.isEmpty(username)) {
                    CustomToast.show(Tools.getString(this, R.string.username_empty));
                    Monitor.onViewClickEnd(null);
                    return;
                }
                if (Tools.isEmpty(pwd)) {
                    CustomToast.show(Tools.getString(this, R.string.password_empty));
                    Monitor.onViewClickEnd(null);
                    return;
                }
                // The username is saved before the request, so it is prefilled next time even if
                // login fails. checkLoginState may first send an init request when no AES keys are
                // stored, or only broadcast LOGIN_FINISH when a session already exists.
                prefs.put("username", username);
                LoginRequest.setUsernamePassword(username, pwd);
                LoginSession.getInstance().checkLoginState();
                break;
            case R.id.tv_quick_sign:
                Tools.openUri("https://reg.163.com/reg/mobile/innerDomainReg.do");
                break;
            case R.id.tv_forget_password:
                Tools.openUri("http://reg.163.com/reg/reg_mob2_retake_pw.jsp");
                break;
            case R.drawable.icon_back:
                finish();
                break;
            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    private void finishIfLoggedIn() {
        if (AccountInfoService.isLogin()) {
            finish();
        }
    }
}
