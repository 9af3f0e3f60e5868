package com.cyvotia.app509797.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base64 without line breaks, so encoded parts hold none of the store separators ('|', ':', ','),
 * and hex digests.
 */
public final class HashUtils {

    public static final String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Surrounding whitespace, such as the "\n" that Streams.readLines keeps, is ignored.
     */
    public static final byte[] decode(String data) {
        return Base64.decode(data.trim(), Base64.NO_WRAP);
    }

    public static final byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static final String decodeString(String data) {
        return new String(decode(data));
    }

    /**
     * The MD5 digest of the data as 32 lower-case hex characters.
     */
    public static final String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hex.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides MD5
            throw new IllegalStateException(e);
        }
    }
}
