package org.osgi.framework;

/**
 * Stand-in for the host framework's description of a loaded plug-in.
 */
public class Bundle {
    private final String packageName;

    public Bundle(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
