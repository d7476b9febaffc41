package com.dradelia.tech.widget;

import android.widget.Toast;

import com.sydator.tech.service.FrameworkService;

/**
 * Stand-in for the host framework's toast: a short Toast from the host context.
 */
public class CustomToast {
    public static void show(String text) {
        Toast.makeText(FrameworkService.hostContext, text, Toast.LENGTH_SHORT).show();
    }
}
