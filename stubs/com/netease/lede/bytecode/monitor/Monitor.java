package com.netease.lede.bytecode.monitor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the click monitor: it watches nothing and consumes nothing.
 */
public class Monitor {
    public static boolean onViewClick(View view) {
        return false;
    }

    public static boolean onTouchEvent(View view, MotionEvent event) {
        return false;
    }

    public static void onViewClickEnd(Object result) {
    }
}
