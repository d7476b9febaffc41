/*
 * Requests AES key material from the server, sending a hashed device id and basic device details.
 * The constructor builds the parameters and sends at once, so start() is all a caller needs. The
 * result callback stores the keys and re-enters LoginSession.checkLoginState, which then moves on
 * to the login request.
 */
package com.plugin.login.login;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dradelia.tech.http.DataRequest;
import com.dradelia.tech.http.SimpleDataRequest;
import com.dradelia.tech.widget.CustomToast;
import com.sydator.tech.service.AppInfoService;
import com.sydator.tech.utils.Encrypt;
import com.plugin.login.context.AppContextHolder;

import plugin.login.PluginTools;

/**
 * 初始化应用
 */
public class InitMobAppRequest extends SimpleDataRequest<AesKeyInfo> {

    @Override
    public void onRequestCompleted(int errorCode, String errorDesc, AesKeyInfo data) {
        handleInitResult(errorCode, errorDesc, data);
    }

    /**
     * Params are filled before send(). The uniqueId is the MD5 of the device id, the same value
     * LoginRequest sends.
     */
    private InitMobAppRequest() {
        this.path = DataRequest.ucHostWithScheme + "/api/initMobApp.html";
        this.params.put("uniqueId", Encrypt.getMD5String(AppInfoService.getDeviceId()));
        this.params.put("systemVersion", Build.VERSION.RELEASE);
        this.params.put("resolution", getResolution());
        this.params.put("systemName", "android");
        this.params.put("mac", getMacAddress());
        this.params.put("deviceType", Build.BRAND + " " + Build.MODEL);

        send();
    }

    /**
     * 发起初始化应用请求，开始请求流程（使用者功能调用发起点）
     */
    public static void start() {
        new InitMobAppRequest();
    }


    public void handleInitResult(int errorCode, String errorDesc, AesKeyInfo data) {
        // 100 is the success code. On failure the error text is shown and LOGIN_FINISH is
        // broadcast so waiting pages can react; no retry is made.
        if (errorCode == 100) {
            LoginSession.getInstance().saveAesKeys(data.getAesId(), data.getAesKey());
            LoginSession.getInstance().checkLoginState();
        } else {
            CustomToast.show(errorDesc);
            PluginTools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");
        }
    }


    /**
     * Always puts the shorter side first, whatever the orientation: a 1920x1080 landscape display
     * gives "1080*1920".
     */
    public String getResolution() {
        DisplayMetrics displayMetrics = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        int mWidth = displayMetrics.widthPixels;
        int mHeight = displayMetrics.heightPixels;
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            mWidth = displayMetrics.heightPixels;
            mHeight = displayMetrics.widthPixels;
        }
        return mHeight + "*" + mWidth;
    }

    public String getMacAddress() {
        WifiManager wifi = (WifiManager) AppContextHolder.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives an empty string when no WifiManager is available.
        return wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

}
