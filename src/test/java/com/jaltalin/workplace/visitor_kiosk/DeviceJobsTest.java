/*
 * Drives DeviceUtils and LoRaUtils through ReactHost, which resets the singletons, empties the
 * working-directory device root and starts the app for each host, so each test begins from fresh
 * state. Most checks call a method through host.call, read a resolved value or a rejection code
 * from the Answer, and then look at what the job left behind: sysfs-style files under the root,
 * the window's brightness, the jnielc record, SystemProvider fields, started activities or
 * broadcasts. The serial given to ReactHost picks the device family, and that decides whether a
 * job writes board files or goes through Android APIs. LoRaUtils is also called directly, in an
 * order where later queries read what an earlier update stored.
 */
package com.jaltalin.workplace.visitor_kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.elcapi.jnielc;
import com.jaltalin.workplace.visitor_kiosk.ReactHost.Answer;
import com.jaltalin.workplace.visitor_kiosk.lora.LoRaInfoBean;
import com.jaltalin.workplace.visitor_kiosk.lora.LoRaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/** DeviceUtils' screen, LED, GPIO, LoRa, settings and system jobs, and LoRaUtils' calls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * A stored LoRa radio config with four radio fields; one test puts it in the provider so the
     * cloud update has radio fields to keep and merge with.
     */
    private static final String RADIO = "{\"gatewayID\":\"gw-1\",\"rxFrequence\":\"868.1\",\"rxDataRate\":5,\"servName\":\"eu\"}";

    /**
     * A serial like XYZ123 with no board prefix sends brightness to the activity window, while
     * 6604A1 writes the backlight file instead. Percent 50 becomes 127 on the 0 to 255 scale: 50
     * percent of 255 is 127.5, and the expected 127 shows the half is dropped, so the window gets
     * 127/255.
     */
    @Test
    public void brightnessGoesToTheWindowOnAndroidAndToTheBacklightOnABoard() throws Exception {
        ReactHost host = new ReactHost("XYZ123");
        assertEquals(true, host.call("DeviceUtils", "screenController", "50").value);
        assertEquals(127 / 255f, host.activity.getWindow().getAttributes().screenBrightness, 1e-6);
        host.call("DeviceUtils", "setScreenMaxBrightest");
        assertEquals(1f, host.activity.getWindow().getAttributes().screenBrightness, 1e-6);
        // ReactHost empties the root, so an absent backlight file shows the window path never
        // wrote it.
        assertFalse(ReactHost.file("sys/class/backlight/backlight/brightness").exists());

        host = new ReactHost("6604A1");
        host.call("DeviceUtils", "screenController", "50");
        assertEquals("127\n", ReactHost.read("sys/class/backlight/backlight/brightness"));
        host.call("DeviceUtils", "setScreenMinBrightest");
        assertEquals("0\n", ReactHost.read("sys/class/backlight/backlight/brightness"));
        // A value that is not a number rejects with code "0" and does not write the backlight.
        assertEquals("0", host.call("DeviceUtils", "screenController", "half").code);
    }

    /**
     * On a 6604 board a known colour code resolves "1" and writes its command to the zigbee_reset
     * file, while an unknown code resolves "0" rather than rejecting; the ELC light records its
     * register writes in jnielc.lit.
     */
    @Test
    public void boardAndElcLeds() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        assertEquals("1", host.call("DeviceUtils", "controlLedLightColors", "A2").value);
        assertEquals("w 0x05\n", ReactHost.read("sys/devices/platform/led_con_h/zigbee_reset"));
        assertEquals("0", host.call("DeviceUtils", "controlLedLightColors", "Z9").value);

        assertEquals(true, host.call("DeviceUtils", "controlElcLight", "C2").value);
        // A TreeMap works here because Map.equals compares entries, not the map class.
        Map<Integer, Integer> lit = new TreeMap<>();
        lit.put(0xa4, 10);
        lit.put(0xb4, 10);
        assertEquals(lit, jnielc.lit);
        host.call("DeviceUtils", "controlElcLight", "led_off");
        // led_off must remove every entry, not only set the values to zero.
        assertTrue(jnielc.lit.isEmpty());
    }

    /**
     * setGpio resolves 1 and getGpio reads back the level last set; pin 99 and pin -1 both reject
     * with code "-1".
     */
    @Test
    public void gpioPinsAreSetAndReadAndAnUnknownPinRejected() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        assertEquals(1, host.call("DeviceUtils", "setGpio", 3, 1).value);
        assertEquals(1, host.call("DeviceUtils", "getGpio", 3).value);
        host.call("DeviceUtils", "setGpio", 3, 0);
        assertEquals(0, host.call("DeviceUtils", "getGpio", 3).value);
        assertEquals("-1", host.call("DeviceUtils", "getGpio", 99).code);
        assertEquals("-1", host.call("DeviceUtils", "setGpio", -1, 1).code);
    }

    /**
     * handleEmit reports whether it knew the event, and doWrites counts real writes: the repeated
     * open leaves it at 1 and only the change to closed makes it 2. Null and unknown events give
     * false.
     */
    @Test
    public void doorOutputIsWrittenOnlyWhenItsStateDiffers() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        LoRaUtils lora = LoRaUtils.getInstance(host.context);
        assertTrue(lora.handleEmit("ds_do_opened"));
        assertTrue(host.provider.doHigh);
        assertTrue(lora.handleEmit("ds_do_opened"));
        assertEquals(1, host.provider.doWrites);
        assertFalse(host.provider.usbType);
        assertTrue(lora.handleEmit("ds_do_closed"));
        assertFalse(host.provider.doHigh);
        assertEquals(2, host.provider.doWrites);
        assertFalse(lora.handleEmit("ds_other"));
        assertFalse(lora.handleEmit(null));
    }

    /**
     * The order matters: the NS switch starts off and the info content is null until updateLoRa
     * stores a bean, after which run state goes from 0 to 1 and the frequency and rate lists
     * answer with that bean's values. A server name or frequency the bean lacks gives code -1.
     */
    @Test
    public void loraServerQueriesAndUpdates() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        LoRaUtils lora = LoRaUtils.getInstance(host.context);
        assertFalse(lora.isLoraNsEnable());
        assertNull(lora.getLoRaInfo().getString("content"));
        lora.setLoraNsEnable();
        assertTrue(lora.isLoraNsEnable());
        assertEquals(0, lora.getLoraRunState());

        LoRaInfoBean bean = new LoRaInfoBean();
        bean.setServName("eu");
        bean.setRxFrequence("868.1");
        bean.setRxDataRate(5);
        assertEquals(0, lora.updateLoRa(bean));
        assertEquals(1, lora.getLoraRunState());
        assertEquals("eu", JSON.parseObject(lora.getLoRaInfo().getString("content")).getString("servName"));
        assertEquals("868.1", lora.getLoRaFrequencyList("eu").getString("content"));
        assertEquals(-1, lora.getLoRaFrequencyList("us").getInt("code"));
        Bundle rates = lora.getLoRaRateList("eu", "868.1");
        assertEquals("5", rates.getString("content"));
        assertEquals(-1, lora.getLoRaRateList("eu", "915.0").getInt("code"));
        assertEquals(0, lora.getLoRaFrequencyParameters("eu").getInt("code"));

        lora.setLoraNsDisable();
        assertFalse(lora.isLoraNsEnable());
    }

    /**
     * With nothing stored, the update rejects with "-1", yet loraNsEnabled is already true, so
     * enabling happens before the stored config is read. With RADIO stored, the written config
     * keeps all four radio fields and adds the four cloud fields.
     */
    @Test
    public void cloudConfigKeepsTheRadioFieldsAndRejectsAFailedQuery() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        assertEquals("-1", host.call("DeviceUtils", "updateLoRaCloudConfig", true, "mqtt", "tcp://cloud", "pw").code);
        assertTrue(host.provider.loraNsEnabled);

        host.provider.loraConfig = RADIO;
        assertEquals("0", host.call("DeviceUtils", "updateLoRaCloudConfig", true, "mqtt", "tcp://cloud", "pw").value);
        JSONObject sent = JSON.parseObject(host.provider.loraConfig);
        assertEquals("gw-1", sent.getString("gatewayID"));
        assertEquals("868.1", sent.getString("rxFrequence"));
        assertEquals(5, sent.getIntValue("rxDataRate"));
        assertEquals("eu", sent.getString("servName"));
        assertEquals(true, sent.getBoolean("cloudEnable"));
        assertEquals("mqtt", sent.getString("cloudPlatform"));
        assertEquals("tcp://cloud", sent.getString("cloudUrl"));
        assertEquals("pw", sent.getString("password"));
    }

    /**
     * The version comes from the provider: unset rejects with "-1", and once set it is resolved as
     * it stands.
     */
    @Test
    public void firmwareVersionAndLoraLog() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        assertEquals("-1", host.call("DeviceUtils", "getSystemFirmwareVersion").code);
        host.provider.firmwareVersion = "DS-2.4.1";
        assertEquals("DS-2.4.1", host.call("DeviceUtils", "getSystemFirmwareVersion").value);
        // this machine has no LoRa gateway log to link
        assertEquals("-1", host.call("DeviceUtils", "onLinkLoRaLogInfo").code);
    }

    /**
     * getNextStartedActivity takes each intent off the queue, so every check sees the one started
     * by the call just before it. goToWirelessSetting opens the Wi-Fi settings, goToEternetSetting
     * the wireless settings, and the store intent is pinned to the com.android.vending package and
     * this app's id.
     */
    @Test
    public void settingsAndStoreScreensStart() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        host.call("DeviceUtils", "goToWirelessSetting");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
        host.call("DeviceUtils", "goToEternetSetting");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
        assertEquals("on open google play", host.call("DeviceUtils", "openGooglePlay").value);
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    /**
     * hideStatusBar(true) and hideStatusBar(false) each send broadcasts to the app. containsAll
     * ignores order and repeats, so a second check compares positions.
     */
    @Test
    public void statusBarBroadcastsAndExit() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        host.call("DeviceUtils", "hideStatusBar", true);
        host.call("DeviceUtils", "hideStatusBar", false);
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.toString(), actions.containsAll(List.of("elc.view.hide", "elc.systenbar.hide",
                "android.intent.action.HIDE_NAVIGATION_BAR", "com.outform.hidebar", "com.dorvalor.hidebar",
                "elc.view.show", "com.dorvalor.unhidebar")));
        // indexOf gives the first position, so this holds only if elc.view.hide went out before
        // elc.view.show.
        assertTrue(actions.indexOf("elc.view.hide") < actions.indexOf("elc.view.show"));

        // exitApp kills the app's own process; ShadowProcess records the kill, and the check reads
        // it by pid.
        host.call("DeviceUtils", "exitApp");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * The zone text is "UTC", the signed hour offset, then minutes after a colon only when they
     * are not zero, then the zone ID: +8 for Shanghai, -5 for Bogota, +5:30 for Kolkata. The
     * offset call answers a double, 8.0 for Shanghai.
     */
    @Test
    public void timeZoneAndIpAddress() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals("UTC+8 Asia/Shanghai", host.call("DeviceUtils", "getDeviceCurrentTimeZone").value);
        assertEquals(8.0, host.call("DeviceUtils", "getDeviceCurrentTimeZoneOffset").value);
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        assertEquals("UTC-5 America/Bogota", host.call("DeviceUtils", "getDeviceCurrentTimeZone").value);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("UTC+5:30 Asia/Kolkata", host.call("DeviceUtils", "getDeviceCurrentTimeZone").value);

        // The address depends on this machine's interfaces, so either a resolved address on a
        // local non-loopback interface or a rejection with code "0" passes.
        Answer ip = host.call("DeviceUtils", "getIpAddress");
        if (ip.resolved()) {
            InetAddress address = InetAddress.getByName((String) ip.value);
            assertTrue(NetworkInterface.getByInetAddress(address) != null && !address.isLoopbackAddress());
        } else {
            assertEquals("0", ip.code);
        }
    }
}
