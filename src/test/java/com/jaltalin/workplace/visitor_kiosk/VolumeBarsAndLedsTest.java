/*
 * Checks DeviceUtilsModule's volume, bar, logging and storage calls, and ProDVXLedModule's LED
 * output on two board families. Volume checks compare the module's answers in percent with
 * AudioManager's stream indexes. The XPLN test compares the whole dev/ttyS1 file with a frame
 * built by frame, while the DSKPL test reads the red and green brightness files. ReactHost empties
 * the root for each host, so a missing file means nothing wrote it.
 */
package com.jaltalin.workplace.visitor_kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.List;

/** DeviceUtilsModule's volume, bars and system calls, and ProDVXLedModule's LEDs. */
@RunWith(RobolectricTestRunner.class)
public class VolumeBarsAndLedsTest {

    /** The LED bar frame lighting all 52 LEDs in one colour (bytes brightness, blue, red, green). */
    private static byte[] frame(int brightness, int blue, int red, int green) {
        // 2 header bytes, 52 LEDs of 4 bytes each at indexes 2 to 209, and one end byte at index
        // 210 make 211 bytes.
        byte[] frame = new byte[211];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        for (int i = 0; i < 52; i++) {
            frame[2 + 4 * i] = (byte) brightness;
            frame[3 + 4 * i] = (byte) blue;
            frame[4 + 4 * i] = (byte) red;
            frame[5 + 4 * i] = (byte) green;
        }
        frame[210] = (byte) 0x88;
        return frame;
    }

    /**
     * Reads the whole file, so any extra bytes, such as a frame appended after an earlier one,
     * fail the comparison.
     */
    private static byte[] bar() throws Exception {
        return Files.readAllBytes(ReactHost.file("dev/ttyS1").toPath());
    }

    @Test
    public void volumeIsSetReadAndStepped() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        AudioManager audio = (AudioManager) host.app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int set = (Integer) host.call("DeviceUtilsModule", "controlVolume", AudioManager.STREAM_MUSIC, 60).value;
        // The module turns percent into a stream index and back, so its answer may differ from 60
        // by up to one step, 100 / max percent. With a maximum of 15, 60 percent is index 9, which
        // reads back as 60 percent.
        assertEquals(60, set, 100.0 / max);
        assertEquals(Math.round(60 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // getVolume must give the same percent that controlVolume answered.
        assertEquals(set, host.call("DeviceUtilsModule", "getVolume", AudioManager.STREAM_MUSIC).value);

        host.call("DeviceUtilsModule", "setFlag", AudioManager.FLAG_SHOW_UI);
        int index = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Direction 1 raises the index one step and 0 lowers it one step, so two lowers from index
        // + 1 end at index - 1.
        host.call("DeviceUtilsModule", "stepAdjustVolume", AudioManager.STREAM_MUSIC, 1);
        assertEquals(index + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.call("DeviceUtilsModule", "stepAdjustVolume", AudioManager.STREAM_MUSIC, 0);
        host.call("DeviceUtilsModule", "stepAdjustVolume", AudioManager.STREAM_MUSIC, 0);
        assertEquals(index - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Setting the alarm stream to 0 must leave the music stream where the steps left it.
        host.call("DeviceUtilsModule", "controlVolume", AudioManager.STREAM_ALARM, 0);
        assertEquals(0, host.call("DeviceUtilsModule", "getVolume", AudioManager.STREAM_ALARM).value);
        assertEquals(index - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void barBroadcastsAndSystemCalls() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        // The last two broadcasts must be the hide and then the show, whatever was sent before
        // them.
        host.call("DeviceUtilsModule", "hideBar");
        assertTrue(host.call("DeviceUtilsModule", "showBar").resolved());
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        assertEquals("android.intent.action.HIDE_BAR", sent.get(sent.size() - 2).getAction());
        assertEquals("android.intent.action.SHOW_BAR", sent.get(sent.size() - 1).getAction());

        // createCalendarEvent only logs under the DeviceUtilsModule tag, so the test looks for
        // that line in ShadowLog.
        host.call("DeviceUtilsModule", "createCalendarEvent", "Visit", "Lobby");
        assertTrue(ShadowLog.getLogsForTag("DeviceUtilsModule").stream().anyMatch(
                log -> log.msg.equals("Create event called with name: Visit and location: Lobby")));
        assertEquals("Brige", host.call("DeviceUtilsModule", "setSystemUIHidden", true).value);
        // isSDCardEnable follows the external storage state: removed gives false, mounted gives
        // true.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(false, host.call("DeviceUtilsModule", "isSDCardEnable").value);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(true, host.call("DeviceUtilsModule", "isSDCardEnable").value);
    }

    @Test
    public void xplnBarLightsEveryLedInTheCodesColour() throws Exception {
        ReactHost host = new ReactHost("10XPLN77");
        // A1 lights every LED with brightness 0xFB and 0x70 in the red byte.
        assertEquals(true, host.call("ProDVXLedModule", "controlProDVXLedLightColors", "A1").value);
        assertArrayEquals(frame(0xFB, 0x00, 0x70, 0x00), bar());
        // led_off writes the frame with brightness 0xF0 and no colour; led_on brings back the same
        // frame as A1, and A3 moves the 0x70 to the blue byte.
        host.call("ProDVXLedModule", "controlProDVXLedLightColors", "led_off");
        assertArrayEquals(frame(0xF0, 0, 0, 0), bar());
        host.call("ProDVXLedModule", "controlProDVXLedLightColors", "led_on");
        assertArrayEquals(frame(0xFB, 0x00, 0x70, 0x00), bar());
        host.call("ProDVXLedModule", "controlProDVXLedLightColors", "A3");
        assertArrayEquals(frame(0xFB, 0x70, 0x00, 0x00), bar());
        assertEquals(true, host.call("ProDVXLedModule", "onCloseProDVXLed").value);
        assertArrayEquals(frame(0xF0, 0, 0, 0), bar());

        // The file is deleted first so that its absence afterwards shows the unknown code Q7 wrote
        // nothing, even though the call still resolves true.
        ReactHost.file("dev/ttyS1").delete();
        assertEquals(true, host.call("ProDVXLedModule", "controlProDVXLedLightColors", "Q7").value);
        assertFalse(ReactHost.file("dev/ttyS1").exists());
    }

    @Test
    public void dskplSwitchesItsRedAndGreenLeds() throws Exception {
        // DSKPL boards switch the red and green brightness files instead of writing a frame: A1
        // turns red on and green off, B1 turns green on, led_off turns both off, and ttyS1 is
        // never created.
        ReactHost host = new ReactHost("10DSKPL77");
        host.call("ProDVXLedModule", "controlProDVXLedLightColors", "A1");
        assertEquals("1\n", ReactHost.read("sys/class/leds/red/brightness"));
        assertEquals("0\n", ReactHost.read("sys/class/leds/green/brightness"));
        host.call("ProDVXLedModule", "controlProDVXLedLightColors", "B1");
        assertEquals("1\n", ReactHost.read("sys/class/leds/green/brightness"));
        assertEquals(true, host.call("ProDVXLedModule", "controlProDVXLedLightColors", "led_off").value);
        assertEquals("0\n", ReactHost.read("sys/class/leds/red/brightness"));
        assertEquals("0\n", ReactHost.read("sys/class/leds/green/brightness"));
        assertFalse(ReactHost.file("dev/ttyS1").exists());
    }
}
