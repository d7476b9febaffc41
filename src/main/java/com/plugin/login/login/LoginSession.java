/*
 * Singleton state of the login flow, mirrored in the "account_info" preference store. It holds the
 * AES id and key from the init request, the account and session ids from login, and the login
 * source code. Each save writes the store and the field together. The fields are reloaded from the
 * store when the instance is built at class load, so saved state survives restarts.
 * checkLoginState is the step machine that both requests loop back into.
 */
package com.plugin.login.login;

import com.sydator.tech.utils.CustomPreference;
import com.sydator.tech.utils.Tools;

import plugin.login.LoginAccountInfo;
import plugin.login.UserInfoProvider;

/**
 * 会话
 */
public class LoginSession {

    private static final LoginSession instance = new LoginSession();

    public static LoginSession getInstance() {
        return instance;
    }

    private LoginSession() {

    }

    /**
     * 账户信息存储
     */
    public final CustomPreference preference;

    private String aesId;
    private String aesKey;
    private String accountId;
    private String sessionId;
    private String source;

    {
        // Runs while the static instance is constructed, so the store is read once, when the class
        // first loads.
        preference = CustomPreference.get("account_info");
        this.aesId = (String) preference.get("aesId", String.class);
        this.aesKey = (String) preference.get("aesKey", String.class);
        this.accountId = (String) preference.get("accountId", String.class);
        this.sessionId = (String) preference.get("sessionId", String.class);
        this.source = (String) preference.get("source", String.class);
    }

    /**
     * 初始化插件
     */
    public void initPlugins() {
        new LoginAccountInfo();
        new UserInfoProvider();
    }

    /**
     * 保存登录验证信息
     */
    public void saveAesKeys(String aesId, String aesKey) {
        preference.put("aesId", aesId);
        preference.put("aesKey", aesKey);
        this.aesId = aesId;
        this.aesKey = aesKey;
    }

    /**
     * 保存登录会话
     */
    public void saveSession(String accountId, String sessionId) {
        preference.put("accountId", accountId);
        preference.put("sessionId", sessionId);
        this.accountId = accountId;
        this.sessionId = sessionId;
    }

    /**
     * 保存登录来源
     */
    public void saveSource(String source) {
        preference.put("source", source);
        this.source = source;
    }

    public String getAesId() {
        return aesId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSource() {
        return source;
    }

    /**
     * 检查登录状态
     */
    public void checkLoginState() {
        String aesId = getAesId();
        String aesKey = getAesKey();
        // Step 1: a missing key starts the init request, whose success calls back here. Step 2: a
        // missing session starts the login request. Step 3: when both are present, it only
        // broadcasts LOGIN_FINISH, and the stored credentials are not sent again.
        if (Tools.isEmpty(aesId) || Tools.isEmpty(aesKey)) {
            InitMobAppRequest.start();
            return;
        }
        String accountId = getAccountId();
        String sessionId = getSessionId();
        if (Tools.isEmpty(accountId) || Tools.isEmpty(sessionId)) {
            LoginRequest.start();
            return;
        }
        Tools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");
    }

}
