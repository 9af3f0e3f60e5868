/*
 * Computes the MD5 of a string as 32 lowercase hex characters, returning an empty string if MD5 is
 * unavailable.
 */
package com.cyvotia.app509797.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app509797.error.ErrorLogger;

public final class Md5Util
{
    public static final String md5(final String string)
    {
        String hash = ""; // start with this in case 'catch' is executed
        
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The bytes come from the platform's default charset, so non-ASCII input hashes
            // differently under other charsets.
            digest.update(string.getBytes());
            
            byte[] hashBytes = digest.digest();
            
            StringBuilder hexHash = new StringBuilder();
            
            for (int i=0; i<hashBytes.length; i++) {
                // Masking with 0xFF turns a negative byte into 0-255, so byte -1 gives "ff" rather
                // than a sign-extended value.
                String hex = Integer.toHexString( 0xFF & hashBytes[i] );
                // A byte below 16 gives one digit, as 0x0A gives "a", so a leading "0" keeps each
                // byte at two characters.
                if (hex.length() == 1) {
                    hexHash.append("0");
                }
                hexHash.append(hex);
            }
            
            hash = hexHash.toString();
            
        } catch (NoSuchAlgorithmException nsae) {
            ErrorLogger.reportError(nsae);
        }
        
        return hash;
    }
}
