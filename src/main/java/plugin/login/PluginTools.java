/*
 * Resolves string and color resources through the application context held by AppContextHolder.
 * The tests show the holder gets the host context when the plug-in starts, so these helpers belong
 * after that start.
 */
package plugin.login;

import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.sydator.tech.utils.Tools;
import com.plugin.login.context.AppContextHolder;

public class PluginTools extends Tools {
    @NonNull
    public static String getLocalizedString(@StringRes int id, Object... args) {
        // The application context comes from the holder, so callers need no Context of their own.
        return Tools.getString(AppContextHolder.getInstance().getContext(), id, args);
    }

    /**
     * Reads the context from the same holder as getLocalizedString, so the same start-up order
     * applies.
     */
    public static int getColorValue(@ColorRes int id) {
        return Tools.getColor(AppContextHolder.getInstance().getContext(), id);
    }
}
