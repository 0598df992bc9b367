package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * a module JS reaches by its name.
 */
public interface NativeModule {
    String getName();
}
