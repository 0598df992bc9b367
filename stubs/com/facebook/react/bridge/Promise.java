package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * the promise a JS call gets its answer through.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
