/*
 * Drives a system content provider through ContentResolver.call to switch a digital output used as
 * a door, and to query and change the LoRa network-server and gateway settings. One lazily created
 * singleton holds the resolver and the provider URI; each request is a named method call on that
 * URI, and results are read from the returned Bundle's content or code entries. Nearly every
 * method catches all exceptions and returns a fallback such as false, -1, an empty string or null.
 * A door switch is a timed sequence: init the USB link, check or force the USB type, read the
 * output state, write only if it differs, then reset the USB type.
 */
package com.jaltalin.workplace.visitor_kiosk.lora;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class LoRaUtils {

    /**
     * Double-checked lazy singleton; volatile so a thread that sees it non-null also sees the
     * fully built instance.
     */
    private static volatile LoRaUtils mInstance;
    private Context mContext;
    private ContentResolver mContentResolver;
    private Uri mUri;

    private LoRaUtils() {}

    private void initConfig() {
        mContentResolver = mContext.getContentResolver();
        mUri = Uri.parse("content://com.ds.system.provider");
    }

    private LoRaUtils(Context context) {
        mContext = context;
        initConfig();
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static LoRaUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LoRaUtils.class) {
                if (mInstance == null) {
                    mInstance = new LoRaUtils(context);
                }
            }
        }
        return mInstance;
    }

    private void init() {
        try {
            mContentResolver.call(mUri, "ds_usb_init", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelInit() {
        try {
            mContentResolver.call(mUri, "ds_usb_un_init", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing entry reads as false, and a null reply or any exception also gives false, which
     * openOrCloseDoor treats as not connected.
     */
    private boolean isUsbConnected() {
        try {
            Bundle bundle = mContentResolver.call(mUri, "ds_get_usb_connect_state", null, null);
            return bundle.getBoolean("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The flag reaches the provider as the string arg, "true" or "false".
     */
    private void setUsbType(boolean isUsbDevice) {
        try {
            String usbTypeParam = "" + isUsbDevice;
            mContentResolver.call(mUri, "set_usb_type", usbTypeParam, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the provider reports the text "true", meaning the type set by
     * setUsbType(true) took effect; a missing entry or any failure gives false.
     */
    private boolean isChangeUsbTypeStatus() {
        try {
            Bundle bundle = mContentResolver.call(mUri, "get_usb_type", null, null);
            String content = bundle.getString("content");
            return TextUtils.equals(content, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each 200 ms pause gives the provider time to act on the previous call before the next query.
     * When the USB link is not connected the USB type is switched on first, and if the provider
     * does not confirm it the door is left untouched and false is returned. In both branches the
     * USB type is set back to false after the door operation, whatever that operation returned.
     */
    private boolean openOrCloseDoor(boolean isOpen) {
        try {
            init();
            Thread.sleep(200);
            if (!isUsbConnected()) {
                setUsbType(true);
                Thread.sleep(200);
                if (!isChangeUsbTypeStatus()) {
                    return false;
                }

                boolean result = changeDoorState(isOpen);
                setUsbType(false);
                return result;
            }

            boolean result = changeDoorState(isOpen);
            setUsbType(false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes only when the current state differs from the target: opening expects "ds_high",
     * closing "ds_low". For example, closing while the provider reports "ds_high" calls
     * writeDoState(false) and returns its result; closing while it reports "ds_low" returns true
     * with no write.
     */
    private boolean changeDoorState(boolean isOpen) {
        try {
            getDoState();
            Thread.sleep(200);
            String content = readDoState();
            Thread.sleep(200);
            if (isOpen) {
                // ds_high
                if (TextUtils.equals(content, "ds_high")) {
                    return true;
                } else {
                    return writeDoState(true);
                }
            } else {
                // ds_low
                if (TextUtils.equals(content, "ds_low")) {
                    return true;
                } else {
                    return writeDoState(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getDoState() {
        try {
            Bundle bundle = mContentResolver.call(mUri, "ds_get_do_init_type", null, null);
            return bundle.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String readDoState() {
        try {
            Bundle bundle = mContentResolver.call(mUri, "ds_read_do_state", null, null);
            return bundle.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private boolean writeDoState(boolean isOpen) {
        try {
            Bundle params = new Bundle();
            params.putBoolean("isOpen", isOpen);
            // The target state travels in the extras Bundle under isOpen, not in the string arg.
            Bundle bundle = mContentResolver.call(mUri, "ds_set_do_state", null, params);
            return bundle.getBoolean("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only "ds_do_opened" and "ds_do_closed" act on the door; any other name returns false, and a
     * null name throws inside the switch and is caught, also giving false.
     */
    public boolean handleEmit(String emitName) {
        try {
            boolean result = false;
            switch (emitName) {
                case "ds_do_opened":
                    result = openOrCloseDoor(true);
                    break;
                case "ds_do_closed":
                    result = openOrCloseDoor(false);
                    break;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setLoraNsEnable() {
        try {
            mContentResolver.call(mUri, "enable_lora_ns", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other queries this one lets exceptions through, so the caller must handle a
     * failed call or a null reply; a reply without content gives the empty string.
     */
    public String getSystemFirmwareVersion() throws Exception {
        Bundle bundle = mContentResolver.call(mUri, "get_system_version", null, null);
        return bundle.getString("content", "");
    }

    public void setLoraNsDisable() {
        try {
            mContentResolver.call(mUri, "disable_lora_ns", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabled means exactly code -101; a missing code defaults to -1 and, like any failure, reads
     * as not enabled.
     */
    public boolean isLoraNsEnable() {
        try {
            Bundle bundle = mContentResolver.call(mUri, "get_lora_ns_state", null, null);
            int code = bundle.getInt("code", -1);
            return -101 == code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getLoraRunState() {
        try {
            Bundle bundle = mContentResolver.call(mUri, "get_lora_ns_run_state", null, null);
            return bundle.getInt("code", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same provider method as getLoRaFrequencyParameters but without a servName extra; the reply
     * Bundle is returned unparsed, or null on failure.
     */
    public Bundle getLoRaInfo() {
        try {
            return mContentResolver.call(mUri, "lora_config_query_server_name", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bundle getLoRaFrequencyParameters(String servName) {
        try {
            Bundle params = new Bundle();
            params.putString("servName", servName);
            return mContentResolver.call(mUri, "lora_config_query_server_name", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bundle getLoRaFrequencyList(String servName) {
        try {
            Bundle params = new Bundle();
            params.putString("servName", servName);
            return mContentResolver.call(mUri, "lora_config_query_frequency", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bundle getLoRaRateList(String servName, String rxFrequence) {
        try {
            Bundle params = new Bundle();
            params.putString("servName", servName);
            params.putString("rxFrequence", rxFrequence);
            return mContentResolver.call(mUri, "lora_config_query_data_rates", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bean goes to the provider as a fastjson JSON string in the arg parameter; the reply code
     * is returned, or -1 when it is absent or the call fails.
     */
    public int updateLoRa(LoRaInfoBean bean) {
        try {
            Bundle bundle = mContentResolver.call(mUri, "lora_config_update", JSON.toJSONString(bean), null);
            return bundle.getInt("code", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Enables the network server first if needed and waits 2 seconds before reading the current
     * configuration. Only reply code 0 leads to an update: its content JSON is parsed into a
     * ServNameVo, whose gateway, frequency, data rate and server name are kept while the four
     * cloud values are replaced. Any other code, a null parse result, a null reply or an exception
     * gives -1.
     */
    public int updateLoRaCloudConfig(boolean cloudEnable, String cloudPlatform, String cloudUrl, String password) {
        try {
            if (!isLoraNsEnable()) {
                setLoraNsEnable();
                Thread.sleep(2000);
            }

            Bundle loRaInfo = getLoRaInfo();
            int code = loRaInfo.getInt("code", -1);
            if (code == 0) {
                String content = loRaInfo.getString("content");
                ServNameVo servNameVo = JSON.parseObject(content, ServNameVo.class);
                if (servNameVo == null) {
                    return -1;
                }
                LoRaInfoBean loRaInfoBean = getUpdateLoRaInfo(servNameVo, cloudEnable, cloudPlatform, cloudUrl, password);
                return updateLoRa(loRaInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Merges the current server settings with the caller's cloud settings into a new bean for
     * updateLoRa.
     */
    private LoRaInfoBean getUpdateLoRaInfo(ServNameVo servNameVo, boolean cloudEnable,
                                           String cloudPlatform, String cloudUrl, String password) {
        LoRaInfoBean loRaInfoBean = new LoRaInfoBean();
        loRaInfoBean.setGatewayID(servNameVo.getGatewayID());
        loRaInfoBean.setRxFrequence(servNameVo.getRxFrequence());
        loRaInfoBean.setRxDataRate(servNameVo.getRxDataRate());
        loRaInfoBean.setServName(servNameVo.getServName());
        loRaInfoBean.setCloudEnable(cloudEnable);
        loRaInfoBean.setCloudPlatform(cloudPlatform);
        loRaInfoBean.setCloudUrl(cloudUrl);
        loRaInfoBean.setPassword(password);
        return loRaInfoBean;
    }
}
