/*
 * Supplies the zero-padded length line for requests and the JSON body sent right after login.
 */
package com.garnetro.library.socket.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {

    /**
     * Returns null for null or empty input. Otherwise it returns the decimal length padded to
     * eight digits, so 34 gives "00000034"; longer numbers are left intact.
     */
    public static StringBuffer withLengthPrefix(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        buf.append(content.length());
        while (buf.length() < 8) {
            buf.insert(0, "0");
        }
        return buf;
    }

    public static String buildPrivInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("t", "priv_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
