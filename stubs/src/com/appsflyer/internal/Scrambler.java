/*
 * The seed is never used.
 */
package com.appsflyer.internal;

/**
 * Stand-in for the AppsFlyer SDK's internal string unscrambler (served only under other names).
 * It holds no key and decodes nothing: it hands back a copy of the characters it is given.
 */
final class Scrambler {

    static char[] unscramble(long seed, char[] data) {
        return data.clone();
    }
}
