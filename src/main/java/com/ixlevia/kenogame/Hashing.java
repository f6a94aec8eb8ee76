/*
 * Returns the MD5 of a string as 32 lowercase hex digits, hashing the string's bytes in the
 * platform default charset.
 */
package com.ixlevia.kenogame;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {
    public static String md5(String s) {
        try { // Create MD5 Hash
            MessageDigest  digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger value = new BigInteger(1, messageDigest);
            String ansStr = value.toString(16);
            // BigInteger.toString(16) drops leading zeros, e.g. a digest starting with byte 0x0a
            // gives 31 digits, so the loop pads the result back to 32.
            while (ansStr.length() < 32) {
                ansStr = "0" + ansStr;
            }
            return ansStr;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
