package com.ds.system;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the device firmware's system provider, content://com.ds.system.provider (a
 * device). Its call answers the methods LoRaUtils names under the "content" and "code" keys,
 * keeping the USB, door output and LoRa server state and the LoRa config it was last sent. A run
 * registers it under that authority and puts in the firmware version and the first config.
 */
public class SystemProvider extends ContentProvider {
    public String firmwareVersion;
    /** The LoRa config as JSON, null until one is put in or sent. */
    public String loraConfig;
    public boolean usbInit;
    public boolean usbType;
    public boolean doHigh;
    public int doWrites;
    public boolean loraNsEnabled;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        JSONObject config = loraConfig == null ? null : JSON.parseObject(loraConfig);
        String servName = extras == null ? null : extras.getString("servName");
        switch (method) {
            case "ds_usb_init":
                usbInit = true;
                break;
            case "ds_usb_un_init":
                usbInit = false;
                break;
            case "ds_get_usb_connect_state":
                out.putBoolean("content", usbInit && usbType);
                break;
            case "set_usb_type":
                usbType = Boolean.parseBoolean(arg);
                break;
            case "get_usb_type":
                out.putString("content", String.valueOf(usbType));
                break;
            case "ds_get_do_init_type":
                out.putString("content", usbInit ? "ds_do" : "");
                break;
            case "ds_read_do_state":
                out.putString("content", doHigh ? "ds_high" : "ds_low");
                break;
            case "ds_set_do_state":
                doHigh = extras.getBoolean("isOpen");
                doWrites++;
                out.putBoolean("content", true);
                break;
            case "enable_lora_ns":
                loraNsEnabled = true;
                break;
            case "disable_lora_ns":
                loraNsEnabled = false;
                break;
            case "get_lora_ns_state":
                out.putInt("code", loraNsEnabled ? -101 : -100);
                break;
            case "get_lora_ns_run_state":
                out.putInt("code", loraNsEnabled && config != null ? 1 : 0);
                break;
            case "get_system_version":
                if (firmwareVersion != null) {
                    out.putString("content", firmwareVersion);
                }
                break;
            case "lora_config_query_server_name":
                answer(out, config, servName, null, loraConfig);
                break;
            case "lora_config_query_frequency":
                answer(out, config, servName, null, config == null ? null : config.getString("rxFrequence"));
                break;
            case "lora_config_query_data_rates":
                answer(out, config, servName, extras.getString("rxFrequence"),
                        config == null ? null : config.getString("rxDataRate"));
                break;
            case "lora_config_update":
                loraConfig = arg;
                out.putInt("code", 0);
                break;
            default:
                return null;
        }
        return out;
    }

    /** Code 0 and the content when a config is held that matches the server and frequency asked. */
    private static void answer(Bundle out, JSONObject config, String servName, String rxFrequence, String content) {
        boolean match = config != null
                && (servName == null || servName.equals(config.getString("servName")))
                && (rxFrequence == null || rxFrequence.equals(config.getString("rxFrequence")));
        out.putInt("code", match ? 0 : -1);
        if (match) {
            out.putString("content", content);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
