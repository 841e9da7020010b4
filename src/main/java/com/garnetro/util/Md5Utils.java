/*
 * Two MD5 helpers that each return the digest as 32 lowercase hex characters. md5Hex hashes the
 * string's bytes in the platform default charset and returns an empty string if MD5 is
 * unavailable. md5Utf8 hashes the UTF-8 bytes, so the two can differ for non-ASCII text.
 */
package com.garnetro.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String TAG = Md5Utils.class.getSimpleName();

    public static String md5Hex(String buffer) {
        String snnnn = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] bs = digest.digest(buffer.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : bs) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 becomes "ff"
                // and not "ffffffff". A single-digit result such as "a" is padded to "0a" below.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }
            snnnn = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return snnnn;
    }
    
    public static String md5Utf8(String s) {  
        MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// reset clears any earlier input before the UTF-8 bytes are fed in. digest is then
			// called once after the try.
			md5.reset();
			md5.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
	        System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	  
        byte[] md5Bytes = md5.digest();  
        StringBuffer hexValue = new StringBuffer();  
        for (int i = 0; i < md5Bytes.length; i++) {  
            if (Integer.toHexString(md5Bytes[i] & 0xff).length() == 1) {  
            	hexValue.append("0").append(Integer.toHexString(md5Bytes[i] & 0xff));  
            }else {  
            	hexValue.append(Integer.toHexString(md5Bytes[i] & 0xff));  
            }  
        }  
        return hexValue.toString();  
    }  
}
