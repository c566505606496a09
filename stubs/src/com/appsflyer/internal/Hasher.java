/*
 * Hashes the input's UTF-8 bytes; any digest failure is rethrown as IllegalStateException.
 */
package com.appsflyer.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the AppsFlyer SDK's internal hasher (served only under other, obfuscated names).
 * It hashes for real: digest is SHA-256 and secondaryDigest MD5, each as lower-case hex.
 */
final class Hasher {

    static String digest(String input) {
        return hex("SHA-256", input);
    }

    static String secondaryDigest(String input) {
        return hex("MD5", input);
    }

    private static String hex(String algorithm, String input) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(input.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
