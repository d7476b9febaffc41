/*
 * Sends the login call for whichever credential was set last: a "type_wx" auth code, a "type_qq"
 * access token, or an email and password. The static setters keep only one credential kind; the
 * constructor picks it, records the source code in LoginSession and sends. On success the
 * encrypted hex reply is decrypted with the stored AES key and parsed as query parameters into
 * accountId and sessionId. Every outcome ends with a LOGIN_FINISH broadcast.
 */
package com.plugin.login.login;

import android.os.Bundle;

import com.dradelia.tech.http.DataRequest;
import com.dradelia.tech.http.SimpleDataRequest;
import com.dradelia.tech.widget.CustomToast;
import com.sydator.tech.service.AppInfoService;
import com.sydator.tech.utils.Encrypt;
import com.plugin.login.R;
import com.plugin.login.context.AppContextHolder;

import plugin.login.PluginTools;

/**
 * 登录请求，不同登录方式有不同的登录参数
 *
 */
public class LoginRequest extends SimpleDataRequest<String> {
    /**
     * Static state shared between the setters and the next start(). After any setter, only that
     * setter's value is non-null.
     */
    private static String username,pwd,code,accessToken;

    @Override
    public void onRequestCompleted(int errorCode, String errorDesc, String data) {
        handleLoginResult(errorCode, errorDesc, data);
    }

    public static void setUsernamePassword(String input_username, String input_pwd) {
        username = input_username;
        pwd = input_pwd;
        code = null;
        accessToken = null;
    }

    public static void setAuthCode(String input_code) {
        username = null;
        pwd = null;
        code = input_code;
        accessToken = null;
    }

    public static void setAccessToken(String input_accessToken) {
        username = null;
        pwd = null;
        code = null;
        accessToken = input_accessToken;
    }

    //以上三种方式，会将对应的一个值赋值，其他两个置空
    private LoginRequest() {
        this.path = DataRequest.ucHostWithScheme + "/api/login.html";
        this.isSecure = true;
        this.params.put("uniqueId", Encrypt.getMD5String(AppInfoService.getDeviceId()));
        String source;
        // Checked in the order code, accessToken, username. The code and the token are blanked
        // once sent so a later start() does not resend them. Username and pwd stay set, so a later
        // start() with no new code or token logs in with the email again.
        if(PluginTools.notEmpty(code)) {//微信登录
            source = "0";
            this.params.put("code", code);
            code = "";
        } else if(PluginTools.notEmpty(accessToken))  {//qq登录
            source = "1";
            this.params.put("accessToken", accessToken);
            accessToken = "";
        } else if(PluginTools.notEmpty(username)) {//邮箱登录
            source = "2";
            this.params.put("username", username);
            // The server receives the lowercase hex MD5 of the password, never the plain text.
            this.params.put("password", Encrypt.getMD5String(pwd).toLowerCase());
        } else {//异常
            // With no credential set, only a toast is shown: no request is sent and no
            // LOGIN_FINISH is broadcast.
            CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.login_fail));
            return;
        }
        this.params.put("source", source);
        LoginSession.getInstance().saveSource(source);
        send();
    }

    /**
     * 发起登录请求，开始请求流程（使用者功能调用发起点）
     */
    public static void start() {
        new LoginRequest();
    }

    /**
     * 处理登录结果
     */
    public void handleLoginResult(int errorCode, String errorDesc, String data) {
        if (errorCode == 100) {
            // Needs the key saved by the init request. The decrypted text is a query string
            // carrying accountId and sessionId.
            String decryptHex = Encrypt.decryptHex(LoginSession.getInstance().getAesKey(), data);
            Bundle bundle = PluginTools.getQueryParams(decryptHex, null);
            String accountId = bundle.getString("accountId");
            String sessionId = bundle.getString("sessionId");
            LoginSession.getInstance().saveSession(accountId, sessionId);
        } else if (errorCode == -321) {
            // 清除旧有密钥（意味着重新来过）
            LoginSession.getInstance().saveAesKeys(null, null);
        }

        if (PluginTools.notEmpty(errorDesc)) {
            CustomToast.show(errorDesc);
        } else if (errorCode == 100) { //服务端未返回errorDesc（结果描述字段）时的默认描述（不同结果类型）
            CustomToast.show(PluginTools.getLocalizedString(R.string.login_success));
        } else {
            CustomToast.show(PluginTools.getLocalizedString(R.string.login_fail));
        }
        // Sent for success and failure alike; listening pages check the login state before
        // closing.
        PluginTools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");
    }
}
