/*
 * Launches the kiosk's main screen once the device finishes booting. It first reads
 * ro.ms.serialnumber through a root shell and, if the value is non-empty, waits 10 seconds. It
 * then launches through a root am start on DEVICE_NAME_7315, or through a direct launcher intent
 * on other models.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.i("BootReceiver", "设备启动");
            try {
                String value = Shell.sudo("getprop ro.ms.serialnumber");
                if (value.length()!=0) {
                    Log.d("BootReceiver", "7510设备，Visitor app 延迟启动：" + value);
                    // Sleeps inside onReceive, which runs on the main thread, so the receiver is
                    // blocked for the full 10 seconds.
                    Thread.sleep(10000);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Shell.ShellException e) {
                // A failed property read is only logged; the delay is skipped but the launch below
                // still runs.
                Log.d("BootReceiver", "onReceive: " + e);
            }

            try {
                String deviceModel = SNUtils.getInstance(context).getAllDeviceModel();
                if (TextUtils.equals(deviceModel, SNUtils.DeviceModelName.DEVICE_NAME_7315)) {
                    ApkController.onRestartApp(BuildConfig.APPLICATION_ID, "MainActivity");
                } else {
                    Intent main = new Intent(context, MainActivity.class);
                    main.setAction(Intent.ACTION_MAIN);
                    main.addCategory(Intent.CATEGORY_LAUNCHER);
                    // A receiver context has no activity task, so NEW_TASK is needed to start the
                    // activity.
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(main);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
