/*
 * Turns bytes into a single-line Base64 string and back into UTF-8 text; null or malformed input
 * gives an empty string rather than an exception.
 */
package com.DraleVik.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 本地文件/偏好里保存的字符串编码（Base64，单行），decode 还原 encode 的内容。
 */
public class StringCodec {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Surrounding whitespace, such as a trailing newline from a file, is trimmed first;
            // invalid Base64 throws IllegalArgumentException and ends as "".
            return new String(Base64.decode(text.trim(), Base64.NO_WRAP), "UTF-8");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
