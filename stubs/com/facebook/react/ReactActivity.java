package com.facebook.react;

import android.app.Activity;

/**
 * Stand-in for React Native's Android package (its native libraries do not load on a JVM):
 * the activity that shows the JS app named by getMainComponentName.
 */
public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();
}
