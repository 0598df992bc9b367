package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * a view manager a package may offer.
 */
public abstract class ViewManager {
}
