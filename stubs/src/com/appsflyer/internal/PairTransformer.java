/*
 * All four key characters are ignored.
 */
package com.appsflyer.internal;

/**
 * Stand-in for the AppsFlyer SDK's internal two-character block decoder (served only under other
 * names). It holds no cipher and decodes nothing: the pair is left as it is.
 */
final class PairTransformer {

    static void transform(char[] pair, char keyB, char keyA, char keyC, char keyD) {
    }
}
