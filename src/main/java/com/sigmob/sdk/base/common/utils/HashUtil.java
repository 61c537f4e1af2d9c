/*
 * Returns the MD5 of the text's UTF-8 bytes as 32 lowercase hex digits. A null text is hashed as
 * the string "null".
 */
package com.sigmob.sdk.base.common.utils;

import java.security.MessageDigest;

/**
 * Names cache files after the MD5 of their address.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal String.hashCode is used as the name
            // instead.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
