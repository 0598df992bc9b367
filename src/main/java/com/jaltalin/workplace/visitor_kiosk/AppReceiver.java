/*
 * Relaunches the app after its package is replaced by an update. onReceive takes the package name
 * from the broadcast data, or uses this app's own name when the data is absent. It acts only if
 * that name starts with the application ID. restartAPP then picks a launch path by device model: a
 * root am start for DEVICE_NAME_7315, otherwise the package's launcher intent.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class AppReceiver extends BroadcastReceiver {
    private static final String TAG = AppReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // MY_PACKAGE_REPLACED carries no data: it is this app's own package
        String packageStr = intent.getData() != null ? intent.getDataString() : context.getPackageName();
        Log.i(TAG, "onReceive:升级了一个安装包，重新启动此程序\u00a0packageStr:" + packageStr + "\u00a0\u00a0action:" + intent.getAction());
        // getAction() is called directly, so the broadcast must carry an action.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            Log.i(TAG, "接收到package replaced");
            // Data looks like package:com.x, so the text after the last colon is the name. A bare
            // name has no colon: lastIndexOf gives -1 and substring(0) keeps it whole.
            String packageName = packageStr.substring(packageStr.lastIndexOf(":") + 1);
            // startsWith also accepts any package whose name merely begins with the application
            // ID.
            if (packageName.startsWith(BuildConfig.APPLICATION_ID)) {
                restartAPP(context, packageName);
            }
        }
    }

    public static void restartAPP(Context context, String newPackage) {
        try {
            String deviceModel = SNUtils.getInstance(context).getAllDeviceModel();

            if (TextUtils.equals(deviceModel, SNUtils.DeviceModelName.DEVICE_NAME_7315)) {
                // The boolean result is ignored, so a failed root launch goes unreported.
                ApkController.onRestartApp(newPackage, "MainActivity");
            } else {
                PackageManager packageManager = context.getPackageManager();
                // Returns null when the package has no launcher activity; then nothing is started.
                Intent intent = packageManager.getLaunchIntentForPackage(newPackage);
                Log.e(TAG, "获取启动intent：" + intent);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
