/*
 * Process-wide holder for the module's Android Context and package name, both filled in by
 * MyActivator.onStart and read later by the router, the HTTP requests and the login listener. The
 * single instance is created lazily on the first getInstance call.
 */
package com.plugin.login.context;

import android.content.Context;

/**
 * 上下文持有
 */
public class AppContextHolder {

    private static AppContextHolder instance;

    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    private AppContextHolder() {

    }

    /**
     * 模块context
     */
    private Context context;
    /**
     * 模块包名
     */
    private String packageName;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
