/*
 * Robolectric tests of the system-interface library: property lookup with a default, the static
 * Logger and its proxies, the size-rotating LogWriter, and the logcat and kernel-log capture
 * handlers. The capture tests write the text to capture into data/logcat and proc/kmsg under the
 * working directory. They then poll data/logs until that text appears in files with the handler's
 * prefix.
 */
package com.dorvalor.systeminterfacelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvalor.systeminterfacelib.logger.ILogProxy;
import com.dorvalor.systeminterfacelib.logger.Level;
import com.dorvalor.systeminterfacelib.logger.Logger;
import com.dorvalor.systeminterfacelib.logger.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** System properties, the logger, rotating log files and the log capture handlers. */
@RunWith(RobolectricTestRunner.class)
public class SystemLibTest {
    private final File root = new File("").getAbsoluteFile();
    private final File logs = new File(root, "data/logs");

    /** Keeps every line a logger sends, as "LEVEL tag: message". */
    static class Recorder implements ILogProxy {
        /**
         * Lines are kept in arrival order, so the tests can check both order and count. A
         * throwable adds its message after a space.
         */
        final List<String> lines = new ArrayList<>();
        public void debug(String tag, String message) { lines.add("D " + tag + ": " + message); }
        public void debug(String tag, String message, Throwable t) { lines.add("D " + tag + ": " + message + " " + t.getMessage()); }
        public void info(String tag, String message) { lines.add("I " + tag + ": " + message); }
        public void info(String tag, String message, Throwable t) { lines.add("I " + tag + ": " + message + " " + t.getMessage()); }
        public void warn(String tag, String message) { lines.add("W " + tag + ": " + message); }
        public void warn(String tag, String message, Throwable t) { lines.add("W " + tag + ": " + message + " " + t.getMessage()); }
        public void error(String tag, String message) { lines.add("E " + tag + ": " + message); }
        public void error(String tag, String message, Throwable t) { lines.add("E " + tag + ": " + message + " " + t.getMessage()); }
    }

    @Before
    public void setUp() {
        // Removes log output and the seeded capture sources left by earlier tests.
        for (String path : new String[]{"data/logs", "data/logcat", "proc/kmsg"}) {
            FileUtils.deleteAllFiles(new File(root, path));
        }
    }

    @After
    public void resetLogger() {
        // Logger is static state shared by every test. Restoring an INFO logger with no proxy
        // keeps one test's setup from leaking into the next.
        Logger.initLogger(Level.INFO, new Tag("Tag-Uninitialized"), null);
    }

    /**
     * Polls every 100 ms for up to 20 s, then asserts once more, so a timeout fails the test
     * rather than falling through.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String logFiles(String prefix) {
        StringBuilder text = new StringBuilder();
        // listFiles gives null while logs does not exist yet, which is read as no text. The files
        // are appended in listing order, so callers only test for containment or a leading banner.
        File[] files = logs.listFiles((dir, name) -> name.startsWith(prefix));
        for (File file : files == null ? new File[0] : files) {
            text.append(FileUtils.parseFileToString(file));
        }
        return text.toString();
    }

    @Test
    public void systemPropertiesOrTheDefault() {
        ShadowSystemProperties.override("persist.kiosk.mode", "visitor");
        assertEquals("visitor", ElcSystemUtils.getSystemProperties("persist.kiosk.mode", "none"));
        // A key that has not been overridden falls back to the given default.
        assertEquals("none", ElcSystemUtils.getSystemProperties("persist.kiosk.unset", "none"));
    }

    @Test
    public void loggerFiltersByLevelAndSendsThroughItsProxy() {
        Recorder recorder = new Recorder();
        Logger.initLogger(Level.INFO, new Tag("Kiosk"), recorder);
        // debug is below INFO and is dropped. getLogger(Class) tags lines with the simple class
        // name, and the crash log uses the tag APP-CRASH.
        Logger.debug("dropped");
        Logger.info("started");
        Logger.getLogger(SystemLibTest.class).warn("low paper", new RuntimeException("tray 2"));
        Logger.getCrashLog().error("boom");
        assertEquals(Arrays.asList("I Kiosk: started", "W SystemLibTest: low paper tray 2", "E APP-CRASH: boom"), recorder.lines);

        // With two proxies, ordinary lines and the ANR log reach the first recorder but the crash
        // log's error does not. After the 3 earlier lines, indexes 3 and 4 hold the new ones.
        Logger.initLogger(Level.DEBUG, new Tag("Kiosk"), recorder, new Recorder());
        Logger.debug("kept");
        Logger.getCrashLog().error("elsewhere");
        Logger.getAnrLog().error("anr");
        assertEquals(Arrays.asList("D Kiosk: kept", "E APP-ANR: anr"), recorder.lines.subList(3, 5));

        // With a null proxy, lines go to Android's log under the tag, which Robolectric's
        // ShadowLog captures. A logger made with its own proxy still uses that proxy, and warn
        // falls below ERROR.
        Logger.initLogger(Level.ERROR, new Tag("Kiosk"), null);
        Logger.warn("quiet");
        Logger.getLogger("Door", recorder).error("stuck");
        Logger.error("to logcat");
        assertEquals("E Door: stuck", recorder.lines.get(5));
        // 6 lines means the 5 earlier ones plus Door's; neither "quiet" nor "to logcat" reached
        // the recorder.
        assertEquals(6, recorder.lines.size());
        assertEquals("to logcat", ShadowLog.getLogsForTag("Kiosk").get(0).msg);
    }

    @Test
    public void logWriterRotatesAndTrimsTheFolder() throws Exception {
        logs.mkdirs();
        // full is 10 bytes over 1 MiB and a minute old. other.txt, without the app prefix, is
        // exactly 1 MiB and two minutes old.
        File full = new File(logs, "app_20200101_000000.txt");
        Files.write(full.toPath(), new byte[1024 * 1024 + 10]);
        full.setLastModified(System.currentTimeMillis() - 60000);
        File other = new File(logs, "other.txt");
        Files.write(other.toPath(), new byte[1024 * 1024]);
        other.setLastModified(System.currentTimeMillis() - 120000);

        LogWriter writer = new LogWriter(logs.getPath(), "app", 1, 2);
        writer.write("first line\n");
        writer.destory();
        // the file it rotated away from is closed: no open descriptor of this process names it
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(full.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
        // Expected outcome: the writer opens a new app_ file instead of appending to the oversized
        // one, and deletes the oldest file, other.txt, leaving two files in the folder.
        assertFalse(other.exists());
        assertTrue(full.exists());
        File[] current = logs.listFiles((dir, name) -> name.matches("app_\\d{8}_\\d{6}\\.txt") && !name.equals(full.getName()));
        assertEquals(1, current.length);
        assertEquals("first line\n", new String(Files.readAllBytes(current[0].toPath())));

        // Writing after destory still appends to the same current file, so destory does not block
        // later writes.
        writer.write("second line\n");
        assertEquals("first line\nsecond line\n", new String(Files.readAllBytes(current[0].toPath())));
    }

    @Test
    public void logcatHandlerSavesWhatLogcatPrintsAndStops() throws Exception {
        File buffer = new File(root, "data/logcat");
        // Seeds one logcat-format line for the handler to copy.
        try (FileWriter out = new FileWriter(buffer)) {
            out.write("12-12 10:00:00.000 I/Kiosk( 42): door opened\n");
        }
        SaveLogcatLogHandler handler = new SaveLogcatLogHandler(logs.getPath(), 1, 10);
        handler.open();
        waitFor(() -> logFiles("logcatLog").contains("door opened"));
        // The capture file begins with a start banner before the copied lines.
        assertTrue(logFiles("logcatLog").startsWith("-----------------Start openLogcatLog "));
        handler.destroy();
        // Stopping is expected to empty data/logcat and clear logcatLogProcess. The extra half
        // second checks that the field stays null and the open flag stays false afterwards.
        waitFor(() -> buffer.length() == 0 && handler.logcatLogProcess == null);
        Thread.sleep(500);
        assertNull(handler.logcatLogProcess);
        assertFalse(handler.logcatLogOpen);
    }

    @Test
    public void systemLogHandlerSavesTheKernelLog() throws Exception {
        Files.write(new File(root, "proc/kmsg").toPath(), "<6>[ 1.0] usb 1-1: new device\n".getBytes());
        SaveSystemLogHandler handler = new SaveSystemLogHandler(logs.getPath(), 1, 10);
        handler.open();
        waitFor(() -> logFiles("systemLog").contains("<6>[ 1.0] usb 1-1: new device"));
        handler.destroy();
        waitFor(() -> handler.systemLogProcess == null);
        // The size is measured once capture has stopped and again a second later. Equal sizes show
        // that nothing keeps writing after destroy.
        long size = FileUtils.getFileAllSize(logs);
        Thread.sleep(1000);
        assertEquals(size, FileUtils.getFileAllSize(logs));
    }
}
