/*
 * Converts message content between plain text and its wire form: raw-deflate compression, then
 * Base64, then swapping +, / and = for (, ) and @. decodeText undoes those steps.
 */
package com.garnetro.library.socket.protocol;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Codec {

    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // The pattern must match the whole string and runs only after the empty check, so the
        // string needs at least one ASCII digit and nothing else.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static String decodeText(String cipherText, boolean isEncrypted) {
        String plainText;

        try {
            // Example: wire text "q)8(Zg@@" becomes the Base64 "q/8+Zg==" before decoding.
            cipherText = cipherText.replaceAll("@", "=").replaceAll("\\)", "/").replaceAll("\\(", "+");

            byte[] cipherBytes = Base64.decode(cipherText, Base64.DEFAULT);

            if (isEncrypted) {
                plainText = new String(Compression.inflate(cipherBytes));
            } else {
                plainText = new String(cipherBytes);
            }
        } catch (Exception e) {
            plainText = cipherText;
            e.printStackTrace();
        }
        return plainText;
    }

    public static String encodeText(String plaintext) {
        String cipherText = plaintext;

        try {
            // Encoding always compresses, so it pairs with decodeText(..., true); if anything
            // throws, the input comes back unchanged.
            byte[] strArray = Compression.deflate(plaintext.getBytes("UTF-8"));
            String base64Str = new String(org.apache.commons.codec.binary.Base64.encodeBase64(strArray, false));
            cipherText = base64Str.replaceAll("\\+", "(").replaceAll("/", ")").replaceAll("=", "@");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }

}
