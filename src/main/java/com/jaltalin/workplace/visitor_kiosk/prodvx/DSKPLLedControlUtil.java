package com.jaltalin.workplace.visitor_kiosk.prodvx;

import android.util.Log;

import com.jaltalin.workplace.visitor_kiosk.Shell;

/**
 * The DSKPL's red and green status LEDs, switched through their LED class nodes in the root
 * shell, relative to its start directory ("/" on the device). Each call leaves only its colour lit.
 */
public class DSKPLLedControlUtil {
    private static final String TAG = "DSKPLLedControlUtil";
    /**
     * volatile keeps other threads from seeing a half-built instance through the unlocked first
     * check.
     */
    private static volatile DSKPLLedControlUtil mInstance;

    private DSKPLLedControlUtil() {
    }

    public static DSKPLLedControlUtil getInstance() {
        if (mInstance == null) {
            synchronized (DSKPLLedControlUtil.class) {
                if (mInstance == null) {
                    mInstance = new DSKPLLedControlUtil();
                }
            }
        }
        return mInstance;
    }

    public void openRedLed() {
        setLeds(1, 0);
    }

    public void openGreenLed() {
        setLeds(0, 1);
    }

    public void openYellowLed() {
        // Yellow is both LEDs lit at once.
        setLeds(1, 1);
    }

    public void closeAllLed() {
        setLeds(0, 0);
    }

    private void setLeds(int red, int green) {
        try {
            // Both writes go to one su session, red first. A failure is only logged, so the LEDs
            // may be left half set.
            Shell.sudo("echo " + red + " > ./sys/class/leds/red/brightness\n"
                    + "echo " + green + " > ./sys/class/leds/green/brightness");
        } catch (Shell.ShellException e) {
            Log.e(TAG, "set leds error", e);
        }
    }
}
