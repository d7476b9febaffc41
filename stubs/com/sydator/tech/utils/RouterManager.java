package com.sydator.tech.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's router table: uri host to page class.
 */
public class RouterManager {
    private final Map<String, Class> hosts = new HashMap<>();

    public void addHost(String host, Class page) {
        hosts.put(host, page);
    }

    public Class getClassByHost(String host) {
        return hosts.get(host);
    }
}
