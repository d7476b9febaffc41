package com.sydator.tech.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the host framework's activity service. It also holds the host application's
 * Context, which whoever plays the host (the start example, the tests) sets before starting the
 * plug-in; every stand-in takes the Context from here.
 */
public class FrameworkService {
    public static Context hostContext;

    public static void startActivity(String packageName, Class<?> target, Bundle extras) {
        Intent intent = new Intent().setClassName(packageName, target.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        hostContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
