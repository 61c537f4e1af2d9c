/*
 * Converts between byte arrays and standard Base64 text with '=' padding. encode packs each three
 * input bytes into a 24-bit integer and emits four 6-bit characters, then pads a one- or two-byte
 * tail. decode collects bytes from decodeTo, which reverses this four characters at a time, skips
 * whitespace between groups and stops at the first group that holds padding.
 */
package com.DraleVik.d.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class Base64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        // end is the last index that can still start a full three-byte group. For 7 bytes end is
        // 4, so groups start at 0 and 3 and index 6 is left for the tail.
        int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8) | (data[i + 2] & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[(d) & 63]);

            i += 3;

            if (n++ >= 14) {
                n = 0;
            }
        }

        // Two leftover bytes give three characters plus one '=', and one leftover byte gives two
        // characters plus '=='. For the bytes 0x4D 0x61, d is 0x4D6100, the sextets are 19, 22 and
        // 4, and the output is TWE=.
        if (i == start + len - 2) {
            int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = ((data[i] & 0x0ff) << 16);
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * Maps one Base64 character to its 6-bit value: 'A'..'Z' to 0..25, 'a'..'z' to 26..51,
     * '0'..'9' to 52..61, '+' to 62 and '/' to 63. Padding '=' counts as 0 so a padded group can
     * still be combined, and any other character throws.
     */
    private static int decodeSextet(char ch) {
        if ((ch >= 'A') && (ch <= 'Z'))
            return ch - 65;
        if ((ch >= 'a') && (ch <= 'z'))
            return ch - 97 + 26;
        if ((ch >= '0') && (ch <= '9'))
            return ch - 48 + 26 + 26;
        switch (ch) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
        }
        throw new RuntimeException("unexpected code: " + ch);
    }

    /**
     * Decodes the given string Base64 as bytes.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(s, out);
        } catch (IOException e) {
            // ByteArrayOutputStream writes do not throw IOException, so this branch only exists to
            // satisfy the checked signature of decodeTo.
            throw new RuntimeException();
        }
        byte[] result = out.toByteArray();
        try {
            out.close();
            out = null;
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return result;
    }

    /**
     * Decodes a BASE64 string into octets.
     *
     * @param s   the string to decode
     * @param out the stream to receive decoded data.
     */
    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        while (true) {
            // 跳过空白字符
            if (i < len && s.charAt(i) <= ' ') {
                // Any character at or below space counts as whitespace here, and it is only
                // skipped where a new group would start, not inside a group.
                i++;
                continue;
            }
            if (i == len) {
                return;
            }
            // Builds 24 bits from four sextets, with the first character highest. For TWE= this
            // gives 19<<18 | 22<<12 | 4<<6 | 0 = 0x4D6100. All four characters of a group must be
            // present.
            int d = (decodeSextet(s.charAt(i)) << (3 - 0) * 6) + (decodeSextet(s.charAt(i + 1)) << (3 - 1) * 6) + (decodeSextet(s.charAt(i + 2)) << (3 - 2) * 6) + (decodeSextet(s.charAt(i + 3)) << (3 - 3) * 6);
            out.write((d >> (3 - 1) * 8) & 255);
            // '=' in the third position means the group carried one byte, so decoding ends after
            // that byte. '=' in the fourth position means the group carried two bytes.
            if (s.charAt(i + 2) == '=') {
                return;
            }
            out.write((d >> (3 - 2) * 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            out.write((d >> (3 - 3) * 8) & 255);
            i += 4;
        }
    }
}
