/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters; null input, or a
 * missing algorithm or charset, yields an empty string.
 */
package com.DraleVik.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：32 位小写十六进制
 */
public class Md5Utils {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops sign extension: byte -1 gives "ff" rather than
                // "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);
                // Bytes below 16 get a leading zero, e.g. 0x0a becomes "0a", so every byte is two
                // characters.
                if (hex.length() < 2) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
