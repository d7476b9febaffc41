package org.osgi.framework;

/**
 * Stand-in for the host framework's plug-in entry point: the host calls onStart when it loads the
 * plug-in and onStop when it unloads it.
 */
public interface BundleActivator {
    void onStart(BundleContext context);

    void onStop(BundleContext context);
}
