/*
 * Static account calls forward to the subclass instance constructed most recently; checkLoginState
 * just repeats isLogin, and any call before construction throws NullPointerException.
 */
package com.sydator.tech.service;

/**
 * Stand-in for the host framework's account service: the instance created last serves the static
 * calls that the host and the plug-ins make.
 */
public abstract class AccountInfoService {
    private static AccountInfoService instance;

    protected AccountInfoService() {
        instance = this;
    }

    protected abstract boolean isLoginImpl();

    protected abstract void loginImpl(String backUri);

    protected abstract void logoutImpl();

    protected abstract String getIdImpl();

    protected abstract String getSessionImpl();

    protected abstract String getAESIdImpl();

    protected abstract String getAESKeyImpl();

    public static boolean isLogin() {
        return instance.isLoginImpl();
    }

    public static boolean checkLoginState() {
        return isLogin();
    }

    public static void login(String backUri) {
        instance.loginImpl(backUri);
    }

    public static void logout() {
        instance.logoutImpl();
    }

    public static String getId() {
        return instance.getIdImpl();
    }

    public static String getSession() {
        return instance.getSessionImpl();
    }

    public static String getAESId() {
        return instance.getAESIdImpl();
    }

    public static String getAESKey() {
        return instance.getAESKeyImpl();
    }
}
