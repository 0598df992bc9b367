/*
 * Installs, uninstalls and launches apps, using root shell commands when su is available and
 * system intents otherwise. Most root paths start a su process, write shell lines to its stdin,
 * and close stdin so the shell ends. They then map the exit code through returnResult. install,
 * uninstall and onRestartApp first probe root with hasRootPerssion, which starts its own su
 * process, so their root paths spawn two su processes. onExecuteSuCommand is the only path that
 * judges success by scanning the error stream for the text Failure rather than by exit code.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

public class ApkController {

    /*******************************************************************************
     * 有 root 权限时静默安装（DS7315 走 installUseRoot），否则通过意图安装
     *******************************************************************************/
    public static boolean install(Context context, String path, String deviceModel) {
        if (hasRootPerssion()) {
            //有root权限，利用静默安装实现
            Log.i("install", "有root权限，利用静默安装实现");
            Log.i("install", "apkPath:" + path);
            // TextUtils.equals tolerates null, so a null deviceModel goes to clientInstall. The
            // two root paths differ in how they judge success: installUseRoot reads error output,
            // while clientInstall reads the exit code.
            if (TextUtils.equals(deviceModel, SNUtils.DeviceModelName.DEVICE_NAME_7315)) {
                return installUseRoot(path);
            }
            return clientInstall(path);
        } else {
            //没有root权限，利用意图进行安装
            Log.i("install", "没有root权限，利用意图进行安装");
            // Here true only means the installer screen was started; false only means the file was
            // missing. Neither tells whether installation finished.
            return onNormalInstallApk(context, path);
        }
    }

    /*******************************************************************************
     * 判断是否存在apk包名
     *******************************************************************************/
    public static boolean havePackageName(Activity activity, String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        // Flags 0 returns package entries without extra details. The comparison below ignores
        // case, so "Com.A" matches "com.a".
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); i++) {
            if (packInfos.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /*******************************************************************************
     * 卸载APP
     *******************************************************************************/
    public static boolean uninstall(String packageName, Context context) {
        if (hasRootPerssion()) {
            //有root权限，利用静默卸载实现
            return clientUninstall(packageName);
        } else {
            //没有root权限，利用意图进行卸载
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            // A receiver or application context has no activity task, so starting an activity from
            // it needs NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须添加这条
            context.startActivity(intent);
            // Returns true once the uninstall dialog is launched; whether the user confirms is not
            // known here.
            return true;
        }
    }

    /**
     * 判断是否有root权限
     */
    public static boolean hasRootPerssion() {
        PrintWriter printWriter = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            // Nothing is written, and closing stdin ends the su shell at once, so its exit code
            // alone reports whether su was granted.
            printWriter = new PrintWriter(process.getOutputStream());
            printWriter.flush();
            printWriter.close();
            int value = process.waitFor();
            return returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Hands the APK to the system installer through an ACTION_VIEW intent.
     */
    private static boolean onNormalInstallApk(Context context, String apkPath) {
        File dataDir = new File(apkPath);
        if (!dataDir.exists()) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri realUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0及其以上版本
            realUri = FileProvider.getUriForFile(context, "com.jaltalin.workplace.visitor_kiosk.provider", dataDir);
            // Lets the receiving installer read the content URI for this intent.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            realUri = Uri.fromFile(dataDir);
        }
        i.setDataAndType(realUri, "application/vnd.android.package-archive");
        context.startActivity(i);
        return true;
    }

    /**
     * 客户端静默安装部分代码。
     * 但是此种安装模式一般需要系统权限或者root权限
     */
    public static boolean clientInstall(String apkPath) {
        PrintWriter printWriter = null;
        Process process = null;
        try {
            Log.i("clientInstall", "开始静默安装");
            Log.i("clientInstall", "apkPath:" + apkPath);
            process = Runtime.getRuntime().exec("su");
            printWriter = new PrintWriter(process.getOutputStream());
            // Opens the APK file to all users so pm, running in the shell, can read it.
            printWriter.println("chmod 777 " + apkPath);
            printWriter.println("export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
            // -r replaces an already installed app and keeps its data.
            printWriter.println("pm install -r " + apkPath);
            Log.i("clientInstall", " 已经执行安装命令");
            printWriter.flush();
            // Closing stdin ends the shell after the three lines, so waitFor returns the status of
            // the last command, pm install.
            printWriter.close();
            int value = process.waitFor();
            return returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Runs one command in a su shell, then sends exit. Success is decided from the shell's error
     * output, not its exit code.
     */
    public static boolean onExecuteSuCommand(String command) {
        Process process = null;
        OutputStream dos = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("su");
            //获取输出流，向文件写入内容
            dos = process.getOutputStream();
            String command1 = command + "\n";
            dos.write(command1.getBytes());
            dos.flush();
            // exit ends the shell; without it waitFor would block on a shell still waiting for
            // input.
            dos.write("exit\n".getBytes());
            dos.flush();
            // The exit code is only logged, so a non-zero code with no Failure text still returns
            // true.
            int result = process.waitFor();
            Log.d("ApkController", "onExecSuCommand result " + result);

            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getErrorStream()));
            StringBuilder msg = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                msg.append(line);
            }
            Log.d("ApkController", "onExecSuCommand msg is " + msg);
            // Error output containing Failure anywhere gives false, and an empty error stream
            // gives true.
            return !msg.toString().contains("Failure");
        } catch (Exception e) {
            Log.e("ApkController", e.getMessage(), e);
            return false;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static boolean installUseRoot(String path) {
        // A null or empty path throws instead of returning false, and install doesn't catch it, so
        // the exception reaches install's caller.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Please check apk file path!");
        }

        // The path is placed into the shell line unquoted, so it must not contain spaces or shell
        // metacharacters.
        String command = "pm install -r " + path;
        return onExecuteSuCommand(command);
    }

    /**
     * 客户端静默卸载部分代码。
     * 但是此种安装模式一般需要系统权限
     */
    public static boolean clientUninstall(String pkgName) {
        PrintWriter printWriter = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            printWriter = new PrintWriter(process.getOutputStream());
            printWriter.println("LD_LIBRARY_PATH=/vendor/lib:/system/lib ");
            // Without -k, pm also removes the app's data.
            printWriter.println("pm uninstall " + pkgName);
            printWriter.flush();
            printWriter.close();
            int value = process.waitFor();
            return returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public static boolean onRestartApp(String packageName, String className) {
        // The component is package/package.className, so the activity must sit directly in the
        // root package. For example, (com.a, MainActivity) gives com.a/com.a.MainActivity.
        String command = "am start -n " + packageName + "/" + packageName + "." + className;

        // Without root nothing is launched and false is returned.
        if (hasRootPerssion()) {
            return onExecuteSuCommand(command);
        }
        return false;
    }

    /**
     * 静默启动APK
     *
     * @param packageName 包名
     */
    public static boolean startApp(String packageName, String className) {
        // The 3-second sleep runs inside the shell, so waitFor below blocks the caller for at
        // least that long.
        String command = "sleep 3; am start -n " + packageName + "/" + packageName + "." + className;
        Process process = null;
        try {
            Log.i("startApp", "开始启动app");
            // sh -c runs the ;-joined line as one script, using plain sh rather than su, so am
            // start runs with this app's own permissions.
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            Log.i("startApp", "命令执行");
            int value = process.waitFor();
            return returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Asks a su shell to launch MainActivity after 5 seconds. It returns without waiting, so the
     * launch happens after this method has ended.
     */
    public static void execLinuxCommand() {
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        OutputStream out;
        try {
            proc = runtime.exec("su"); //切换到root帐号
            out = proc.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);

            // The trailing newline submits the line to the shell; the stream is left open, and the
            // process is not waited on.
            dos.writeBytes("sleep 5; am start -n com.jaltalin.workplace.visitor_kiosk/com.jaltalin.workplace.visitor_kiosk.MainActivity\n");
            dos.flush();
            Log.i("execLinuxCommand", "准备重启");

        } catch (IOException e) {
            Log.i("execLinuxCommand", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 以 root 将 apk 复制到 /system/app 并重启设备
     */
    public static boolean copy2SystemApp(String sourcePath) {
        PrintWriter printWriter = null;
        Process process = null;
        try {
            Log.i("copy2SystemApp", "将文件复制到system/app 目录");
            Log.i("copy2SystemApp", sourcePath);
            /***************执行mount等命令的时候，初步是要执行su命令，检测是否有root权限*****************/
            process = Runtime.getRuntime().exec("su");
            printWriter = new PrintWriter(process.getOutputStream());
            String fileName = "com.jaltalin.workplace.visitor_kiosk-release-v2.2.5.apk";
            Log.e("copy2SystemApp", "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system");
            // /system is remounted writable for the copy, and read-only again before the reboot.
            // The block device and filesystem type are fixed in the command.
            printWriter.println("mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system");
            // Redirecting cat output writes the file as root. The target name is fixed, so each
            // call overwrites the same file in /system/app.
            String command = "cat " + sourcePath + " > /system/app/" + fileName;
            Log.e("copy2SystemApp", command);
            printWriter.println(command);

            command = "chmod 777 /system/app/" + fileName + " -R";
            Log.e("copy2SystemApp", command);
            printWriter.println(command);
            Log.e("copy2SystemApp", "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system");
            printWriter.println("mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system");
            // reboot follows the read-only remount, so /system is back to read-only before the
            // device restarts.
            printWriter.println("reboot");
            printWriter.println("exit");
            printWriter.flush();
            printWriter.close();
            int value = process.waitFor();
            return returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Only exit code 0 is success. 1 and every other code, negatives included, give false.
     */
    private static boolean returnResult(int value) {
        // 代表成功
        if (value == 0) {
            return true;
        } else if (value == 1) { // 失败
            return false;
        } else { // 未知情况
            return false;
        }
    }
}
