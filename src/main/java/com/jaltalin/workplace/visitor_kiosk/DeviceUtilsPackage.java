/*
 * Hands React Native three native modules, and no view managers, when MainApplication's host asks
 * for its packages. Each call to createNativeModules builds new module instances bound to the
 * context it is given.
 */
package com.jaltalin.workplace.visitor_kiosk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jaltalin.workplace.visitor_kiosk.prodvx.ProDVXLedModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtilsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list keeps this order when it is handed over; the three modules are constructed with
        // the same context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceUtils(reactContext));
        modules.add(new DeviceUtilsModule(reactContext));
        modules.add(new ProDVXLedModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
