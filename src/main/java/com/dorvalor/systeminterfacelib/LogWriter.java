/*
 * Appends text to rotating log files in one folder and keeps the folder under a size budget. The
 * first write picks the newest file whose name starts with fileName, or names a new timestamped
 * one, and opens an appending FileWriter; curSize tracks the bytes in that file. After each write,
 * checkSize compares curSize with the per-file limit. Once the limit is reached, it closes the
 * writer, starts a new file and deletes the oldest files beyond the folder limit. destory closes
 * the writer, and the next write reopens the newest file.
 */
package com.dorvalor.systeminterfacelib;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

public class LogWriter {
    public final static String TAG = "LogWriter";

    private String saveFolder;
    private String fileName;
    private int singleLogSizeBytes;
    private int folderCacheSizeBytes;
    private long curSize;
    private File curFile;
    private FileWriter fileWriter;
    boolean debug = false;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public LogWriter(String saveFolder, String fileName, int singleLogSizeMb, int folderCacheSizeMb) {
        this.saveFolder = saveFolder;
        this.fileName = fileName;
        // Megabyte arguments become byte counts. For example, 5 gives 5 * 1024 * 1024 = 5242880.
        // An argument of 2048 or more overflows int.
        this.singleLogSizeBytes = singleLogSizeMb * 1024 * 1024;
        this.folderCacheSizeBytes = folderCacheSizeMb * 1024 * 1024;
    }

    /**
     * Checks the size right away, so a file that is already at the limit is rotated before the
     * first new text reaches it.
     */
    private void setupFile() {
        curFile = findLastFile();
        fileWriter = createWriter();
        Log.d(TAG, "setupFile: " + curFile.getAbsolutePath());
        checkSize();
    }

    public void write(String text) {
        try {
            if (fileWriter == null) {
                setupFile();
            }
            if (fileWriter != null) {
                if (debug) {
                    Log.d(TAG, "write before size : " + curSize);
                }
                try {
                    fileWriter.write(text);
                    fileWriter.flush();
                    // The count uses getBytes in the default charset, so a multi-byte character
                    // adds more than one.
                    curSize += text.getBytes().length;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (debug) {
                    Log.d(TAG, "write after size: " + curSize);
                }
                checkSize();
            } else {
                Log.d(TAG, "write error fileWriter can not create. ");
            }
        } catch (Exception e) {
            Log.d(TAG, "write error: ", e);
        }
    }

    /**
     * Rotation happens once curSize reaches the per-file limit. Since the check follows the write,
     * the file that crossed the limit keeps the extra bytes.
     */
    private void checkSize() {
        if (curSize < singleLogSizeBytes) {
            return;
        }
        destory();
        // File names change only once per second. Two rotations within the same second produce the
        // same name, and createWriter then appends to the file just made.
        curFile = createFile();
        fileWriter = createWriter();
        if (debug) {
            Log.d(TAG, "checkSize create new file: " + curFile.getAbsolutePath());
        }
        File folder = new File(saveFolder);
        File[] contents = folder.listFiles();
        if (contents != null) {
            // newest first
            Arrays.sort(contents, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
        }

        // Sizes are summed from newest to oldest, and every file after the running total passes
        // folderCacheSizeBytes is deleted, so the newest files within the limit survive. This
        // counts every file in the folder, not only this writer's.
        long size = 0;
        for (File file : contents) {
            size += file.length();
            if (debug) {
                Log.d(TAG, "checkSize file : " + file + ",size:" + size);
            }
            if (size > folderCacheSizeBytes) {
                if (debug) {
                    Log.d(TAG, "checkSize delete : " + file);
                }
                FileUtils.deleteAllFiles(file);
            }
        }

    }

    /**
     * Picks the most recently modified file whose name starts with fileName. On equal times, the
     * later one in listing order wins because of the <= test. If none is found, only a name is
     * produced; createWriter creates the actual file.
     */
    private File findLastFile() {
        File folder = new File(saveFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File[] contents = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(fileName);
            }
        });
        File temp = null;
        if (contents != null) {
            for (File file : contents) {
                if (temp == null) {
                    temp = file;
                } else if (temp.lastModified() <= file.lastModified()) {
                    temp = file;
                }
            }
        }

        if (temp == null) {
            temp = createFile();
            Log.d(TAG, "createFile: " + temp.getAbsolutePath());
        }
        return temp;
    }

    private File createFile() {
        Calendar calendar = Calendar.getInstance();
        String formatTime = simpleDateFormat.format(calendar.getTime());
        // The name is fileName, an underscore, the time in yyyyMMdd_HHmmss form, and ".txt".
        return new File(saveFolder + File.separator + fileName + "_" + formatTime + ".txt");
    }

    /**
     * Sets curSize from the file's existing length, so counting resumes where the file ended.
     * Returns null when the file cannot be created or opened, and write then logs that no writer
     * exists.
     */
    private FileWriter createWriter() {
        if (curFile == null) {
            curSize = 0;
            return null;
        }
        FileWriter fw = null;
        try {
            if (!curFile.exists()) {
                curFile.createNewFile();
            }
            curSize = curFile.length();
            fw = new FileWriter(curFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fw;
    }

    /**
     * Flushes and closes the writer and clears it, so a later write opens a file again through
     * setupFile. A second call does nothing.
     */
    public void destory() {
        try {
            if (fileWriter != null) {
                fileWriter.flush();
                fileWriter.close();
                fileWriter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
