package com.jaltalin.workplace.visitor_kiosk;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * The name of the JS app that React Native renders in this activity.
     */
    @Override
    protected String getMainComponentName() {
        // Must equal the name the JS bundle registers its root component under.
        return "visitor_kiosk";
    }
}
