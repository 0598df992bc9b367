/*
 * Starts the app through ReactHost and calls one method each on DeviceUtils, DeviceUtilsModule and
 * ProDVXLedModule.
 */
package com.jaltalin.workplace.visitor_kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalin.workplace.visitor_kiosk.ReactHost.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts under Robolectric from its manifest and JS reaches each of its modules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndEachModuleAnswers() throws Exception {
        // A longer serial with the 6604 prefix still maps to DS7210.
        ReactHost host = new ReactHost("6604A0001");
        assertEquals("visitor_kiosk", host.activity.getMainComponentName());

        assertEquals("DS7210", host.call("DeviceUtils", "getModel").value);

        host.call("DeviceUtilsModule", "controlVolume", 3, 60);
        Answer volume = host.call("DeviceUtilsModule", "getVolume", 3);
        // 60 percent is stored as a stream index and read back as a percent, so the check allows a
        // difference of up to 7.
        assertEquals(60, (int) (Integer) volume.value, 7);

        Answer led = host.call("ProDVXLedModule", "controlProDVXLedLightColors", "A1");
        assertEquals(true, led.value);
        // On this board the A1 code is written to the dev/ttyS1 file, so a non-empty file shows
        // the write happened.
        assertTrue(ReactHost.file("dev/ttyS1").length() > 0);
    }
}
