/*
 * Streams the device log into size-limited files through LogWriter. open starts a background
 * thread that repeats one step while logcatLogOpen stays true: run logcat with timestamps in a
 * root shell, copy each output line to the writer, then clear the log buffer and tear the process
 * down so the loop can start it again. destroy clears the flag and closes the writer and process
 * on another thread, which lets the loop end.
 */
package com.dorvalor.systeminterfacelib;

import android.os.SystemClock;

import com.dorvalor.systeminterfacelib.logger.Log;
import com.dorvalor.systeminterfacelib.logger.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SaveLogcatLogHandler {
    private static final String TAG = "SysManagerImpl";
    private Log logger = Logger.getLogger(TAG);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    LogWriter logcatLogWriter;
    /**
     * volatile because it is set on the reading thread and cleared from destroy's thread. A
     * non-null value makes openLogcatLogInterior return at once.
     */
    volatile Process logcatLogProcess;
    /**
     * While true, the background loop keeps starting sessions. open returns early when the flag is
     * already set.
     */
    volatile boolean logcatLogOpen;
    String saveFolder;
    int singleLogMaxSizeM;
    int folderCacheMaxSizeM;

    public SaveLogcatLogHandler(String saveFolder, int singleLogMaxSizeM, int folderCacheMaxSizeM) {
        this.saveFolder = saveFolder;
        this.singleLogMaxSizeM = singleLogMaxSizeM;
        this.folderCacheMaxSizeM = folderCacheMaxSizeM;
    }


    public void open() {
        if (logcatLogOpen) {
            return;
        }
        logcatLogOpen = true;
        logger.info("openLogcatLog: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (logcatLogOpen){
                    openLogcatLogInterior(saveFolder, singleLogMaxSizeM, folderCacheMaxSizeM);
                }
            }
        }).start();

    }

    synchronized private void openLogcatLogInterior(String saveFolder, int singleLogMaxSizeM, int folderCacheMaxSizeM) {
        logger.info("openLogcatLogInterior: ");
        if (logcatLogProcess != null) {
            return;
        }
        try {
            // Each session gets a new writer, which reopens the newest logcatLog file in the
            // folder, so sessions keep appending to it until it rotates.
            logcatLogWriter = new LogWriter(saveFolder, "logcatLog", singleLogMaxSizeM, folderCacheMaxSizeM);
            logcatLogProcess = Runtime.getRuntime().exec("su");

            DataOutputStream os = new DataOutputStream(logcatLogProcess.getOutputStream());
            // The command is written to the root shell's input rather than passed to exec, so
            // logcat runs with that shell's privileges.
            os.writeBytes("logcat -v time\n");
            os.flush();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(logcatLogProcess.getInputStream()));
            logcatLogWriter.write("-----------------");
            logcatLogWriter.write("Start openLogcatLog " + simpleDateFormat.format(Calendar.getInstance().getTime()) + " elapsedRealtime:" + (SystemClock.elapsedRealtime() / 1000));
            logcatLogWriter.write("-----------------\n");
            String line = null;
            try {
                // The flag is checked before each line is read, so after destroy the loop stops at
                // the next line.
                while (logcatLogOpen && (line = bufferedReader.readLine()) != null) {
                    logcatLogWriter.write(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                android.util.Log.d(TAG, "logcatlog read inputStream end: ");
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A second root shell runs "logcat -c" to clear the log buffer, so the next
                // session does not copy the same lines again.
                CmdExecute.exec(Runtime.getRuntime().exec("su"), "logcat -c");
            }
        } catch (IOException e) {
            logger.error("error in takeScreenshot", e);
        }
        // Runs after every session, including failed ones. It closes the writer and clears
        // logcatLogProcess so the next pass of the loop can start a new process.
        closeLogcatLogInterior();
    }

    public void destroy() {
        logcatLogOpen = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                closeLogcatLogInterior();
            }
        }).start();
    }

    private void closeLogcatLogInterior() {
        logger.info("closeLogcatLogInterior: ");
        try {
            if (logcatLogWriter != null) {
                logcatLogWriter.destory();
            }
            // Read into a local once, because the reading thread and destroy's thread can both
            // reach this point.
            Process process = logcatLogProcess;
            if (process != null) {
                process.destroy();
                // allow the open loop to start a new logcat process
                logcatLogProcess = null;
            }
        } catch (Exception e) {
            logger.error("error in closeSystemLogInterior", e);
        }
    }
}
