package com.dorvalor.systeminterfacelib;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, a hidden API, by reflection.
 */
public class SystemProperteisProxy {

    /**
     * Any failure, including a null value, gives def.
     */
    public static String getString(String key, String def) {
        try {
            // Outside Android this class is absent; the catch below then returns def.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The second argument is already the fallback; the null check only covers a null
            // result.
            String value = (String) get.invoke(null, key, def);
            return value != null ? value : def;
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
