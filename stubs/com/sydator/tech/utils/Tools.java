package com.sydator.tech.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.sydator.tech.content.BaseBroadcastReceiver;
import com.sydator.tech.service.FrameworkService;
import com.sydator.tech.service.UiBusService;

/**
 * Stand-in for the host framework's helpers that plug-ins use.
 */
public class Tools {
    /**
     * The host's scheme: a bare name such as "login?x=1" becomes an uri whose host is "login".
     */
    public static final String HOST_SCHEME = "sydator";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getString(Context context, int id, Object... args) {
        return context.getString(id, args);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static void sendBroadcast(String action) {
        BaseBroadcastReceiver.send(action);
    }

    public static void openUri(String uri) {
        openUri(uri, null);
    }

    /**
     * Offers the uri to the UI bus; one that no service opens goes out as an ACTION_VIEW intent.
     */
    public static void openUri(String uri, Bundle extras) {
        Uri target = Uri.parse(uri.contains("://") ? uri : HOST_SCHEME + "://" + uri);
        if (!UiBusService.dispatch(target, extras)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras != null) {
                intent.putExtras(extras);
            }
            FrameworkService.hostContext.startActivity(intent);
        }
    }

    /**
     * @return a new Bundle with the extras plus each name=value after '?' (of the whole string
     * when it has no '?')
     */
    public static Bundle getQueryParams(String uri, Bundle extras) {
        Bundle params = extras == null ? new Bundle() : new Bundle(extras);
        for (String pair : uri.substring(uri.indexOf('?') + 1).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.putString(pair.substring(0, equals), Uri.decode(pair.substring(equals + 1)));
            }
        }
        return params;
    }
}
