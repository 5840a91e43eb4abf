/*
 * Hashes strings and renders digests as hex. md5 and sha1 encode with the platform default charset
 * and return upper-case hex, or null for null text or any failure. hash(String) instead uses
 * UTF-8, returns raw bytes and throws IllegalStateException on failure.
 */
package com.obmebex.gdx.util;

import java.security.MessageDigest;

public class HashUtils {

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String sha1(String text) {
        return hash("SHA1", text);
    }

    private static String hash(String type, String text) {
        try {
            // Null text and any exception, such as an unknown algorithm name, both end in the null
            // return below.
            if (text != null) {
                MessageDigest messageDigest = MessageDigest.getInstance(type);
                messageDigest.update(text.getBytes());
                return toHex(messageDigest.digest()).toUpperCase();
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /** the MD5 digest of the text's UTF-8 bytes (asset keys) */
    public static byte[] hash(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a digest as lower-case hex */
    public static String encode(byte[] digest) {
        return toHex(digest);
    }

    private final static char[] HEX_CHARS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
    };

    public static String toHex(byte[] bytes) {
        char[] value = new char[bytes.length * 2];
        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            final byte v = bytes[i];
            // The byte is sign-extended to int before the shift, so the mask keeps just the high
            // nibble: 0xAB gives 'a', then 'b'.
            value[index++] = HEX_CHARS[(v >>> 4) & 0xf];
            value[index++] = HEX_CHARS[v & 0xf];
        }
        return new String(value);
    }
}
