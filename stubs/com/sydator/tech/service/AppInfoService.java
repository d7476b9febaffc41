package com.sydator.tech.service;

import com.sydator.tech.utils.CustomPreference;

import java.util.UUID;

/**
 * Stand-in for the host framework's app-info service: a device id made once and kept in the
 * host's preferences.
 */
public class AppInfoService {
    public static String getDeviceId() {
        CustomPreference preference = CustomPreference.get("device_info");
        String deviceId = (String) preference.get("deviceId", String.class);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preference.put("deviceId", deviceId);
        }
        return deviceId;
    }
}
