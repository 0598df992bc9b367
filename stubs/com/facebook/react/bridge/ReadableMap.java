package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * a JS object handed to a module.
 */
public interface ReadableMap {
}
