package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * a JS array a module fills.
 */
public interface WritableArray {
    void pushString(String value);
}
