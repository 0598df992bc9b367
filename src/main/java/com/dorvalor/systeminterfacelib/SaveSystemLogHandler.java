/*
 * Copies kernel log output, read through a root shell, into a LogWriter on a background thread.
 * open sets the volatile flag and starts a thread that calls openSystemLogInterior in a loop while
 * the flag holds. Each pass runs su, writes a header and then the shell's output lines, and
 * finally closes the writer and the process. destroy clears the flag and then closes them from
 * another thread.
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

public class SaveSystemLogHandler {
    private Log logger = Logger.getLogger("SaveSystemLogHandler");
    private static final String TAG = "SysManagerImpl";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Written by open and destroy on caller threads and read by the background loop, hence
     * volatile.
     */
    volatile boolean systemLogOpen;
    Process systemLogProcess;
    LogWriter systemLogWriter;
    String saveFolder;
    int singleLogMaxSizeM;
    int folderCacheMaxSizeM;

    public SaveSystemLogHandler(String saveFolder, int singleLogMaxSizeM, int folderCacheMaxSizeM) {
        this.saveFolder = saveFolder;
        this.singleLogMaxSizeM = singleLogMaxSizeM;
        this.folderCacheMaxSizeM = folderCacheMaxSizeM;
    }

    public void open() {
        if (systemLogOpen) {
            return;
        }
        systemLogOpen = true;
        logger.info("openSystemLog: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When a pass returns, through stream end or an IOException from exec, another
                // starts at once while the flag is still set.
                while (systemLogOpen) {
                    openSystemLogInterior(saveFolder, singleLogMaxSizeM, folderCacheMaxSizeM);
                }
            }
        }).start();
    }

    private synchronized void openSystemLogInterior(final String basePath, final int singleMaxFileSize, final int diskThreshold) {
        logger.info("openSystemLogInterior: ");
        // Returns without closing when a process is still recorded; only closeSystemLogInterior
        // sets this field back to null.
        if (systemLogProcess != null) {
            return;
        }
        try {
            systemLogWriter = new LogWriter(basePath, "systemLog", singleMaxFileSize, diskThreshold);
            systemLogProcess = Runtime.getRuntime().exec("su");
            DataOutputStream out = new DataOutputStream(systemLogProcess.getOutputStream()); // root用户
            // 执行shell命令
            out.writeBytes("cat proc/kmsg\n");
            // Queuing exit makes the shell end after cat returns, which ends its output stream so
            // readLine yields null.
            out.writeBytes("exit\n");
            out.flush();
            // cat proc/kmsg导出内核日志
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(systemLogProcess.getInputStream()));
            systemLogWriter.write("-----------------");
            // elapsedRealtime is milliseconds since boot, so 125000 is written as 125 seconds.
            systemLogWriter.write("Start openSystemLog " +  simpleDateFormat.format(Calendar.getInstance().getTime()) + " elapsedRealtime:" + SystemClock.elapsedRealtime() / 1000);
            systemLogWriter.write("-----------------\n");
            String line;
            try {
                // The flag is checked only between lines, so clearing it does not end a read that
                // is waiting for output.
                while ((systemLogOpen) && ((line = inputStream.readLine()) != null)) {
                    systemLogWriter.write(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                android.util.Log.d(TAG, "systemlog read inputStream end: ");
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            logger.error("error in takeScreenshot", e);
        }
        // Runs after success or failure alike and clears the process, so the guard above lets the
        // next pass start.
        closeSystemLogInterior();
    }

    public void destroy() {
        systemLogOpen = false;
        // closeSystemLogInterior is not synchronized, so this thread can close the writer and
        // process while a pass still holds the lock and reads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                closeSystemLogInterior();
            }
        }).start();
    }

    private void closeSystemLogInterior() {
        logger.info("closeSystemLogInterior: ");
        try {
            if (systemLogWriter != null) {
                systemLogWriter.destory();
            }
            Process process = systemLogProcess;
            if (process != null) {
                process.destroy();
                // allow openSystemLogInterior to start a new process
                systemLogProcess = null;
            }
        } catch (Exception e) {
            logger.error("error in closeSystemLogInterior", e);
        }
    }
}
