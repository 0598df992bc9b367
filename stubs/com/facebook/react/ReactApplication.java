package com.facebook.react;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * an application that holds a React Native host.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
