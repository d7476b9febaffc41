package org.osgi.framework;

import android.content.Context;

/**
 * Stand-in for the host framework's bundle context: what the host hands to a plug-in it starts.
 */
public class BundleContext {
    private final Context apkContext;
    private final Bundle bundle;

    public BundleContext(Context apkContext, String packageName) {
        this.apkContext = apkContext;
        this.bundle = new Bundle(packageName);
    }

    public Context getAPKContext() {
        return apkContext;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
