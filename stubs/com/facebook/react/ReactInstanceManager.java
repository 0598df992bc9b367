package com.facebook.react;

import java.util.List;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * the instance manager, built from the host's packages.
 */
public class ReactInstanceManager {
    private final List<ReactPackage> packages;

    ReactInstanceManager(List<ReactPackage> packages) {
        this.packages = packages;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }
}
