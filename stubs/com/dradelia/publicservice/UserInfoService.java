/*
 * Static user-info getters and update calls forward to the subclass instance constructed most
 * recently; any call before a subclass exists throws NullPointerException, since instance is still
 * null.
 */
package com.dradelia.publicservice;

/**
 * Stand-in for the host framework's user-info service: the instance created last serves the
 * static calls that the host and the plug-ins make.
 */
public abstract class UserInfoService {
    private static UserInfoService instance;

    public interface OnUserInfoChangedListener {
        void onUserInfoChanged(String key, int code, String message);
    }

    protected UserInfoService() {
        instance = this;
    }

    protected abstract String getNicknameImpl();

    protected abstract String getAvatarUrlImpl();

    protected abstract String getNameImpl();

    protected abstract String getMobileImpl();

    protected abstract String getSexImpl();

    protected abstract String getSourceImpl();

    protected abstract String getUseDaysImpl();

    protected abstract void requestUserInfoImpl();

    protected abstract void updateUserInfoImpl(String key, String value, OnUserInfoChangedListener listener);

    public static String getNickname() {
        return instance.getNicknameImpl();
    }

    public static String getAvatarUrl() {
        return instance.getAvatarUrlImpl();
    }

    public static String getName() {
        return instance.getNameImpl();
    }

    public static String getMobile() {
        return instance.getMobileImpl();
    }

    public static String getSex() {
        return instance.getSexImpl();
    }

    public static String getSource() {
        return instance.getSourceImpl();
    }

    public static String getUseDays() {
        return instance.getUseDaysImpl();
    }

    public static void requestUserInfo() {
        instance.requestUserInfoImpl();
    }

    public static void updateUserInfo(String key, String value, OnUserInfoChangedListener listener) {
        instance.updateUserInfoImpl(key, value, listener);
    }
}
