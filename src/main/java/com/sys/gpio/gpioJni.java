/*
 * Loads the native gpio_control library on first class use and exposes one native GPIO call taking
 * pin, command and value.
 */
package com.sys.gpio;

public class gpioJni {
    static {
        System.loadLibrary("gpio_control");
    }

    public static native int ioctl_gpio(int pin, int cmd, int value);
}
