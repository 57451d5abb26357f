/*
 * Converts a byte array to Base64 text in one pass over three-byte groups.
 */
package com.quavovo.comm;

/**
 * Base64 with the standard alphabet and '=' padding, on one line.
 */
public class BASE64Encoder {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        // The capacity is the exact output length, e.g. 5 bytes → (5+2)/3*4 = 8 chars.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            // Packs up to three bytes into 24 bits; a missing byte stays 0, and its 6-bit slot
            // becomes '='.
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            sb.append(ALPHABET[n >> 18 & 63]).append(ALPHABET[n >> 12 & 63]);
            sb.append(i + 1 < data.length ? ALPHABET[n >> 6 & 63] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[n & 63] : '=');
        }
        return sb.toString();
    }
}
