/*
 * Exposes device controls to React Native JavaScript. These cover root shell commands, volume
 * through one AudioContorl built with the module, system-bar broadcasts and SD card state. Methods
 * taking a Promise answer by resolving or rejecting it; the others return nothing to JS. Volume
 * calls first set the stream type on the shared audioControl and then act on it. That type
 * persists between calls, and setFlag does not set it.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

public class DeviceUtilsModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext rnContext;
    private static final String TAG = "DeviceUtilsModule";
    private AudioContorl audioControl;
    /**
     * Custom broadcast actions; the component that hides or shows the bar must listen for these
     * exact strings.
     */
    static final String HIDE_BAR = "android.intent.action.HIDE_BAR";
    static final String SHOW_BAR = "android.intent.action.SHOW_BAR";

    DeviceUtilsModule(ReactApplicationContext context) {
        super(context);
        this.rnContext = context;
        this.audioControl = new AudioContorl(context);
    }

    @Override
    public String getName() {
        // JavaScript looks up the module by this name, so changing TAG renames the module for JS.
        return TAG;
    }

    @ReactMethod
    public void createCalendarEvent(String name, String location) {
        Log.d(
                TAG,
                "Create event called with name: " + name
                        + " and location: " + location);
    }

    @ReactMethod
    public void RNcommand(String command, Promise promise) throws IOException {
        try {
            // Resolves with the command's output string; a ShellException becomes a rejection with
            // code "0".
            promise.resolve(Shell.sudo(command));
        } catch (Shell.ShellException e) {
            promise.reject("0", "command faild" + e);
        }
    }

    @ReactMethod
    public void setSystemUIHidden(Boolean isHidden, Promise promise) {
        promise.resolve("Brige");
    }

    @ReactMethod
    public void controlVolume(int type, int volume, Promise promise) {
        this.audioControl.setAudioType(type);
        // Whatever status setVoice100 returns is passed unchanged to JS.
        int status = this.audioControl.setVoice100(volume);
        Log.d(TAG, "Control volume : " + status);
        promise.resolve(status);
    }

    @ReactMethod
    public void stepAdjustVolume(int type, int flag, Promise promise) {
        this.audioControl.setAudioType(type);
        // flag 0 calls subVoiceSystem and flag 1 calls addVoiceSystem. Any other value changes
        // nothing but still resolves.
        if (flag==0) {
            this.audioControl.subVoiceSystem();
        }
        if (flag==1) {
            this.audioControl.addVoiceSystem();
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void getVolume(int type, Promise promise) {
        this.audioControl.setAudioType(type);
        // The type is set just above, so this reading is for the stream JS asked about.
        int volume =this.audioControl.get100CurrentVolume();
        Log.d(TAG, "Current volume : " + volume);
        promise.resolve(volume);
    }

    @ReactMethod
    public void setFlag(int flag) {
        this.audioControl.setFlag(flag);
    }

    @ReactMethod
    public void hideBar() {
        Intent intent = new Intent();
        intent.setAction(HIDE_BAR);
        rnContext.sendBroadcast(intent);
    }

    @ReactMethod
    public void showBar(Promise promise) {
        Intent intent = new Intent();
        intent.setAction(SHOW_BAR);
        rnContext.sendBroadcast(intent);
        promise.resolve(null);
    }

    @ReactMethod
    public void isSDCardEnable(Promise promise) {
        // True only for MEDIA_MOUNTED; a read-only mount reports a different state and gives
        // false.
        promise.resolve(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
    }
}
