/*
 * Robolectric tests of FileUtils against a small tree under the working directory's data/files,
 * rebuilt before each test: x.log of 5 bytes, l1/y.txt of 2 and l1/l2/z.txt of 1. Each test calls
 * FileUtils and checks the returned values or the files on disk. The expected values therefore pin
 * down FileUtils' rules on search depth, filters, sizes, empty input and missing paths.
 */
package com.dorvalor.systeminterfacelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** FileUtils' copies, scans, searches, deletes and path rules. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final File dir = new File(new File("").getAbsoluteFile(), "data/files");
    private final FileFilter txt = file -> file.getName().endsWith(".txt");

    private File write(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * The names are sorted so that the assertions do not depend on the order in which files are
     * listed.
     */
    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        Collections.sort(names);
        return names;
    }

    @Before
    public void setUp() throws Exception {
        // Clears what an earlier test left behind. As deletesAndSizes shows, deleteAllFiles(dir)
        // removes files but keeps folders, so empty folders can remain from earlier runs.
        FileUtils.deleteAllFiles(dir);
        // dir/x.log, dir/l1/y.txt, dir/l1/l2/z.txt
        write("x.log", "12345");
        write("l1/y.txt", "ab");
        write("l1/l2/z.txt", "c");
    }

    @Test
    public void copiesFilesFoldersAndAssets() throws Exception {
        assertTrue(FileUtils.copyFile(dir + "/x.log", dir + "/copy/x.log"));
        assertEquals("12345", read(new File(dir, "copy/x.log")));
        // A missing source gives false and leaves no target file behind. An empty source path also
        // gives false.
        assertFalse(FileUtils.copyFile(dir + "/none.log", dir + "/copy/none.log"));
        assertFalse(new File(dir, "copy/none.log").exists());
        assertFalse(FileUtils.copyFile("", dir + "/copy/x.log"));

        // welcome.txt has to be present among the test assets. The next call shows that a missing
        // asset gives false.
        assertTrue(FileUtils.copyAssestFile(RuntimeEnvironment.getApplication(), "welcome.txt", dir + "/welcome.txt"));
        assertEquals("welcome to the lobby\n", read(new File(dir, "welcome.txt")));
        assertFalse(FileUtils.copyAssestFile(RuntimeEnvironment.getApplication(), "none.txt", dir + "/none.txt"));

        // The trailing slash on the source copies the contents of l1 into tree, subfolders
        // included, rather than l1 itself.
        new FileUtils().copyFolder(dir + "/l1/", dir + "/tree");
        assertEquals("ab", read(new File(dir, "tree/y.txt")));
        assertEquals("c", read(new File(dir, "tree/l2/z.txt")));
    }

    @Test
    public void scanSDCopiesTheImagesOfOneFolder() throws Exception {
        write("sd/a.jpg", "a");
        write("sd/b.PNG", "b");
        write("sd/c.txt", "c");
        write("sd/sub/d.bmp", "d");
        // Only the images directly inside sd are copied: 2 of them, with the extension matched
        // regardless of case (b.PNG). c.txt is skipped, and so is sub/d.bmp in the subfolder.
        List<String> copied = FileUtils.scanSD(dir + "/sd", dir + "/pictures");
        assertEquals(2, copied.size());
        for (String path : copied) {
            // Each copy lands in pictures under its source name with a run of digits in front.
            assertTrue(path, path.matches(".*/pictures/\\d+(a\\.jpg|b\\.PNG)"));
        }
        new File(dir, "blank").mkdirs();
        // An existing empty folder gives null, while a missing one gives an empty list, so callers
        // must handle both.
        assertNull(FileUtils.scanSD(dir + "/blank", dir + "/pictures"));
        assertTrue(FileUtils.scanSD(dir + "/missing", dir + "/pictures").isEmpty());
    }

    @Test
    public void searchesKeepToTheirDepth() {
        // Depth counts folder levels. At depth 1 only dir itself is searched, and it holds no
        // .txt. Depth 2 reaches l1/y.txt, and z.txt in l1/l2 is beyond it. Depth 0 means no limit,
        // and a null filter finds nothing.
        assertNull(FileUtils.findFile(dir, txt, 1));
        assertEquals("y.txt", FileUtils.findFile(dir, txt, 2).getName());
        FileFilter z = file -> file.getName().equals("z.txt");
        assertNull(FileUtils.findFile(dir, z, 2));
        assertEquals("z.txt", FileUtils.findFile(dir, z, 0).getName());
        assertNull(FileUtils.findFile(dir, null, 0));

        // Unlike findFile, findAllFile finds nothing at depth 0. Depth 3 reaches both .txt files.
        assertEquals(Collections.emptyList(), names(FileUtils.findAllFile(dir, txt, 0)));
        assertEquals(Arrays.asList("y.txt"), names(FileUtils.findAllFile(dir, txt, 2)));
        assertEquals(Arrays.asList("y.txt", "z.txt"), names(FileUtils.findAllFile(dir, txt, 3)));

        FileFilter l2 = file -> file.getName().equals("l2");
        // At depth 1, l1 is not looked into. A filter that accepts everything returns dir itself.
        assertNull(FileUtils.findDirectory(dir, l2, 1));
        assertEquals("l2", FileUtils.findDirectory(dir, l2, 2).getName());
        assertEquals(dir, FileUtils.findDirectory(dir, file -> true, 1));
    }

    @Test
    public void deletesAndSizes() throws Exception {
        // 8 = 5 + 2 + 1 bytes, counted through every subfolder. A missing path sizes 0.
        assertEquals(8, FileUtils.getFileAllSize(dir));
        assertEquals(0, FileUtils.getFileAllSize(new File(dir, "missing")));

        // x.log goes. l2 matches the filter by name, yet it and the z.txt inside it stay, as does
        // y.txt.
        FileUtils.deleteAllFiles(dir, file -> file.getName().endsWith(".log") || file.getName().equals("l2"));
        assertFalse(new File(dir, "x.log").exists());
        assertTrue(new File(dir, "l1/y.txt").exists());
        assertTrue(new File(dir, "l1/l2/z.txt").exists());

        // A filter that accepts everything empties dir of files and folders alike.
        FileUtils.deleteAllFiles(dir, file -> true);
        assertArrayEquals(new String[0], dir.list());

        write("l1/y.txt", "ab");
        // Without a filter, files are deleted but folders stay: l1 is still a directory and the
        // tree sizes 0.
        FileUtils.deleteAllFiles(dir);
        assertTrue(new File(dir, "l1").isDirectory());
        assertEquals(0, FileUtils.getFileAllSize(dir));
    }

    @Test
    public void readsSmallFilesAndJudgesModification() throws Exception {
        File lines = write("lines.txt", "one\ntwo\n");
        // Lines are joined without their line breaks. A file over 1 MiB, here 1048577 bytes, reads
        // as an empty string.
        assertEquals("onetwo", FileUtils.parseFileToString(lines));
        File big = write("big.txt", "");
        Files.write(big.toPath(), new byte[1024 * 1024 + 1]);
        assertEquals("", FileUtils.parseFileToString(big));

        long time = lines.lastModified();
        // A stored time equal to lastModified counts as unchanged, and one a second older counts
        // as modified. A stored -1 and a missing file both count as unchanged.
        assertFalse(FileUtils.getLocalFileIsModify(lines.getPath(), time));
        assertTrue(FileUtils.getLocalFileIsModify(lines.getPath(), time - 1000));
        assertFalse(FileUtils.getLocalFileIsModify(lines.getPath(), -1));
        assertFalse(FileUtils.getLocalFileIsModify(dir + "/missing", time - 1000));
    }

    @Test
    public void pathRules() {
        // A name without a slash gives null. /mnt/usb/a has 3 levels, one per slash.
        // checkDirectoryName keeps the first three levels of a path.
        assertEquals("a.png", FileUtils.getFileName("/sdcard/a.png"));
        assertNull(FileUtils.getFileName("a.png"));
        assertEquals(3, FileUtils.getFileLevel("/mnt/usb/a"));
        assertEquals("/mnt/usb/x", FileUtils.checkDirectoryName("/mnt/usb/x/y"));
        assertEquals("/mnt/usb/x", FileUtils.checkDirectoryName("/mnt/usb/x"));
    }

    @Test
    public void scanAppointFilePathKeepsTheCursorsPathsUnderAFolder() {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
        cursor.addRow(new Object[]{dir + "/l1/y.txt"});
        cursor.addRow(new Object[]{"/elsewhere/y.txt"});
        cursor.addRow(new Object[]{dir + "/l1/l2/z.txt"});
        // Only the cursor's paths under dir/l1 are kept, in cursor order, and the cursor is closed
        // afterwards. A folder that does not exist gives null.
        assertEquals(Arrays.asList(dir + "/l1/y.txt", dir + "/l1/l2/z.txt"), FileUtils.scanAppointFilePath(dir + "/l1", cursor));
        assertTrue(cursor.isClosed());
        assertNull(FileUtils.scanAppointFilePath(dir + "/missing", new MatrixCursor(new String[]{"_data"})));
    }
}
