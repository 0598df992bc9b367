/*
 * Static helpers for copying, scanning, searching, measuring and deleting files and folders on
 * local storage, plus small path-string utilities. Copy routines stream bytes through a fixed
 * buffer and report failure by returning false or by swallowing the exception rather than
 * throwing. The search methods take a FileFilter and a depth limit. findFile and findDirectory
 * walk depth-first and stop at the first match, while findAllFile walks breadth-first through a
 * queue of FileDeep entries produced by findAllFileFromDir. scanSD reuses copyFile to pull image
 * files into a local folder, and LogWriter uses deleteAllFiles to prune old logs.
 */
package com.dorvalor.systeminterfacelib;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Copies oldPath to newPath, creating the destination's parent folders first, and overwrites
     * any existing destination because FileOutputStream opens it without append. Returns true only
     * after the whole source has been written. Returns false for an empty path, a missing source
     * or any exception.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File _newFile = new File(newPath);
            // A bare file name has no parent, so folder is null here; the exception that follows
            // lands in the catch and the method returns false.
            File folder = _newFile.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File _oldFile = new File(oldPath);
            if (_oldFile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int byteread;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                // Returning inside try still runs the finally block, so both streams are closed
                // before the caller sees true.
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // Close failures are ignored, so they cannot turn a finished copy into a failure.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first string is opened from the app's assets and the second is the file-system path
     * written to. The method returns false, with the stack trace printed, if either cannot be
     * opened.
     */
    public static boolean copyAssestFile(Context context, String localPicturePath, String assetPath) {
        try (InputStream ins = context.getAssets().open(localPicturePath);
             OutputStream output = new FileOutputStream(assetPath)) {
            byte[] buffer = new byte[1024];
            int length = ins.read(buffer);
            // read returns -1 at the end of the stream, which ends the loop.
            while (length > 0) {
                output.write(buffer, 0, length);
                length = ins.read(buffer);
            }
            output.flush();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 整个文件夹的复制
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void copyFolder(String oldPath, String newPath) {
        // Unlike the other helpers, this is an instance method, so callers need a FileUtils
        // instance. Any failure part way through is swallowed, which can leave a partial copy with
        // no signal to the caller.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        try {
            // 如果文件夹不存在 则建立新文件夹
            (new File(newPath)).mkdirs();
            File oldFolder = new File(oldPath);
            // list() returns bare names, so each one is joined back onto the source path. It
            // returns null when oldPath is not a readable folder, and the exception that follows
            // is swallowed by the outer catch, so nothing is copied.
            String[] file = oldFolder.list();
            File temp;
            for (int i = 0; i < file.length; i++) {
                // Avoids a doubled separator when oldPath already ends with one. For example,
                // "/a/" plus "x" gives "/a/x".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                // Files are copied into the destination under the same name, overwriting any file
                // already there.
                if (temp.isFile()) {
                    try (FileInputStream input = new FileInputStream(temp);
                         FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName())) {
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                    }
                }
                if (temp.isDirectory()) {// 如果是子文件夹
                    // Subfolders recurse with both paths extended by the child name, and the
                    // recursive call creates the matching destination folder itself.
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Creates the folder along with any missing parents. An existing path, whether file or folder,
     * is left as it is.
     */
    public static void initDefaultLocalFile(String localPicturePath) {
        File file = new File(localPicturePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Copies every jpg, png, jpeg or bmp file that sits directly inside sdcardPath into
     * localPicturePath and returns the new paths; subfolders are not searched. Returns null when
     * the source lists as empty or cannot be listed, but returns an empty list when the source
     * does not exist.
     */
    public static ArrayList<String> scanSD(String sdcardPath, String localPicturePath) {
        ArrayList<String> picturePaths = new ArrayList<>();
        final File file = new File(sdcardPath);
        final File localPictureFile = new File(localPicturePath);
        if (!localPictureFile.exists()) {
            // mkdir creates only the last path element, but copyFile also creates parent folders,
            // so the copies can still succeed.
            localPictureFile.mkdir();
            Log.i("", "localpicture file create");
        }
        if (file.exists()) {
            final File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                Log.i("", "sdcardPath file listfiles error");
                return null;
            }
            for (int i = 0; i < files.length; i++) {
                final File file2 = files[i];
                if (file2.isFile()) {
                    String filename = file2.getName().toLowerCase();
                    // Matching is case-insensitive and looks only at how the name ends. For
                    // example, PHOTO.JPG matches.
                    final boolean appendix = filename.endsWith("jpg") || filename.endsWith("png") || filename.endsWith("jpeg") || filename.endsWith("bmp");
                    if (appendix) {
                        // Prefixing the current time in milliseconds keeps same-named copies
                        // apart. For example, a.jpg copied at time 1700 becomes
                        // localPicturePath/1700a.jpg.
                        String fileNewPath = localPicturePath + "/" + System.currentTimeMillis() + file2.getName();
                        if (copyFile(file2.getPath(), fileNewPath)) {
                            picturePaths.add(fileNewPath);
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "sdcardPath file not exists");
        }
        return picturePaths;
    }


    /**
     * Collects the DATA column of each cursor row whose path starts with path, then closes the
     * cursor. Returns null when the path does not exist or the cursor is null; in that case the
     * cursor is not touched.
     */
    public static ArrayList<String> scanAppointFilePath(String path, Cursor cursor) {
        ArrayList<String> picturePaths = new ArrayList<>();
        final File file = new File(path);
        if (!file.exists() || cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            // 获取存储的路径
            String appointPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            // A plain string-prefix test rather than a folder-boundary test, so "/a/b" also
            // accepts "/a/bc/x.jpg".
            if (appointPath != null && appointPath.startsWith(path)) {
                picturePaths.add(appointPath);
            }
        }
        cursor.close();
        return picturePaths;
    }

    /**
     * True only when the file exists, a recorded time was given, and the file's current
     * modification time differs from it. A value of -1 means no recorded time and gives false.
     */
    public static boolean getLocalFileIsModify(String path, long lastModifyTime) {
        File file = new File(path);
        if (!file.exists() || lastModifyTime == -1) {
            return false;
        } else {
            return file.lastModified() != lastModifyTime;
        }
    }


    public static ArrayList<String> scanAppointFilePath(String path) {
        ArrayList<String> picturePaths = new ArrayList<>();
        return picturePaths;
    }

    /**
     * Returns the text after the last "/". For example, "/a/b.txt" gives "b.txt", a path without a
     * slash gives null, and a path ending in "/" gives an empty string.
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf("/");
        if (index != -1) {
            return path.substring(index + 1, path.length());
        } else {
            return null;
        }
    }

    /**
     * Counts levels by splitting on the separator. For example, "/a/b/c" splits into "", "a", "b",
     * "c", giving 3. Trailing empty pieces are dropped by split, so "/a/b/" gives 2.
     */
    public static int getFileLevel(String path) {
        String[] filenames = path.split(File.separator);

        if (filenames == null) {
            return 0;
        }
        return filenames.length - 1;
    }

    /**
     * Trims a path deeper than three levels to its first four split pieces and returns shallower
     * paths unchanged. For example, "/a/b/c/d" has level 4 and becomes "/a/b/c".
     */
    public static String checkDirectoryName(String path) {
        int filelevel = getFileLevel(path);
        if (filelevel > 3) {
            String[] filenames = path.split(File.separator);
            if (filenames != null) {
                if (filenames.length > 3)
                    return filenames[0] + File.separator + filenames[1] + File.separator + filenames[2]
                            + File.separator + filenames[3];
            }
        }
        return path;
    }

    /**
     * Deletes only files. It recurses through folders and deletes each file it finds, but every
     * folder, including the one passed in, is left in place.
     */
    public static void deleteAllFiles(File file) {
        if (file != null && file.exists())
            if (file.isFile()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            } else {
                File[] files = file.listFiles();
                if (files != null && files.length != 0)
                    for (File recursion_file : files) {
                        deleteAllFiles(recursion_file);
                    }
            }
    }

    /**
     * Deletes the children of a folder that pass the filter, including folders, after first
     * emptying those folders through the same filter. The folder passed in, a plain file passed
     * in, and rejected children are kept. A child folder still holding rejected entries stays,
     * because File.delete fails on a non-empty folder.
     */
    public static void deleteAllFiles(File file, FileFilter fileFilter) {
        if (file != null && file.exists())
            if (file.isDirectory()) {
                File[] files = file.listFiles(fileFilter);
                if (files != null && files.length != 0)
                    for (File recursion_file : files) {
                        try {
                            if (recursion_file.isDirectory()) {
                                deleteAllFiles(recursion_file, fileFilter);
                            }
                            recursion_file.delete();
                        } catch (Exception e) {
                        }
                    }
            }
    }

    /**
     * Searches up to deep folder levels, counting the root as level 1, and returns the first file
     * the filter accepts, or null if none. A deep of 0 or less means no limit.
     */
    public static File findFile(File parentFile, FileFilter fileFilter, int deep) {
        return findFile(parentFile, fileFilter, 1L, deep);
    }

    private static File findFile(File parentFile, FileFilter fileFilter, long currentDeep, long maxDeep) {
        if (fileFilter == null) {
            return null;
        }
        if (!parentFile.exists()) {
            return null;
        }
        File found = null;
        // A file passed as the root is tested itself. When it does not match, its listFiles is
        // null and the search ends.
        if (parentFile.isFile() && fileFilter.accept(parentFile)) {
            found = parentFile;
        }
        if (found != null) {
            return found;
        }
        File[] files = parentFile.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // All files in this folder are tested before any subfolder is entered. Across sibling
        // folders, though, the walk is depth-first, so the first subfolder's whole tree is
        // searched before the next sibling.
        for (File file : files) {
            if (file.isFile() && fileFilter.accept(file)) {
                found = file;
                break;
            }
        }
        if (found != null) {
            return found;
        }
        // Example: with maxDeep 2, the root at level 1 and its subfolders at level 2 are searched,
        // but nothing below level 2.
        if (maxDeep > 0 && currentDeep >= maxDeep) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File t = findFile(file, fileFilter, currentDeep + 1, maxDeep);
                if (t != null) {
                    return t;
                }
            }
        }
        return found;
    }

    /**
     * Collects every file the filter accepts, breadth-first, counting the root as level 1. stacks
     * works as a FIFO queue: remove(0) takes the oldest entry and new subfolders are appended.
     * Because findAllFileFromDir queues subfolders only when maxDeep is positive, a maxDeep of 0
     * or less searches only the root folder, unlike findFile.
     */
    public static synchronized List<File> findAllFile(File rootFile, FileFilter fileFilter, long maxDeep) {
        List<File> resultTask = new ArrayList<>();
        List<FileDeep> stacks = new ArrayList<>();
        if (fileFilter == null) {
            return resultTask;
        }
        if (!rootFile.exists()) {
            return resultTask;
        }
        stacks.add(new FileDeep(rootFile, 1));
        while (stacks.size() > 0) {
            FileDeep fileDeep = stacks.remove(0);
            if (fileDeep == null) {
                continue;
            }
            // lists[0] holds the files that matched, and lists[1] holds FileDeep entries for
            // subfolders to visit later.
            List[] lists = findAllFileFromDir(fileDeep.getFile(), fileFilter, fileDeep.getDeep(), maxDeep);
            if (lists == null) {
                continue;
            }
            if (lists[0] != null && lists[0].size() > 0) {
                resultTask.addAll(lists[0]);
            }
            if (lists[1] != null && lists[1].size() > 0) {
                stacks.addAll(lists[1]);
            }
        }

        return resultTask;
    }

    /**
     * Scans one folder. Accepted files go to items[0]. Each subfolder goes to items[1] with its
     * level, but only while maxDeep is positive and the child level stays within it. Example: at
     * level 2 with maxDeep 3, subfolders are queued at level 3; at level 3 they are not queued.
     */
    private static synchronized List[] findAllFileFromDir(File parentFile, FileFilter fileFilter, long currentDeep, long maxDeep) {
        List<File> findFileTask = new ArrayList<>();
        List<FileDeep> findDirTask = new ArrayList<FileDeep>();
        List[] items = new List[2];
        items[0] = findFileTask;
        items[1] = findDirTask;
        if (fileFilter == null) {
            return items;
        }
        if (parentFile == null || !parentFile.exists()) {
            return items;
        }
        if (parentFile.isFile() && fileFilter.accept(parentFile)) {
            findFileTask.add(parentFile);
        }
        File[] files = parentFile.listFiles();
        if (files == null || files.length == 0) {
            return items;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (fileFilter.accept(file)) {
                    findFileTask.add(file);
                }
            } else {
                if (maxDeep > 0 && currentDeep + 1 <= maxDeep) {
                    findDirTask.add(new FileDeep(file, currentDeep + 1));
                }
            }
        }
        return items;
    }

    /**
     * The same depth-first search as findFile but matching folders. The root is returned if it is
     * an accepted folder; otherwise its direct subfolders are tested, then deeper levels.
     */
    public static File findDirectory(File parentFile, FileFilter fileFilter, int deep) {
        return findDirectory(parentFile, fileFilter, 1, deep);
    }

    private static File findDirectory(File parentFile, FileFilter fileFilter, long currentDeep, long maxDeep) {
        if (fileFilter == null) {
            return null;
        }
        if (!parentFile.exists()) {
            return null;
        }
        File found = null;
        if (parentFile.isDirectory() && fileFilter.accept(parentFile)) {
            found = parentFile;
        }
        if (found != null) {
            return found;
        }
        File[] files = parentFile.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory() && fileFilter.accept(file)) {
                found = file;
                break;
            }
        }
        if (found != null) {
            return found;
        }
        if (maxDeep > 0 && currentDeep >= maxDeep) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File t = findDirectory(file, fileFilter, currentDeep + 1, maxDeep);
                if (t != null) {
                    return t;
                }
            }
        }
        return found;
    }

    /**
     * Sums the lengths of all files beneath the path; returns 0 when the path does not exist, and a
     * folder that cannot be listed counts as 0.
     */
    public static long getFileAllSize(File file) {
        if (!file.exists()) {
            return 0;
        }

        long fileSize = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return 0;
            }
            for (File file1 : files) {
                if (file1 == null || !file1.exists()) {
                    continue;
                }
                fileSize += getFileAllSize(file1);
            }
        } else {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * Pairs a folder with its level in the breadth-first queue of findAllFile.
     */
    static class FileDeep {
        private File file;
        private long deep;

        public FileDeep(File file, long deep) {
            this.file = file;
            this.deep = deep;
        }

        public File getFile() {
            return file;
        }

        public long getDeep() {
            return deep;
        }
    }

    /**
     * Reads a text file of at most 1024 * 1024 bytes line by line, using FileReader's default
     * charset. Line breaks are dropped, so "a\nb" becomes "ab". Larger files give an empty string,
     * and a read error returns whatever was read before it. A missing file has length 0, fails to
     * open, and gives an empty string.
     */
    public static final String parseFileToString(File file) {
        StringBuffer sb = new StringBuffer();
        if (file.length() <= 1024 * 1024) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
}
