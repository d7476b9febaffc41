/*
 * Routes URIs from the host app into this module. A URI whose host is registered opens the mapped
 * activity, and the "relogin" host logs the account out and starts a fresh login. Activities are
 * launched through the host framework under the package name stored in AppContextHolder.
 */
package com.plugin.login.context;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.service.FrameworkService;
import com.sydator.tech.service.UiBusService;
import com.sydator.tech.utils.RouterManager;
import com.sydator.tech.utils.Tools;
import com.plugin.login.login.LoginActivity;

/**
 * 登录模块入口（接受宿主应用的登录请求）
 *
 */
public class LoginUiRouter extends UiBusService {
    private final RouterManager router = new RouterManager();

    /**
     * 对宿主应用暴露出来的路由表
     */
    public LoginUiRouter() {
        //login host uri
        router.addHost("login", LoginActivity.class);
    }

    /**
     * Returns false only when the host is neither registered nor "relogin". For "relogin", backUri
     * is read from the bundle built out of the URI query and srcExtras, and is passed on to login.
     */
    protected boolean openUri(@NonNull Uri uri, Bundle srcExtras) {
        boolean hasOpenPage = true;
        String host = uri.getHost();
        Class targetPage = router.getClassByHost(host);
        if (targetPage != null) {
            Bundle bundle = Tools.getQueryParams(uri.toString(), srcExtras);
            openActivity(targetPage, bundle);
        } else if ("relogin".equals(host)) {
            Bundle bundle = Tools.getQueryParams(uri.toString(), srcExtras);
            AccountInfoService.logout();
            AccountInfoService.login(bundle.getString("backUri"));
        } else {
            hasOpenPage = false;
        }
        return hasOpenPage;
    }

    /**
     * 自定义开启页面方法
     */
    public static void openActivity(Class<? extends Activity> target, Bundle bundle) {
        // Relies on MyActivator.onStart having stored the package name beforehand.
        FrameworkService.startActivity(AppContextHolder.getInstance().getPackageName(), target, bundle);
    }

}
