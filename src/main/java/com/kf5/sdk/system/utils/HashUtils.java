/*
 * Names downloaded files by hashing their url with MD5 and writing the digest as hex.
 */
package com.kf5.sdk.system.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File names for downloads: the MD5 of the url in hex.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the value positive and %032x pads leading zeros, so the result is
            // always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If hashing fails, the name falls back to the string's hash code in decimal.
            return String.valueOf(text.hashCode());
        }
    }
}
