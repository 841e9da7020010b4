/*
 * Static file-system helpers for an Android app: they check external storage state, create, copy,
 * move and delete files and folders, format byte counts as text, run chmod and list the .mp4 files
 * in a folder. Several short methods only forward to another one, such as copy to copyFile, delete
 * to deleteRecursively and formatFileSize to formatSize. The synchronous deleteRecursively backs
 * both deleteAsync overloads. No state is kept between calls.
 */
package com.garnetro.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;

public class FileUtils {

    /**
     * Determine if external storage is available.
     * 
     * @return true if external storage is available.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Create directory
     * 
     * @param dirName
     * @return true if file is created or already exists
     */
    public static boolean createDirectory(String dirName) {
        File destDir = new File(dirName);
        // An existing directory returns true without calling mkdirs. If a plain file sits at the
        // path, isDirectory is false and mkdirs fails, so the result is false.
        return (destDir.exists() && destDir.isDirectory()) || destDir.mkdirs();
    }

    public static boolean copyFile(String sourceFilePath, String destFilePath,
            boolean isCut) {
        return copyFile(new File(sourceFilePath), new File(destFilePath), isCut);
    }

    /**
     * Returns true only when the source is an existing regular file and every chunk was written.
     * Any exception is swallowed and gives false. FileOutputStream truncates an existing
     * destination. With isCut, the source is deleted after copying, and the delete result is not
     * checked.
     */
    public static boolean copyFile(File sourcePath, File destPath, boolean isCut) {
        InputStream in = null;
        OutputStream out = null;

        try {
            if (sourcePath.exists() && sourcePath.isFile()) {
                if (!destPath.getParentFile().exists()) {
                    destPath.getParentFile().mkdirs();
                }
                in = new FileInputStream(sourcePath);
                out = new FileOutputStream(destPath);
                byte[] bytes = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop. Each 1024-byte chunk is
                // flushed as soon as it is written.
                while ((len = in.read(bytes)) > 0) {
                    out.write(bytes, 0, len);
                    out.flush();
                }
                if (isCut) {
                    sourcePath.delete();
                }
                return true;
            }
        } catch (Exception e) {
        } finally {
            // The finally block runs on every path, including the early return true, so both
            // streams are closed either way.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
        return false;
    }

    public static void chmod(File path, String mode) {
        try {
            // passed as separate arguments so paths with spaces stay intact
            String[] command = {"chmod", mode, String.valueOf(path)};
            Runtime runtime = Runtime.getRuntime();
            // exec only starts the process. It is not waited on and its exit status is never read,
            // so the mode change may not have happened when this returns.
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatSize(long bytes) {
        return formatSize(bytes, false);
    }

    /**
     * The unit and the precision are picked by size band. Integer division truncates before the
     * float division, so results are cut down, not rounded. exactly only affects the two lowest MB
     * bands.
     */
    public static String formatSize(long bytes, boolean exactly) {
        DecimalFormat format = new DecimalFormat("#.00");
        DecimalFormat format1 = new DecimalFormat("#.0");
        String size = "";
        if (bytes < 1024) {
            size = String.valueOf(bytes) + "B";
        } else if (bytes < 10 * 1024) {
            // Example: 5000 becomes 5000*100/1024 = 488, then 488/100.0f = 4.88, giving "4.88KB".
            size = String.valueOf(bytes * 100 / 1024 / 100.0f) + "KB";
        } else if (bytes < 100 * 1024) {
            // Example: 50000 becomes 500000/1024 = 488, then 48.8, giving "48.8KB".
            size = String.valueOf(bytes * 10 / 1024 / 10.0f) + "KB";
        } else if (bytes < 1024 * 1024) {
            size = String.valueOf(bytes / 1024) + "KB";
        } else if (bytes < 10 * 1024 * 1024) {
            if (exactly) {
                // The pattern "#.00" pads to two decimals. For 1572864 bytes, 150/100.0f = 1.5
                // gives "1.50MB" here and "1.5MB" in the other branch.
                size = format.format(bytes * 100 / 1024 / 1024 / 100.0f)
                        + "MB";
            } else {
                size = String.valueOf(bytes * 100 / 1024 / 1024 / 100.0f) + "MB";
            }
        } else if (bytes < 100 * 1024 * 1024) {
            if (exactly) {
                size = format1.format(bytes * 10 / 1024 / 1024 / 10.0f) + "MB";
            } else {
                size = String.valueOf(bytes * 10 / 1024 / 1024 / 10.0f) + "MB";
            }
        } else if (bytes < 1024 * 1024 * 1024) {
            size = String.valueOf(bytes / 1024 / 1024) + "MB";
        } else {
            size = String.valueOf(bytes * 100 / 1024 / 1024 / 1024 / 100.0f)
                    + "GB";
        }
        return size;
    }

    /**
     * Unlike createDirectory, it reports nothing. The mkdirs result is ignored.
     */
    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * * 删除文件/目录 *
     */
    // 删除该目录（同步）
    public static boolean deleteRecursively(File file) {
        // Returns false whenever external storage is not mounted, whatever folder the file is in.
        // A path that does not exist counts as deleted. Children are removed depth-first and their
        // results are ignored, so the final result is the parent's own delete, which fails if any
        // child remained.
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (file.exists()) {
                if (file.isFile()) {
                    result = file.delete();
                } else {
                    if (file.isDirectory()) {
                        File files[] = file.listFiles();// 获得该目录的所有子文件
                        // listFiles returns null when the folder cannot be read. The method then
                        // returns false without touching anything.
                        if (files == null) {
                            return result;
                        }
                        for (File f : files) {
                            deleteRecursively(f);
                        }
                    }
                    result = file.delete();
                }
            } else {
                result = true; // 删除的文件不存在也当作删除操作成功
            }
        }
        return result;
    }

    // 删除该目录（异步）
    public static void deleteAsync(final File file) {
        // The delete runs on a new background thread. Its result is discarded and the caller is
        // not told when it finishes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                deleteRecursively(file);
            }
        }.start();
    }

    public static void deleteAsync(String dir) {
        File file = new File(dir);
        // A missing path starts no thread at all.
        if (file.exists()) {
            deleteAsync(file);
        }
    }

    public static Boolean fileExists(String path) {
        Boolean fileExist = false;
        try {
            File file = new File(path);
            fileExist = file.exists() ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileExist;
    }
    public static boolean hasSdCard() {
        return isExternalStorageMounted();
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageMounted();
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    public static boolean copy(String sourceFilePath, String destFilePath) {
        return copyFile(sourceFilePath, destFilePath, false);
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    /** Makes an empty file at this path: an old file there is removed and missing folders are made. */
    public static void prepareFile(File file) throws IOException {
        // An old file is removed first so that createNewFile makes a fresh empty one.
        // createNewFile throws IOException if the folder could not be made.
        if (file.exists()) {
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();
    }

    /** The names of the .mp4 files in a folder, sorted; empty when there are none. */
    public static Vector<String> listFiles(String dir) {
        Vector<String> names = new Vector<>();
        String[] list = new File(dir).list();
        if (list != null) {
            // Sorting happens before filtering, so the names come out in String natural order. The
            // ".mp4" suffix check is case-sensitive, so "A.MP4" is left out. A missing folder
            // gives a null list and an empty result.
            Arrays.sort(list);
            for (String name : list) {
                if (name.endsWith(".mp4")) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
