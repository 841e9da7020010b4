/*
 * Two ways to get a lowercase 32-character hex MD5 digest of a string. encode hashes the bytes in
 * the platform default charset and returns an empty string if MD5 is unavailable. getMD5Str hashes
 * the UTF-8 bytes and ends the process if MD5 is unavailable.
 */
package com.garnetro.ktvlibrary.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String TAG = "MD5Utils";

    public static String encode(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] bys = digest.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < bys.length; i++) {
                // 让所有的byte值都变为正整数
                int bb = bys[i] & 0xff;
                // 转换成16进制字符串
                // 在字节转换成16进制字符串的时候可能只能转换成一位数的16进制
                // 手动补零--手动补零之后，生成的固定的长度的32的字符串
                String str2 = Integer.toHexString(bb);
                // For example, byte value 10 gives "a", which is written as "0a"; value 171 gives
                // "ab" and is written unchanged.
                if (str2.length() == 1) {
                    sb.append("0");
                }
                sb.append(str2);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把指定字符串转换成MD5，并以小写方式返回
     *
     * @param text
     * @return
     */
    public static String getMD5Str(String text) {
        MessageDigest messageDigest = null;
        try {
            // reset clears the new digest before update. Together with the single update, this
            // means the result covers only text's bytes.
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte is masked to the range 0 to 255 and formatted, and a one-digit result gets
            // a leading zero. For example, 0x05 becomes "05", so 16 bytes always give 32
            // characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }


}
