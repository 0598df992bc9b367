package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * the host, listing the packages the app loads.
 */
public abstract class ReactNativeHost {
    private ReactInstanceManager reactInstanceManager;

    /**
     * The application is ignored in this stub, unlike React Native, whose host keeps it and
     * returns it from getApplication.
     */
    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(getPackages());
        }
        return reactInstanceManager;
    }
}
