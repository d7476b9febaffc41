package com.sydator.tech.service;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host framework's UI bus: registered services are offered each uri in turn
 * until one opens it.
 */
public abstract class UiBusService {
    private static final List<UiBusService> services = new ArrayList<>();

    public void register() {
        services.add(this);
    }

    public void unregister() {
        services.remove(this);
    }

    protected abstract boolean openUri(Uri uri, Bundle extras);

    /**
     * @return whether a registered service opened the uri
     */
    public static boolean dispatch(Uri uri, Bundle extras) {
        for (UiBusService service : new ArrayList<>(services)) {
            if (service.openUri(uri, extras)) {
                return true;
            }
        }
        return false;
    }
}
