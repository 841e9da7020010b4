// Stand-in for commons-codec's Base64 (org.apache.commons.codec.binary.Base64) under the short name
// of a shrunk build, as UserSession calls it. It hands on to the served commons-codec.
package org.apache.commons.a.a;

import org.apache.commons.codec.binary.Base64;

public class a {
    /** Base64.encodeBase64(data, chunked): chunked output breaks lines every 76 characters. */
    public static byte[] a(byte[] data, boolean chunked) {
        return Base64.encodeBase64(data, chunked);
    }
}
