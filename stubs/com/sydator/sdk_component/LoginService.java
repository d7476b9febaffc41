package com.sydator.sdk_component;

import java.util.UUID;

/**
 * Stand-in for the third-party sign-in SDK (a sign-in service, not rebuilt): where the type's app
 * is installed it authorises at once with a fresh random code, else it answers 103.
 */
public class LoginService {
    private static OnLoginListener listener;

    public interface OnLoginListener {
        void onLogin(String source, int result, String... content);
    }

    public static void setLoginListener(OnLoginListener loginListener) {
        listener = loginListener;
    }

    public static void login(String type) {
        String app = "type_wx".equals(type) ? "com.tencent.mm" : "com.tencent.mobileqq";
        if (!SdkTools.isAppInstall(app)) {
            listener.onLogin(type, 103);
        } else {
            listener.onLogin(type, 0, UUID.randomUUID().toString());
        }
    }
}
