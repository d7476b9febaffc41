/*
 * Register adds the receiver to a static list; send gives each matching filter a new empty Bundle,
 * looping over a copy of that list.
 */
package com.sydator.tech.content;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host framework's in-process broadcasts: a registered receiver's filters hear
 * each action sent with Tools.sendBroadcast.
 */
public abstract class BaseBroadcastReceiver {
    private static final List<BaseBroadcastReceiver> registered = new ArrayList<>();
    private final Map<String, BaseBroadcastFilter> filters = new HashMap<>();

    public abstract void addFilters();

    public void addFilter(String action, BaseBroadcastFilter filter) {
        filters.put(action, filter);
    }

    public void register() {
        addFilters();
        registered.add(this);
    }

    public void unregister() {
        registered.remove(this);
    }

    public static void send(String action) {
        for (BaseBroadcastReceiver receiver : new ArrayList<>(registered)) {
            BaseBroadcastFilter filter = receiver.filters.get(action);
            if (filter != null) {
                filter.onReceiver(new Bundle());
            }
        }
    }
}
