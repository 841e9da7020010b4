package com.garnetro.util;

import android.os.ParcelFileDescriptor;
import android.system.Os;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class StreamUtils {

    /** Closes the stream, if any, and ignores a failure to close it. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Closes a temporary file and deletes it from disk. Another handle still open on the same
     * file keeps reading it until that handle is closed too.
     */
    public static void closeAndDelete(RandomAccessFile file) {
        if (file == null) {
            return;
        }
        String path = null;
        ParcelFileDescriptor dup = null;
        try {
            // The file's path is what /proc/self/fd/N points to for a descriptor of it.
            dup = ParcelFileDescriptor.dup(file.getFD());
            path = Os.readlink("/proc/self/fd/" + dup.getFd());
        } catch (Exception ignored) {
        } finally {
            closeQuietly(dup);
        }
        closeQuietly(file);
        if (path != null) {
            new File(path).delete();
        }
    }
}
