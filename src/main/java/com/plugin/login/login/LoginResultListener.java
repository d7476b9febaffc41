/*
 * Receives the outcome of third-party logins started by LoginActivity and turns each result code
 * into a toast, picking the text by the source "type_wx" or "type_qq". Only result 0 with content
 * continues the flow. Its first content value becomes the auth code or access token for
 * LoginRequest, and LoginSession.checkLoginState then starts key init or the server login.
 */
package com.plugin.login.login;

import com.dradelia.tech.widget.CustomToast;
import com.sydator.sdk_component.LoginService;
import com.plugin.login.R;
import com.plugin.login.context.AppContextHolder;

import plugin.login.PluginTools;

/**
 * 登录结果监听
 */
public class LoginResultListener implements LoginService.OnLoginListener {
    /**
     * Created eagerly, and installed by MyActivator through LoginService.setLoginListener.
     */
    private static final LoginResultListener instance = new LoginResultListener();

    public static LoginResultListener getInstance() {
        return instance;
    }

    @Override
    public void onLogin(String source, int result, String... content) {
        switch (result) {
            case 3:
                CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.login_cancel));
                break;
            case 4:
                CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.login_auth_fail));
                break;
            // For results 103, 100, 5 and 105, a source other than the two known ones shows no
            // toast at all.
            case 103:
                if ("type_wx".equals(source)) {
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.wechat_no_install));
                } else if ("type_qq".equals(source)) {
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.qq_no_install));
                }
                break;
            case 100:
                if ("type_wx".equals(source)) {
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.wechat_init_fail));
                } else if ("type_qq".equals(source)) {
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.qq_init_fail));
                }
                break;
            case 5:
            case 105:
                if ("type_wx".equals(source)) {
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.wechat_need_update));
                } else if ("type_qq".equals(source)) {
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.qq_need_update));
                }
                break;
            case 0:
                // Only content[0] is read; any extra entries are ignored.
                if (content == null || content.length <= 0) {
                    //没有回调内容时按取消处理
                    CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.login_cancel));
                } else {
                    if ("type_wx".equals(source)) {
                        LoginRequest.setAuthCode(content[0]);
                    } else if ("type_qq".equals(source)) {
                        LoginRequest.setAccessToken(content[0]);
                    }
                    // With a source other than "type_wx" or "type_qq", this still runs, using
                    // whatever credential LoginRequest already holds.
                    LoginSession.getInstance().checkLoginState();
                }
                break;
            default:
                // Any result code not listed above falls back to the generic login failure text.
                CustomToast.show(PluginTools.getString(AppContextHolder.getInstance().getContext(),R.string.login_fail));
                break;
        }
    }
}
