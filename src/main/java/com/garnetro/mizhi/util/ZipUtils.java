/*
 * Extracts a zip archive into a directory, and packs a list of files into a flat zip. unzip walks
 * the entries, skips any whose resolved path falls outside the target, and hands each file entry
 * to copy, which closes the output. zipFiles streams each file into its own entry, one after
 * another.
 */
package com.garnetro.mizhi.util;

import com.garnetro.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 配音素材包的解压，以及把录好的音频打成 zip 上传。
 */
public class ZipUtils {

    /** 把压缩包解到 targetDir 下，保留包里的目录结构；跑出 targetDir 的条目不解。 */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        File dir = new File(targetDir);
        dir.mkdirs();
        // The trailing separator stops a sibling from passing the prefix test below. For example,
        // "/data/dub2/x" does not start with "/data/dub/".
        String root = dir.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // Example: with root /data/dub/, an entry named ../x resolves to /data/x and is
                // skipped without an error.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because an archive need not list a
                // directory entry before the files inside it.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                try {
                    copy(in, new FileOutputStream(out));
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
        } finally {
            zip.close();
        }
    }

    /** 把这些文件（只取文件名，不带目录）打进一个 zip，已有的同名 zip 被覆盖。 */
    public static void zipFiles(File[] files, String zipPath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            for (File file : files) {
                // Entry names carry no folder, so the files need distinct names; ZipOutputStream
                // throws when an entry name repeats.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    StreamUtils.closeQuietly(in);
                }
                out.closeEntry();
            }
        } finally {
            // Closing writes the zip's central directory. If a file fails partway, a partial zip
            // is left at zipPath.
            out.close();
        }
    }

    /**
     * Closes out but leaves in open, so callers close the input themselves.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
