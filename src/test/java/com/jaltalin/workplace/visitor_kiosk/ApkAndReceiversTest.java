/*
 * Robolectric tests of the boot and package-replaced receivers and of ApkController, each run in a
 * ReactHost built with a model code. The codes 6604A1 and 6606A1 take different paths to the same
 * effect. Results are read either from the activity Robolectric records as started, or from text
 * files under data, such as started and packages.
 */
package com.jaltalin.workplace.visitor_kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boot and upgrade receivers from the manifest, and installing, removing and starting apps. */
@RunWith(RobolectricTestRunner.class)
public class ApkAndReceiversTest {
    private static final String PKG = BuildConfig.APPLICATION_ID;
    private static final String MAIN = PKG + "/" + PKG + ".MainActivity";

    /**
     * Clearing earlier starts first means a null result shows that this broadcast started nothing.
     * Idling the main looper delivers the broadcast to the manifest receivers before the check.
     */
    private static Intent broadcast(ReactHost host, Intent intent) {
        shadowOf(host.app).clearNextStartedActivities();
        host.app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** As the system delivers a package broadcast (Robolectric's manifest receivers drop data schemes). */
    private static Intent upgrade(ReactHost host, Intent intent) {
        shadowOf(host.app).clearNextStartedActivities();
        // The receiver is called directly and synchronously, so no looper idling is needed.
        new AppReceiver().onReceive(host.app, intent);
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void bootStartsMainActivityAndADS7315ThroughAmStart() throws Exception {
        // On 6604A1, boot starts MainActivity through the framework and writes nothing to
        // data/started. On 6606A1, no start is recorded and one line naming MainActivity appears
        // in data/started instead.
        ReactHost host = new ReactHost("6604A1");
        Intent started = broadcast(host, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(ReactHost.file("data/started").exists());

        host = new ReactHost("6606A1");
        assertNull(broadcast(host, new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertEquals(MAIN + "\n", ReactHost.read("data/started"));
    }

    @Test
    public void upgradeOfTheAppRestartsItAndOfAnotherStartsNothing() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        Intent started = upgrade(host, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + PKG)));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        started = broadcast(host, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A replaced package other than this app starts nothing.
        assertNull(upgrade(host, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app"))));

        host = new ReactHost("6606A1");
        upgrade(host, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + PKG)));
        assertEquals(MAIN + "\n", ReactHost.read("data/started"));
    }

    @Test
    public void installApkThroughTheRootShellOnEachModel() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        ReactHost.write("data/com.example.demo.apk", "apk");
        String apk = ReactHost.file("data/com.example.demo.apk").getPath();
        // The file holds only the text "apk", so the package name recorded in data/packages
        // matches the file name. A path that does not exist gives false on both models.
        assertEquals(true, host.call("DeviceUtils", "installApk", apk).value);
        assertEquals("com.example.demo\n", ReactHost.read("data/packages"));
        assertEquals(false, host.call("DeviceUtils", "installApk", apk + ".missing").value);

        host = new ReactHost("6606A1");
        ReactHost.write("data/com.example.kiosk.apk", "apk");
        assertEquals(true, host.call("DeviceUtils", "installApk", ReactHost.file("data/com.example.kiosk.apk").getPath()).value);
        assertEquals("com.example.kiosk\n", ReactHost.read("data/packages"));
        assertEquals(false, host.call("DeviceUtils", "installApk", "/no/such.apk").value);
    }

    @Test
    public void uninstallAndPackageQueries() throws Exception {
        ReactHost host = new ReactHost("6604A1");
        // uninstall removes the name from data/packages and gives false once the name is gone.
        // havePackageName finds the app's own package but not the removed one.
        assertTrue(ApkController.hasRootPerssion());
        ReactHost.write("data/packages", "com.example.demo\n");
        assertTrue(ApkController.uninstall("com.example.demo", host.app));
        assertEquals("", ReactHost.read("data/packages"));
        assertFalse(ApkController.uninstall("com.example.demo", host.app));

        assertTrue(ApkController.havePackageName(host.activity, PKG));
        assertFalse(ApkController.havePackageName(host.activity, "com.example.demo"));
    }

    @Test
    public void startAppAndRestartLinesRunInAShell() throws Exception {
        new ReactHost("6604A1");
        // startApp adds one line naming MainActivity to data/started, and onRestartApp reports
        // success.
        assertTrue(ApkController.startApp(PKG, "MainActivity"));
        assertEquals(MAIN + "\n", ReactHost.read("data/started"));
        assertTrue(ApkController.onRestartApp(PKG, "MainActivity"));

        // execLinuxCommand returns before its lines have run, so the loop polls for up to 15 s
        // until data/started holds three identical MainActivity lines.
        ApkController.execLinuxCommand();
        long end = System.currentTimeMillis() + 15000;
        while (ReactHost.read("data/started").split("\n").length < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals(MAIN + "\n" + MAIN + "\n" + MAIN + "\n", ReactHost.read("data/started"));
    }
}
