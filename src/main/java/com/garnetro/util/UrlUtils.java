/*
 * Derives a hashed cache key from a URL and takes the last path segment as a filename.
 */
package com.garnetro.util;

public class UrlUtils {
    public static String urlToCacheKey(String url) {
        if (url.contains("/")) {
            url = url.replaceAll("/", "_a_");
        } else if (url.contains("http:")) {
            url = url.replace("http:", "abc");
        } else if (url.contains("php")) {
            url = url.replace("php", "123");
        } else if (url.contains("www.")) {
            url = url.replace("www.", "abc");
        }
        return Md5Utils.md5Utf8(url);
    }

    public static String fileNameFromUrl(String url) {
        String filename = null;
        if (url != null && !"".equals(url)) {
            url = url.trim();
            // With no slash, lastIndexOf gives -1 and the whole trimmed string is returned. A
            // trailing slash gives "".
            filename = url.substring(url.lastIndexOf("/") + 1);
        }
        return filename;
    }
}
