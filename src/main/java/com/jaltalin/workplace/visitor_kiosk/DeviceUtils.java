/*
 * Exposes device and hardware control to a React Native JavaScript layer as a native module, where
 * each @ReactMethod settles the Promise it is handed. Root shell commands from adbCommand write
 * values into sysfs nodes for the backlight and one kind of LED. Native JNI classes drive GPIO
 * pins and a second kind of LED. Serial number, model, LoRa and printer work goes to helper
 * singletons, all built from the static reactContext. For brightness, screenController turns a
 * percent into 0–255, and controllerScreenBrightness then picks window brightness or a backlight
 * write based on the reported model.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.dorvalor.systeminterfacelib.ElcSystemUtils;
import com.example.elcapi.jnielc;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.sys.gpio.gpioJni;
import com.jaltalin.workplace.visitor_kiosk.lora.CommandUtils;
import com.jaltalin.workplace.visitor_kiosk.lora.LoRaUtils;
import com.jaltalin.workplace.visitor_kiosk.print.NetPrinterUtils;
import com.jaltalin.workplace.visitor_kiosk.print.OnPrinterListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

public class DeviceUtils extends ReactContextBaseJavaModule {

  /**
   * Static so that the static installApk and the getInstance calls can reach it. It is set only in
   * the constructor, so it stays null until a module has been built, and the last module built
   * wins.
   */
  public static ReactApplicationContext reactContext;

  public DeviceUtils(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name through the bridge's NativeModules.
    return "DeviceUtils";
  }

  /**
   * Starts a root shell with su, feeds it the command followed by exit, reads all of stdout into
   * one space-joined string that is only logged, then waits for the process. Returns "1" once that
   * whole sequence runs without an exception and "0" otherwise. The command's own exit status is
   * never read, so "1" means the command was delivered to the shell, not that it had an effect.
   */
  public String adbCommand(String command) {
    String result = "0";
    try {
      Process mProcess = Runtime.getRuntime().exec("su");//获取到root权限
      DataOutputStream os = new DataOutputStream(mProcess.getOutputStream());
      os.writeBytes(command + "\n");
      // The trailing exit makes the su shell end and close its stdout, which lets the readLine
      // loop below reach end of stream instead of blocking.
      os.writeBytes("exit\n");
      os.flush();

      BufferedReader reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));

      StringBuffer result_buf = new StringBuffer();
      String s;
      // Only stdout is drained; stderr from the command is not read here.
      while ((s = reader.readLine()) != null) {
        result_buf.append(s + " ");
      }
      String execLogResult = result_buf.toString();
      Log.d("Morgan2 ",execLogResult);

      os.close();
      mProcess.waitFor();
      mProcess.destroy();
      result = "1";
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @ReactMethod
  public void screenController(String controllerValue, Promise promise) {
    try {
      int controllerValueInt = Integer.parseInt(controllerValue);
      // Scales a 0–100 percent onto 0–255 and truncates. For example "50" gives 127.5, then 127.
      // Input outside 0–100 is not clamped here. Non-numeric text throws NumberFormatException,
      // which the catch below turns into a reject. On success, controllerScreenBrightness settles
      // the promise itself.
      double temp = controllerValueInt * 0.01 * 255.0;
      controllerScreenBrightness((int) temp, promise);

    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("0", "controllerScreenBrightness error");
    }
  }

  // 屏幕亮度条最右
  @ReactMethod
  public void setScreenMaxBrightest(Promise promise) {
    // Passes the raw maximum of 255 directly, skipping the percent conversion in screenController.
    controllerScreenBrightness(255, promise);
  }

  // 屏幕亮度条最左
  @ReactMethod
  public void setScreenMinBrightest(Promise promise) {
    // Passes the raw minimum of 0 directly, with no percent conversion.
    controllerScreenBrightness(0, promise);
  }

  @ReactMethod
  public void controlLedLightColors(String color, Promise promise) {
    try { // color: A2 (B3...)
      String temp = "color_" + color;
      String ret = "0";
      // Prefixing "color_" lets a null color fall through as "color_null" instead of throwing in
      // the switch. A code with no case leaves ret at "0" and still resolves, so JavaScript gets
      // "0" for an unknown code and "1" or "0" from adbCommand otherwise.
      switch (temp) {
        case "color_A1":
          ret = adbCommand("echo w 0x04 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_A2":
          ret = adbCommand("echo w 0x05 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_A3":
          ret = adbCommand("echo w 0x06 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_A4":
          ret = adbCommand("echo w 0x7 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_B1":
          ret = adbCommand("echo w 0x08 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_B2":
          ret = adbCommand("echo w 0x0C > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_B3":
          ret = adbCommand("echo w 0x10 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_B4":
          ret = adbCommand("echo w 0x14 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_C1":
          ret = adbCommand("echo w 0x15 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_C2":
          ret = adbCommand("echo w 0x11 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_C3":
          ret = adbCommand("echo w 0x0D > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_C4":
          ret = adbCommand("echo w 0x09 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_D1":
          ret = adbCommand("echo w 0x0A > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_D2":
          ret = adbCommand("echo w 0x0E > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_D3":
          ret = adbCommand("echo w 0x12 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_D4":
          ret = adbCommand("echo w 0x16 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_led_off":
          ret = adbCommand("echo w 0x02 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
        case "color_led_on":
          ret = adbCommand("echo w 0x03 > ./sys/devices/platform/led_con_h/zigbee_reset");
          break;
      }
      promise.resolve(ret);
    } catch (UnsupportedOperationException e) {
      promise.reject("0", "controlLedLightColors error");
    }
  }

  @ReactMethod
  public void getSerialNumber(Promise promise) {
    try {
      // Passes true, while getSerialNumberNotUUID passes false and is otherwise the same. A null
      // or empty result rejects, just as an exception does.
      SNUtils snUtils = SNUtils.getInstance(DeviceUtils.reactContext);
      String serialNumber = snUtils.getAllDeviceSerialNumber(true);
      if (!TextUtils.isEmpty(serialNumber)) {
        promise.resolve(serialNumber);
      } else {
        promise.reject("0", "getSerialNumber error");
      }
    } catch (Exception e) {
      promise.reject("0", "getSerialNumber error");
    }
  }

  @ReactMethod
  public void getSerialNumberNotUUID(Promise promise) {
    try {
      SNUtils snUtils = SNUtils.getInstance(DeviceUtils.reactContext);
      String serialNumber = snUtils.getAllDeviceSerialNumber(false);
      if (!TextUtils.isEmpty(serialNumber)) {
        promise.resolve(serialNumber);
      } else {
        promise.reject("0", "getSerialNumber error");
      }
    } catch (Exception e) {
      promise.reject("0", "getSerialNumber error");
    }
  }

  @ReactMethod
  public void getDeviceUUID(Promise promise) {
    try {
      SNUtils snUtils = SNUtils.getInstance(DeviceUtils.reactContext);
      // A null or empty UUID rejects with the same message as a thrown exception, so the caller
      // cannot tell the two apart.
      String deviceUUID = snUtils.getUUID();
      if (!TextUtils.isEmpty(deviceUUID)) {
        promise.resolve(deviceUUID);
      } else {
        promise.reject("0", "getDeviceUUID error");
      }
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("0", "getDeviceUUID error");
    }
  }

  @ReactMethod
  public void getModel(Promise promise) {
    try {
      SNUtils snUtils = SNUtils.getInstance(DeviceUtils.reactContext);
      String model = snUtils.getAllDeviceModel();
      if (!TextUtils.isEmpty(model)) {
        promise.resolve(model);
      } else {
        promise.reject("0", "getModel error");
      }
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("0", "getModel error");
    }
  }

  @ReactMethod
  public void getDeviceCurrentTimeZone(Promise promise) {
    try {
      TimeZone currentZone = TimeZone.getDefault();
      int offset = currentZone.getOffset(System.currentTimeMillis());
      // Builds "UTC±hours[:minutes] ID" from the current offset, so daylight saving is included.
      // For example 19800000 ms gives 5 hours, and the nonzero remainder adds 19800000/60000 % 60
      // = 30, giving "UTC+5:30 Asia/Kolkata". For -12600000 the sign comes from offset and the
      // digits from its absolute value, giving "UTC-3:30". An offset of 0 gives "UTC+0".
      String currentTimeZone = "UTC" + (offset < 0 ? "-" : "+") + Math.abs(offset) / 3600000
        + (offset % 3600000 != 0 ? ":" + Math.abs(offset) / 60000 % 60 : "") + " " + currentZone.getID();
      promise.resolve(currentTimeZone);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("0", "Get Device Current TimeZone error" + e.getMessage());
    }
  }

  @ReactMethod
  public void getDeviceCurrentTimeZoneOffset(Promise promise) {
    try {
      TimeZone currentZone = TimeZone.getDefault();
      // Resolves fractional hours as a double. For example 19800000 / 3600000.0 = 5.5, and
      // -12600000 gives -3.5.
      double currentTimeZoneOffset = currentZone.getOffset(System.currentTimeMillis()) / 3600000.0;
      promise.resolve(currentTimeZoneOffset);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("0", "Get Device Current TimeZone Offset error" + e.getMessage());
    }
  }

  @ReactMethod
  public void openGooglePlay(Promise promise) {
    try {
      String packageName = reactContext.getPackageName();
      // First targets the store app by pinning the intent to its package. If startActivity throws,
      // for instance when that app is absent, the catch retries with the web URL in any viewer,
      // and only that second failure rejects. FLAG_ACTIVITY_NEW_TASK is needed because the start
      // comes from the application context, not from an Activity.
      if (packageName != null) {
        Uri build = Uri.parse("market://details?id=" + reactContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, build);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactContext.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Uri build = Uri.parse("https://play.google.com/store/apps/details?id=" +
        reactContext.getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, build);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        reactContext.startActivity(intent);
      } catch (Exception notFound) {
        promise.reject("0", "open google play error");
        return;
      }
    }
    promise.resolve("on open google play");
  }

  /**
   * Checks resolveActivity before each start instead of catching an exception. It tries the store
   * URI, then the web URI, and does nothing if neither has a handler.
   */
  private void startGooglePlay() {
    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
    // 方式一:用GooglePlay打开并跳转到APP，必须知道应用的包名
    goToMarket.setData(Uri.parse("market://details?id=" + reactContext.getPackageName()));
    if (goToMarket.resolveActivity(reactContext.getPackageManager()) != null) {
      reactContext.startActivity(goToMarket);
    } else {
      /*方式二：当不能通过GooglePlay打开应用时，可以通过浏览器来打开应用： "https://play.google.com/store/apps/details?id=应用的包名"*/
      //Uri.parse 这个解析这个uri
      goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + reactContext.getPackageName()));
      if (goToMarket.resolveActivity(reactContext.getPackageManager()) != null) {
        // 检测是否存在上述中的任一情况
        reactContext.startActivity(goToMarket);
      }
    }
  }


  /**
   * Rejects when the model string is null or empty. When the model equals DEVICE_NAME_ANDROID it
   * changes only the current window's brightness and resolves at once, before the UI-thread update
   * runs. For any other model it writes value into the backlight sysfs node through root and
   * rejects unless adbCommand reports "1".
   */
  private void controllerScreenBrightness(int value, Promise promise) {
    try {
      SNUtils snUtils = SNUtils.getInstance(DeviceUtils.reactContext);
      String deviceModel = snUtils.getAllDeviceModel();
      if (!TextUtils.isEmpty(deviceModel)) {
        if (TextUtils.equals(deviceModel, SNUtils.DeviceModelName.DEVICE_NAME_ANDROID)) {
          setWindowBrightness(value);
        } else {
          String cmdStr = "echo " + value + " > ./sys/class/backlight/backlight/brightness";
          if (!"1".equals(adbCommand(cmdStr))) {
            promise.reject("0", "controllerScreenBrightness error");
            return;
          }
        }
        promise.resolve(true);
      } else {
        promise.reject("0", "controllerScreenBrightness error");
      }
    } catch (Exception e) {
      promise.reject("0", "controllerScreenBrightness error");
    }
  }

  /**
   * 设置当前窗口亮度
   *
   * @param brightness 0-255 (可调节亮度范围)
   */
  private void setWindowBrightness(final int brightness) {
    try {
      // getCurrentActivity can be null when no Activity is attached. The resulting exception is
      // caught below, so the caller still resolves true.
      final Activity activity = getCurrentActivity();
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The range check runs on the UI thread, and an out-of-range value is silently ignored.
          if (brightness < 0 || brightness > 255) {
            return;
          }
          // 获取当前Window
          Window window = activity.getWindow();
          // 设置当前 Window Attribute
          WindowManager.LayoutParams lp = window.getAttributes();
          // Window brightness is a 0.0–1.0 float, so 127 becomes 127/255 ≈ 0.498. It applies to
          // this window only while that window is shown.
          lp.screenBrightness = (float) brightness / 255;
          window.setAttributes(lp);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static but still exposed to JavaScript, so it depends on reactContext having been set by a
   * constructed module. Any exception resolves false instead of rejecting, so the caller always
   * gets a boolean.
   */
  @ReactMethod
  public static void installApk(String apkPath, Promise promise) {
    try {
      SNUtils snUtils = SNUtils.getInstance(DeviceUtils.reactContext);
      String deviceModel = snUtils.getAllDeviceModel();
      boolean value = ApkController.install(DeviceUtils.reactContext, apkPath, deviceModel);
      promise.resolve(value);
    } catch (Exception e) {
      e.printStackTrace();
      promise.resolve(false);
    }
  }

  @ReactMethod
  public void goToWirelessSetting(Promise promise) {
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Launches from the application context with FLAG_ACTIVITY_NEW_TASK and resolves true as soon
    // as the launch call returns, without waiting on the settings screen.
    ContextCompat.startActivity(DeviceUtils.reactContext, intent, null);
    promise.resolve(true);
  }

  @ReactMethod
  public void goToEternetSetting(Promise promise) {
    // Opens the wireless settings screen, with the same new-task launch and immediate resolve as
    // goToWirelessSetting.
    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ContextCompat.startActivity(DeviceUtils.reactContext, intent, null);
    promise.resolve(true);
  }

  @ReactMethod
  public void hideStatusBar(Boolean showStatusBar, Promise promise) {
    // Passes the flag straight through, so ElcSystemUtils decides what true and false do.
    ElcSystemUtils.hideStatusBar(reactContext, showStatusBar);
    promise.resolve(true);
  }

  @ReactMethod
  public void exitApp() {
    // Kills this app's own process at once. It takes no promise, so JavaScript gets no reply.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  @ReactMethod
  public void setGpio(int number, int value, Promise promise) {
    try {
      // Writes by calling ioctl_gpio with 0 as the second argument and the requested value, while
      // getGpio passes 1 and 1. A return of -1 rejects as an unknown pin, and any other value is
      // resolved as returned.
      int val = gpioJni.ioctl_gpio(number, 0, value);
      Log.d("DeviceUtils", "setGpio val: " + val);
      if (val == -1) {
        promise.reject("-1", "unknown gpio num");
        return;
      }
      promise.resolve(val);
    } catch (Exception e) {
      Log.d("setGpio error", e.getMessage());
      promise.reject("0", e.getMessage());
    }
  }

  @ReactMethod
  public void getGpio(int number, Promise promise) {
    try {
      // Reads by calling ioctl_gpio with 1 and 1. The same -1 check and pass-through of other
      // values apply as in setGpio.
      int val = gpioJni.ioctl_gpio(number, 1, 1);
      Log.d("DeviceUtils", "getGpio val: " + val);
      if (val == -1) {
        promise.reject("-1", "unknown gpio num");
        return;
      }
      promise.resolve(val);
    } catch (Exception e) {
      Log.d("getGpio error", e.getMessage());
      promise.reject("0", e.getMessage());
    }
  }

  @ReactMethod
  public void onLinkLoRaLogInfo(Promise promise) {
    try {
      // Removes any existing copy first so that ln does not fail on an existing target. The rm
      // result is ignored, and only the ln result decides resolve or reject. ln without -s makes a
      // hard link into the shared Android/data directory.
      CommandUtils.execCommand("rm -rf /data/media/0/Android/data/lora-gateway-adapter.log");
      boolean isSuc = CommandUtils.execCommand("ln /data/var/log/lora-gateway-adapter.log /data/media/0/Android/data/");
      if (isSuc) {
        promise.resolve(true);
      } else {
        promise.reject("-1", "on Link LoRa Log Info error");
      }
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("-1", "on Link LoRa Log Info error");
    }
  }

  @ReactMethod
  public void getSystemFirmwareVersion(Promise promise) {
    try {
      LoRaUtils loRaUtils = LoRaUtils.getInstance(DeviceUtils.reactContext);
      // A null or empty version string rejects, just as an exception does.
      String ret = loRaUtils.getSystemFirmwareVersion();
      if (!TextUtils.isEmpty(ret)) {
        promise.resolve(ret);
      } else {
        promise.reject("-1", "Get system firmware version error");
      }
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject("-1", "Get system firmware version error");
    }
  }

  @ReactMethod
  public void updateLoRaCloudConfig(boolean enabled, String cloudUrl, String username, String password, Promise promise) {
    try {
      LoRaUtils loRaUtils = LoRaUtils.getInstance(DeviceUtils.reactContext);
      // A return of 0 counts as success and resolves with the string "0". Any other code rejects,
      // and an exception rejects with its own message.
      int ret = loRaUtils.updateLoRaCloudConfig(enabled, cloudUrl, username, password);
      if (ret == 0) {
        promise.resolve("0");
      } else {
        promise.reject("-1", "update LoRa cloud config error");
      }
    } catch (Exception e) {
      promise.reject("-1", e.getMessage());
    }
  }

  @ReactMethod
  public void controlElcLight(String color, Promise promise) {
    try { // color: A2 (B3...)
      String temp = "color_" + color;
      // Every color case runs seekstart, then two ledseek calls with an 0xa? and a matching 0xb?
      // value and the same second argument, then seekstop. Several codes send identical pairs: B1
      // through B4 all send 0xa6/0xb6, C1 through C4 send 0xa4/0xb4, and A3, A4 and D1 send
      // 0xa3/0xb3. A code with no case does nothing and still resolves true.
      switch (temp) {
        case "color_A1": {
          jnielc.seekstart();
          jnielc.ledseek(0xa1, 10);
          jnielc.ledseek(0xb1, 10);
          jnielc.seekstop();
        }
        break;
        case "color_A2": {
          jnielc.seekstart();
          jnielc.ledseek(0xa2, 10);
          jnielc.ledseek(0xb2, 10);
          jnielc.seekstop();
        }
        break;
        case "color_A3": {
          jnielc.seekstart();
          jnielc.ledseek(0xa3, 10);
          jnielc.ledseek(0xb3, 10);
          jnielc.seekstop();
        }
        break;
        case "color_A4": {
          jnielc.seekstart();
          jnielc.ledseek(0xa3, 10);
          jnielc.ledseek(0xb3, 10);
          jnielc.seekstop();
        }
        break;
        case "color_B1": {
          jnielc.seekstart();
          jnielc.ledseek(0xa6, 10);
          jnielc.ledseek(0xb6, 10);
          jnielc.seekstop();
        }
        break;
        case "color_B2": {
          jnielc.seekstart();
          jnielc.ledseek(0xa6, 10);
          jnielc.ledseek(0xb6, 10);
          jnielc.seekstop();
        }
        break;
        case "color_B3": {
          jnielc.seekstart();
          jnielc.ledseek(0xa6, 10);
          jnielc.ledseek(0xb6, 10);
          jnielc.seekstop();
        }
        break;
        case "color_B4": {
          jnielc.seekstart();
          jnielc.ledseek(0xa6, 10);
          jnielc.ledseek(0xb6, 10);
          jnielc.seekstop();
        }
        break;
        case "color_C1": {
          jnielc.seekstart();
          jnielc.ledseek(0xa4, 10);
          jnielc.ledseek(0xb4, 10);
          jnielc.seekstop();
        }
        break;
        case "color_C2": {
          jnielc.seekstart();
          jnielc.ledseek(0xa4, 10);
          jnielc.ledseek(0xb4, 10);
          jnielc.seekstop();
        }
        break;
        case "color_C3": {
          jnielc.seekstart();
          jnielc.ledseek(0xa4, 10);
          jnielc.ledseek(0xb4, 10);
          jnielc.seekstop();
        }
        break;
        case "color_C4": {
          jnielc.seekstart();
          jnielc.ledseek(0xa4, 10);
          jnielc.ledseek(0xb4, 10);
          jnielc.seekstop();
        }
        break;
        case "color_D1": {
          jnielc.seekstart();
          jnielc.ledseek(0xa3, 10);
          jnielc.ledseek(0xb3, 10);
          jnielc.seekstop();
        }
        break;
        case "color_D2": {
          jnielc.seekstart();
          jnielc.ledseek(0xa5, 10);
          jnielc.ledseek(0xb5, 10);
          jnielc.seekstop();
        }
        break;
        case "color_D3": {
          jnielc.seekstart();
          jnielc.ledseek(0xa5, 10);
          jnielc.ledseek(0xb5, 10);
          jnielc.seekstop();
        }
        break;
        case "color_D4": {
          jnielc.seekstart();
          jnielc.ledseek(0xa5, 10);
          jnielc.ledseek(0xb5, 10);
          jnielc.seekstop();
        }
        break;
        case "color_led_off": {
          jnielc.seekstart();
          // The off command sits between the same seekstart and seekstop calls as the color cases.
          jnielc.ledoff();
          jnielc.seekstop();
        }
        break;
      }
      promise.resolve(true);
    } catch (UnsupportedOperationException e) {
      promise.reject("0", "controlElcLight error");
    }
  }

  @ReactMethod
  public void exec(String cmd, Promise promise) throws Shell.ShellException {
    try {
      // Resolves with whatever Shell.exec returns. A ShellException rejects with the exception's
      // text appended to the message.
      promise.resolve(Shell.exec(cmd));
    } catch (Shell.ShellException e) {
      promise.reject("0", "command faild" + e);
    }
  }

  @ReactMethod
  public void getPrintList(Promise promise) {
    try {
      // Attaches the listener to the shared printer singleton before calling startSearch. The
      // promise is settled only from onSearchPrinters, so if that callback never fires, JavaScript
      // waits indefinitely.
      NetPrinterUtils.getInstance(DeviceUtils.reactContext)
        .setNetPrinterListener(new OnPrinterListener() {
          @Override
          public void onSearchPrinters(List<String> mPrinterList) {
            WritableArray printerList = new WritableNativeArray();
            // A null or empty list resolves an empty array instead of rejecting, so "no printers
            // found" is not an error to the caller.
            if (mPrinterList == null || mPrinterList.isEmpty()) {
              promise.resolve(printerList);
            } else {
              Log.e("device", String.valueOf(mPrinterList));
              for (String temp : mPrinterList) {
                Log.e("deviceItem", temp);
                printerList.pushString(temp);
              }
              promise.resolve(printerList);
            }
          }
        })
        .startSearch();
    } catch (UnsupportedOperationException e) {
      promise.reject("0", "getPrintList error");
    }
  }

  @ReactMethod
  public void starNetPrinterImage(String printData, String paperWidth, String deviceNumber, ReadableMap callback , Promise promise) {
    // No try block here, so an exception while setting up or starting the print goes to the
    // bridge. Once the print is running, the result callback resolves "1" on success or rejects
    // with the printer's message.
    NetPrinterUtils.getInstance(DeviceUtils.reactContext)
      .setNetPrinterListener(new OnPrinterListener() {
        @Override
        public void onPrinterResult(boolean success, String message) {
          if (success) {
            promise.resolve("1");
          } else {
            promise.reject("0", message);
          }
        }
      })
      .starNetPrinterImage(printData, paperWidth, deviceNumber, callback);
  }

  @ReactMethod
  public void setPrintDevice(String deviceModel) {
    // Fire-and-forget: there is no promise, so the caller gets no confirmation.
    NetPrinterUtils.getInstance(DeviceUtils.reactContext).setPrintDevice(deviceModel);
  }

  @ReactMethod
  public void getIpAddress(Promise promise) throws SocketException {

    // Walks interfaces and their addresses in enumeration order and resolves the first match. On a
    // device with several active interfaces, that order decides which address wins. A
    // SocketException from the enumeration propagates to the bridge.
    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
    while (networkInterfaces.hasMoreElements()) {
      NetworkInterface networkInterface = networkInterfaces.nextElement();
      Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
      while (inetAddresses.hasMoreElements()) {
        InetAddress inetAddress = inetAddresses.nextElement();
        if (!inetAddress.isLinkLocalAddress() && !inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
          String ip = inetAddress.getHostAddress();
          Log.e("IP", ip);
          promise.resolve(ip);
          return;
        }
      }
    }
    // Reached only when no interface had a qualifying address, for example with no network
    // connected.
    promise.reject("0", "getIpAddress error");
  }
}
