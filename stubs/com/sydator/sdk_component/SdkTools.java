/*
 * Reports a package as installed when the host PackageManager finds it.
 */
package com.sydator.sdk_component;

import android.content.pm.PackageManager;

import com.sydator.tech.service.FrameworkService;

/**
 * Stand-in for the sign-in SDK's helpers.
 */
public class SdkTools {
    public static boolean isAppInstall(String packageName) {
        try {
            FrameworkService.hostContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
