/*
 * Reads at most the first twelve bytes of a file and compares them with known file signatures.
 */
package com.sigmob.sdk.base.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Tells a file's type from its first bytes: "gif", "jpg", "png", "mp4", or "" when unknown.
 */
public class FileTypeUtils {

    public static String getFileType(String filePath) {
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(filePath)) {
            // A single read may return fewer bytes, or -1 for an empty file. Each check below
            // first requires n to be large enough for the bytes it tests.
            n = in.read(head);
        } catch (Exception e) {
            return "";
        }
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') return "gif";
        if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) return "jpg";
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') return "png";
        // Bytes 4 to 7 spelling "ftyp" decide this case; the first four bytes are not checked.
        if (n >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') return "mp4";
        return "";
    }
}
