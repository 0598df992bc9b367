package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * a JS object, built by the host from a map.
 */
public class ReadableNativeMap implements ReadableMap {
    private final HashMap<String, Object> map;

    public ReadableNativeMap(Map<String, Object> map) {
        this.map = new HashMap<>(map);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(map);
    }
}
