/*
 * Checks how DeviceUtils gets a model and serial from ro.serialno, build.prop, ANDROID_ID and a
 * kept GUID, and how exec and RNcommand report shell output. Each case builds a new ReactHost,
 * which resets the SNUtils singleton and empties the device root, so files and settings a case
 * needs are set after its host is built.
 */
package com.jaltalin.workplace.visitor_kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.jaltalin.workplace.visitor_kiosk.ReactHost.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Model, serial and UUID rules, and the shell commands JS may run. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    /**
     * The serial is also the failure message, so a wrong mapping names the serial that caused it.
     */
    private static void assertIdentity(String serial, String model, String serialNumber) throws Exception {
        ReactHost host = new ReactHost(serial);
        assertEquals(serial, model, host.call("DeviceUtils", "getModel").value);
        assertEquals(serial, serialNumber, host.call("DeviceUtils", "getSerialNumber").value);
    }

    /**
     * Prefixes 6604, 6605 and 6606 give DS7210, DS7310 and DS7315 and keep the serial as it is;
     * XPLN, DSKPL and SLBN serials all give DS7000, and their serial numbers gain an "id-" prefix.
     */
    @Test
    public void boardSerialsMapToTheirModels() throws Exception {
        assertIdentity("6604A1", "DS7210", "6604A1");
        assertIdentity("6605A1", "DS7310", "6605A1");
        assertIdentity("6606A1", "DS7315", "6606A1");
        assertIdentity("10XPLN77", "DS7000", "id-10XPLN77");
        assertIdentity("A10DSKPL77", "DS7000", "id-A10DSKPL77");
        assertIdentity("10SLBN77", "DS7000", "id-10SLBN77");
    }

    @Test
    public void a7510TakesItsSerialFromGetprop() throws Exception {
        ReactHost host = new ReactHost("6610A1");
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // ro.serialno alone is not enough for a 7510: it falls to the UUID and maps to ANDROID
        assertEquals("ANDROID", host.call("DeviceUtils", "getModel").value);
        assertEquals("id-a1b2", host.call("DeviceUtils", "getSerialNumber").value);

        host = new ReactHost("6610A1");
        // Written after the constructor because ReactHost empties the root's files; with
        // ro.ms.serialnumber present, the 6610 maps to DS7510 and that value becomes its serial.
        ReactHost.write("system/build.prop", "ro.product.name=ds\nro.ms.serialnumber=6610B2\n");
        assertEquals("DS7510", host.call("DeviceUtils", "getModel").value);
        assertEquals("6610B2", host.call("DeviceUtils", "getSerialNumberNotUUID").value);
    }

    @Test
    public void uuidFallsBackThroughTheIdentifiers() throws Exception {
        // An empty ro.serialno makes getSerialNumberNotUUID reject with code "0".
        ReactHost host = new ReactHost("");
        Answer notUuid = host.call("DeviceUtils", "getSerialNumberNotUUID");
        assertEquals("0", notUuid.code);

        // no OAID or Widevine here, so the GUID kept in the preferences answers, the same each time
        String guid = (String) host.call("DeviceUtils", "getDeviceUUID").value;
        // "id-" then 36 hex digits and dashes, the length of a UUID string; the second call must
        // match, so the GUID is kept and not made anew.
        assertTrue(guid, guid.matches("id-[0-9a-f-]{36}"));
        assertEquals(guid, host.call("DeviceUtils", "getDeviceUUID").value);
        assertEquals("ANDROID", host.call("DeviceUtils", "getModel").value);

        // Once ANDROID_ID is set, it is used ahead of the kept GUID.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4");
        assertEquals("id-c3d4", host.call("DeviceUtils", "getDeviceUUID").value);
    }

    @Test
    public void shellCommandsAnswerTheirOutputOrReject() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        // printf prints "a\nb\n" and the answer is "a\nb", so the trailing newline is trimmed.
        assertEquals("a\nb", host.call("DeviceUtils", "exec", "printf 'a\\nb\\n'").value);
        // A non-zero exit rejects with code "0" and a message holding both the exit code and the
        // stderr text.
        Answer failed = host.call("DeviceUtils", "exec", "echo no >&2; exit 3");
        assertEquals("0", failed.code);
        assertTrue(failed.message, failed.message.contains("exit code 3") && failed.message.contains("no"));

        assertEquals("0", host.call("DeviceUtilsModule", "RNcommand", "id -u").value);
        // echo prints only a newline, which trimming turns into the empty string.
        assertEquals("", host.call("DeviceUtilsModule", "RNcommand", "echo").value);
        // false exits non-zero, so RNcommand rejects instead of resolving its empty output.
        Answer rejected = host.call("DeviceUtilsModule", "RNcommand", "false");
        assertFalse(rejected.resolved());
        assertTrue(rejected.message, rejected.message.startsWith("command faild"));
    }
}
