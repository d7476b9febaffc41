package com.sydator.tech.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydator.tech.service.FrameworkService;

/**
 * Stand-in for the host framework's preference store: SharedPreferences of the given name, looked
 * up from the host context at each call.
 */
public class CustomPreference {
    private final String name;

    private CustomPreference(String name) {
        this.name = name;
    }

    public static CustomPreference get(String name) {
        return new CustomPreference(name);
    }

    private SharedPreferences preferences() {
        return FrameworkService.hostContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Object get(String key, Class<?> type) {
        Object value = preferences().getAll().get(key);
        return type.isInstance(value) ? value : null;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }
}
