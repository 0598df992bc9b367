/*
 * Works out a device identifier and a model name for the kiosk from system properties, with
 * device-ID fallbacks. getAllDeviceSerialNumber tries a shell property first, then ro.serialno,
 * which getDeviceModelName sorts into a model by prefix, and last getUUID, which returns an
 * identifier with "id-" in front. getAllDeviceModel runs that whole chain and then sorts the
 * resulting string again. One shared instance keeps the Context that the device-ID library calls
 * need.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorvalor.systeminterfacelib.ElcSystemUtils;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

public class SNUtils {
    /**
     * Used only by getUUID; set once, from the first getInstance call.
     */
    private Context mContext;

    public static class DeviceModelName {

        public static final String DEVICE_NAME_7510_DISPLAY = "Display";
        public static final String DEVICE_NAME_7510 = "DS7510";
        public static final String DEVICE_NAME_7310 = "DS7310";
        public static final String DEVICE_NAME_7210 = "DS7210";
        public static final String DEVICE_NAME_7000 = "DS7000";
        public static final String DEVICE_NAME_7315 = "DS7315";
        public static final String DEVICE_NAME_ANDROID = "ANDROID";
    }

    /**
     * Serial prefixes checked by getDeviceModelName: the three "10" strings match anywhere in the
     * serial, and the four-digit ones only at its start.
     */
    public static class SNPrefix {

        //区分VX硬件和单板机器
        public static final String SN_PREFIX_PRODVX_DSKPL = "10DSKPL";

        public static final String SN_PREFIX_PRODVX_XPLN = "10XPLN";
        public static final String SN_PREFIX_PRODVX_SLBN = "10SLBN";

        public static final String SN_PREFIX_6610 = "6610";//7510
        public static final String SN_PREFIX_6606 = "6606";//7315
        public static final String SN_PREFIX_6605 = "6605";//7310
        public static final String SN_PREFIX_6604 = "6604";//7210


        //7210 6604
        //7310 6605
        //7510 6610
        //7315 6606

        //1 厂商专有的硬件按照指定的sn规则去映射
        //2 其他的硬件均映射为Android

    }
    private SNUtils(){

    }


    private SNUtils(Context context){
        mContext = context;
    }

    /**
     * volatile, so a thread that skips the lock still sees a fully built instance under
     * double-checked locking.
     */
    private static volatile SNUtils  mInstance;

    /**
     * Only the Context from the first call is kept; any Context passed later is ignored.
     */
    public static SNUtils getInstance(Context context){
        if (mInstance==null){
            synchronized (SNUtils.class){
                if (mInstance == null){
                    mInstance = new SNUtils(context);
                }
            }
        }
        return  mInstance;
    }



    /**
     * 获取设备序列号
     */
    public String getAllDeviceSerialNumber(boolean getOAIDSNIfFail) throws Exception{
        // getModelName returns "" when the property read fails, and "" is not "ANDROID", so the
        // shell lookup is still tried in that case.
        if (!TextUtils.equals(SNUtils.DeviceModelName.DEVICE_NAME_ANDROID, getModelName())) {
            String serialNumberFromSHB = get7510SerialNumber();//调用方法获取SN
            if (!TextUtils.isEmpty(serialNumberFromSHB)) {
                return serialNumberFromSHB;
            }
        }

        // Only 7210, 7310 and 7315 serials are returned straight from ro.serialno. A 6610 or
        // 10XPLN serial falls through to getUUID, or to "" when the flag is false.
        String serialNumber = getElcSerialNumber();

        String deviceModelName = getDeviceModelName(serialNumber);

        if ((TextUtils.equals(SNUtils.DeviceModelName.DEVICE_NAME_7210, deviceModelName)
                || TextUtils.equals(SNUtils.DeviceModelName.DEVICE_NAME_7310, deviceModelName)
                || TextUtils.equals(SNUtils.DeviceModelName.DEVICE_NAME_7315, deviceModelName))
                && !TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }


        if (getOAIDSNIfFail) {
            String uuid = getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        }
        return  "";
    }


    //获取OAID SN
    public  String getUUID() throws Exception {
        // For a serial such as "10SLBN42" (DS7000) or one with no known prefix (ANDROID), the
        // result is "id-10SLBN42". An empty serial skips this branch.
        String serialNumber = getElcSerialNumber();

        String deviceModelName = getDeviceModelName(serialNumber);

        if ((TextUtils.equals(deviceModelName, SNUtils.DeviceModelName.DEVICE_NAME_ANDROID) || TextUtils.equals(deviceModelName, SNUtils.DeviceModelName.DEVICE_NAME_7000))
                && !TextUtils.isEmpty(serialNumber)) {
            return "id-" + serialNumber;
        }

        String uuid;

        // The sources are tried in order: OAID when supported, then Widevine, Android ID, GUID and
        // pseudo ID. The first one that is not empty wins.
        if (DeviceID.supportedOAID(mContext)) {
            uuid = DeviceIdentifier.getOAID(mContext);
            if (!TextUtils.isEmpty(uuid)) {
                Log.e("SNUtils","oaid:"+uuid);
                return "id-" + uuid;
            }
        }

        uuid = DeviceIdentifier.getWidevineID();
        if (!TextUtils.isEmpty(uuid)) {
            Log.e("SNUtils","widevineID:"+uuid);
            return "id-" + uuid;
        }
        uuid = DeviceIdentifier.getAndroidID(mContext);
        if (!TextUtils.isEmpty(uuid)) {
            Log.e("SNUtils","androidID:"+uuid);
            return "id-" + uuid;
        }
        uuid = DeviceIdentifier.getGUID(mContext);
        if (!TextUtils.isEmpty(uuid)) {
            Log.e("SNUtils","guid:"+uuid);
            return "id-" + uuid;
        }
        uuid = DeviceIdentifier.getPseudoID();
        if (!TextUtils.isEmpty(uuid)) {
            Log.e("SNUtils","pseudoID:"+uuid);
            return "id-" + uuid;
        }
        // Reached only if every source came back empty.
        return "";
    }


    /**
     * bsp获取 7510 序列号
     */
    private String get7510SerialNumber() {
        String serialNumber = "";
        try {
            // On a ShellException the result stays "", so the caller moves on to ro.serialno.
            serialNumber = Shell.sudo("getprop ro.ms.serialnumber");
        } catch (Shell.ShellException e) {
            e.printStackTrace();
        }
        return serialNumber;

    }
    private String getElcSerialNumber() {
        String serialNumber = "";
        try {
            // The "defalut" fallback marks a missing property and is turned into "". Any exception
            // from the read also leaves "".
            String sn = ElcSystemUtils.getSystemProperties("ro.serialno", "defalut");
            if (!TextUtils.equals(sn, "defalut")) {
                serialNumber = sn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    /**
     *  获取设备型号
     */
    public String getAllDeviceModel() throws Exception {
        // This can sort an "id-" string as well. For example, "id-10XPLN5" still contains "10XPLN"
        // and maps to DS7000, while most other "id-" strings map to ANDROID.
        String serialNumber = getAllDeviceSerialNumber(true);
        return getDeviceModelName(serialNumber);
    }

    /**
     *  获取设备型号
     */
    private String getDeviceModelName(String serialNumber) throws Exception {
        // An empty serial falls back to the raw ro.product.model value, which may be any string or
        // "".
        if (TextUtils.isEmpty(serialNumber)) {
            return getModelName();
        }
        String deviceName = "";

        // The substring checks run before the prefix checks. A serial like "660510DSKPL" is
        // therefore DS7000, not DS7310.
        boolean isXplnSN = serialNumber.indexOf(SNUtils.SNPrefix.SN_PREFIX_PRODVX_XPLN) != -1;
        boolean isDskplSN = serialNumber.indexOf(SNUtils.SNPrefix.SN_PREFIX_PRODVX_DSKPL) != -1;
        boolean isSlbnSN = serialNumber.indexOf(SNUtils.SNPrefix.SN_PREFIX_PRODVX_SLBN) != -1;

        if (isDskplSN || isXplnSN || isSlbnSN) {
            deviceName = SNUtils.DeviceModelName.DEVICE_NAME_7000;
        } else if (serialNumber.startsWith(SNUtils.SNPrefix.SN_PREFIX_6604)) {
            deviceName = SNUtils.DeviceModelName.DEVICE_NAME_7210;
        } else if (serialNumber.startsWith(SNUtils.SNPrefix.SN_PREFIX_6605)) {
            deviceName = SNUtils.DeviceModelName.DEVICE_NAME_7310;
        } else if (serialNumber.startsWith(SNUtils.SNPrefix.SN_PREFIX_6606)) {
            deviceName = SNUtils.DeviceModelName.DEVICE_NAME_7315;
        } else if (serialNumber.startsWith(SNUtils.SNPrefix.SN_PREFIX_6610)) {
            deviceName = SNUtils.DeviceModelName.DEVICE_NAME_7510;
        } else {
            deviceName = SNUtils.DeviceModelName.DEVICE_NAME_ANDROID;
        }

        return deviceName;
    }

    private String getModelName() {
        String deviceName = "";
        try {
            // Uses the same sentinel rule as getElcSerialNumber: a missing property or an
            // exception gives "".
            String model = ElcSystemUtils.getSystemProperties("ro.product.model", "defalut");
            if (!TextUtils.equals(model, "defalut")) {
                deviceName = model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceName;
    }
}
