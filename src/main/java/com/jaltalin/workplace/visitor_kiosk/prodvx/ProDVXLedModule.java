/*
 * Exposes LED control on ProDVX devices to React Native JavaScript as promise-returning methods.
 * To set a colour, it reads the device UUID from SNUtils and checks for the DSKPL prefix. DSKPL
 * devices go through DSKPLLedControlUtil's fixed red, green and yellow calls. Other devices get a
 * hex blue, green and red triple packed by LedControlUtil. Each method resolves true on success or
 * rejects with code "0" when an exception is thrown.
 */
package com.jaltalin.workplace.visitor_kiosk.prodvx;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltalin.workplace.visitor_kiosk.SNUtils;

public class ProDVXLedModule extends ReactContextBaseJavaModule {

    /**
     * Static and reassigned by every constructor call, so it holds the context of the most
     * recently built instance; controlProDVXLedLightColors reads it to reach SNUtils.
     */
    public static ReactApplicationContext reactContext;
    private static final String TAG = "ProDVXLedModule";

    public ProDVXLedModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void onCloseProDVXLed(Promise promise) {
        try {
            // Blocks the calling thread for 50 ms before switching every LED off; an interrupt or
            // LED failure lands in the catch and rejects the promise.
            Thread.sleep(50);
            LedControlUtil.getInstance().AllOff();
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("0", "onCloseLed error");
        }
    }

    @ReactMethod
    public void controlProDVXLedLightColors(String color, Promise promise) {
        Log.e("controlProDVXLed", String.valueOf(color));
        try {

            // The prefix may appear anywhere in the UUID, since any index other than -1 counts as
            // a match.
            boolean isDSKPLDevice = SNUtils.getInstance(reactContext).getUUID().indexOf(SNUtils.SNPrefix.SN_PREFIX_PRODVX_DSKPL) != -1;
            if (isDSKPLDevice) {
                this.changeDSKPLDeviceLed(color);
            } else {
                this.changeXPLNAndSLBNDeviceLed(color);
            }

            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("0", "controlLedLightColors error");
        }
    }

    private void changeDSKPLDeviceLed(String color) throws Exception {
        // Prefixing "color_" turns a null color into "color_null" rather than throwing; it and any
        // unknown code match no case, change nothing, and the caller's promise still resolves
        // true.
        switch ("color_" + color) {
            // Only A1, A2, led_on, B1 and led_off have effects on DSKPL devices; A2 and led_on
            // share the green LED.
            case "color_A1":
                DSKPLLedControlUtil.getInstance().openRedLed();
                break;
            case "color_A2":
            case "color_led_on":
                DSKPLLedControlUtil.getInstance().openGreenLed();
                break;
            case "color_B1":
                DSKPLLedControlUtil.getInstance().openYellowLed();
                break;
            case "color_led_off":
                DSKPLLedControlUtil.getInstance().closeAllLed();
                break;
        }
    }

    private void changeXPLNAndSLBNDeviceLed(String color) throws Exception {
        switch ("color_" + color) {
            case "color_A1":
                // Arguments are ordered blue, green, red, so A1 sends blue "FF", green "02", red
                // "02".
                openProDVXLed("FF", "02", "02");
                break;
            case "color_A2":
                openProDVXLed("0F", "FF", "02");
                break;
            case "color_A3":
                openProDVXLed("00", "00", "FF");
                break;
            case "color_A4":
                openProDVXLed("54", "81", "FF");
                break;
            case "color_B1":
                openProDVXLed("FF", "50", "05");
                break;
            case "color_B2":
                openProDVXLed("FF", "92", "05");
                break;
            case "color_B3":
                openProDVXLed("FF", "C3", "00");
                break;
            case "color_B4":
                openProDVXLed("FA", "FF", "00");
                break;
            case "color_C1":
                openProDVXLed("00", "61", "FF");
                break;
            case "color_C2":
                openProDVXLed("00", "72", "FF");
                break;
            case "color_C3":
                openProDVXLed("00", "AE", "FF");
                break;
            case "color_C4":
                openProDVXLed("00", "CC", "FF");
                break;
            case "color_D1":
                openProDVXLed("14", "14", "FF");
                break;
            case "color_D2":
                openProDVXLed("28", "14", "FF");
                break;
            case "color_D3":
                openProDVXLed("3C", "14", "FF");
                break;
            case "color_D4":
                openProDVXLed("50", "14", "FF");
                break;
            case "color_led_on":
                LedControlUtil.getInstance().AllOn();
                break;
            case "color_led_off":
                LedControlUtil.getInstance().AllOff();
                break;
        }
    }


    private void openLedColor(int ledSeg, int color, int sw) {
        LedControlUtil.getInstance().openLedColor(ledSeg, color, sw);
    }

    private void openProDVXLed(String blue, String green, String red) {
        // Packs the "fb" marker and three hex strings into one int via getLedColorValue, then
        // hands that value to setLedOn.
        LedControlUtil.getInstance().setLedOn(getLedColor("fb", blue, green, red));
    }

    private int getLedColor(String fb, String blue, String green, String red) {
        return LedControlUtil.getInstance().getLedColorValue(fb,blue,green,red);
    }

    @Override
    public String getName() {
        return TAG;
    }


}
