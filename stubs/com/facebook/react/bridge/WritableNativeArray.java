package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * a JS array, read back by the host as a list.
 */
public class WritableNativeArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(values);
    }
}
