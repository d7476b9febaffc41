/*
 * Lifecycle hook for the module. On start it registers the URI router, records the module Context
 * and package name that other classes read through AppContextHolder, creates the plugin providers
 * and installs the listener that receives third-party login results. On stop it only unregisters
 * the router.
 */
package com.plugin.login.context;

import com.sydator.sdk_component.LoginService;
import com.plugin.login.login.LoginResultListener;
import com.plugin.login.login.LoginSession;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 模块激活器
 */

public class MyActivator implements BundleActivator {

    private final LoginUiRouter uiRouter = new LoginUiRouter();

    @Override
    public void onStart(BundleContext context) {
        uiRouter.register();
        //上下文持有:
        AppContextHolder.getInstance().setContext(context.getAPKContext());
        AppContextHolder.getInstance().setPackageName(context.getBundle().getPackageName());

        // 初始化登录模块:初始化插件、设置登录回调
        LoginSession.getInstance().initPlugins();
        LoginService.setLoginListener(LoginResultListener.getInstance());
    }

    @Override
    public void onStop(BundleContext context) {
        uiRouter.unregister();
    }


}
