/*
 * Reads a whole subtitle file into memory as one string, and turns a null path or any read error
 * into an empty string.
 */
package com.garnetro.mizhi.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SrtUtils {

    /** 字幕文件的全文（UTF-8）；文件不存在或读不出来时返回 ""。 */
    public static String readSrt(String path) {
        if (path == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once, after all the bytes are in, keeps intact a multi-byte character that
            // is split across two 8192-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            com.garnetro.util.StreamUtils.closeQuietly(in);
        }
    }
}
