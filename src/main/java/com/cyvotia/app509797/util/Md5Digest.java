package com.cyvotia.app509797.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app509797.error.ErrorLogger;

/**
 * Calculate the MD5 of a string.
 */
public final class Md5Digest
{
    /**
     * One digest is shared by all calls; digest() resets it after each use.
     */
    static MessageDigest digest = null;
    
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
            ErrorLogger.reportError(nsae);
        }
    }
    
    /**
     * Calculate the MD5 from a string, returning it as a hex string.
     * @param value
     * @return
     */
    public static String md5Hex(final String value) {
        // When MD5 is unavailable, the input is returned unchanged.
        String md5 = value;
        
        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }
            // Uses the platform default charset.
            byte[] hash = digest.digest(value.getBytes());
            // Signum 1 reads the hash as unsigned. toString(16) drops leading zeros, so a hash
            // starting 0x0f gives 31 characters and one zero is prepended.
            BigInteger bi = new BigInteger(1, hash);
            md5 = bi.toString(16);
            // need to pad with zeros until the length of the string is 32
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
        } catch (NoSuchAlgorithmException nsae) {
            ErrorLogger.reportError(nsae);
        }
        
        return md5;
    }
}
