/*
 * Builds a device identifier string and a params-map entry from app and device facts.
 * generateDeviceId gathers the reordered and raw package name, a cache directory name, the package
 * name read back from PackageManager, whether the package shows up in an installed-application
 * list, the first install time and the caller's key, and hashes them through Hasher. It then
 * writes hex digits, taken from two strings parsed as base-2 numbers, into fixed positions of the
 * hash, and finishes the result in formatId. ParamsMap adds one entry on construction, pairing a
 * four-character prefix with a hash followed by an encoded summary of device readings. String
 * constants come from the decoders decode, decodeString, decodeXor and decodePairs, and the static
 * counter and level fields are stepped modulo 128 as calls run, with their parity picking between
 * branches.
 */
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.URLUtil;

import com.appsflyer.AFLogger;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceIdFactory {
    /**
     * decodePairs passes these four key characters to PairTransformer.transform in the order keyB,
     * keyA, keyC, keyD.
     */
    private static char keyA = '\u9439';
    private static char keyB = '\ud10a';
    private static char keyC = '\u11d8';
    /**
     * counter and level are shared step values; each is reassigned as the other plus a constant,
     * modulo 128, so both stay in 0..127 whatever the order of calls.
     */
    private static int counter = 1;
    private static int level;
    private static char keyD = '\u0a06';
    /**
     * Only the low 16 bits of keyLong survive the char cast in decodeXor, so it acts as a 16-bit
     * XOR mask on each output char.
     */
    private static long keyLong = 123364835749994368L;

    /**
     * HashMap that fills itself with one computed entry; it keeps the caller's params map and
     * Context for buildPrefix and computeHash, and has its own counter, level and seeds, separate
     * from the outer class.
     */
    static final class ParamsMap extends HashMap<String, Object> {
        private static int counter;
        private static long seedLong = 3100330032987487916L;
        private static int level = 1;
        /**
         * seedChars is the table decode copies its key window from; seedLong keys decodeString.
         */
        private static char[] seedChars = {};
        private final Map<String, Object> params;
        private final Context context;

        /**
         * Holder for a text and a flag, plus the static helpers computeHash chains as toBytes,
         * then xorBytes, then toHex.
         */
        public static final class Payload {
            Boolean boolValue;
            public String text;
            public Boolean flag;

            Payload() {
            }

            Payload(String text, Boolean flag) {
                this.text = text;
                this.flag = flag;
            }

            /**
             * Uses the platform default charset, so non-ASCII text may encode differently across
             * devices.
             */
            static byte[] toBytes(String input) throws Exception {
                return input.getBytes();
            }

            /**
             * Joins Integer.toHexString of each byte with no separator; bytes are signed, so
             * (byte) -1 becomes ffffffff and 10 becomes the single character a, which makes the
             * output length vary per byte.
             */
            static String toHex(byte[] bytes) throws Exception {
                StringBuilder sb = new StringBuilder();
                for (byte c : bytes) {
                    String hexValue = Integer.toHexString(c);
                    if (hexValue.length() == 1) {
                        hexValue = "".concat(String.valueOf(hexValue));
                    }
                    sb.append(hexValue);
                }
                return sb.toString();
            }

            /**
             * Works in place and returns the same array: even indexes are XORed with 42 and odd
             * ones with 43, so 'A' (65) becomes 107 at index 0 and 106 at index 1.
             */
            static byte[] xorBytes(byte[] bytes) throws Exception {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= i % 2 + 42;
                }
                return bytes;
            }
        }

        /**
         * Both fields are assigned before put, because buildPrefix and computeHash read them
         * during construction.
         */
        ParamsMap(Map<String, Object> params, Context context) {
            this.params = params;
            this.context = context;

            put(buildPrefix(), computeHash());
        }

        /**
         * Reverses one params value, XOR-mixes it with the SDK level string and a second params
         * value, forces the hex result to four characters and adds a decoded prefix; any exception
         * is logged and a decoded fallback is returned instead.
         */
        private String buildPrefix() {
            counter = (level + 49) % 128;
            try {
                String sdkInt = Integer.toString(Build.VERSION.SDK_INT);
                // toString on a missing key throws NullPointerException, which the catch below
                // turns into the fallback.
                String firstParam = params.get(decodeString("").intern()).toString();
                String secondParam = params.get(decodeString("").intern()).toString();
                if (secondParam == null) {
                    counter = (level + 81) % 128;
                    secondParam = decodeString("").intern();
                }
                StringBuilder builder = new StringBuilder(firstParam);
                builder.reverse();
                // The SDK level string is short, so it usually bounds the mix; with "33" only two
                // positions are mixed, each giving one to four hex digits.
                StringBuilder result = mixStrings(sdkInt, secondParam, builder.toString());
                int length = result.length();
                // Pads with '1' or truncates to exactly four characters, so "1f" becomes "1f11"
                // and "2a3c5" becomes "2a3c".
                if (length <= 4) {
                    while (length < 4) {
                        length++;
                        result.append('1');
                    }
                } else {
                    result.delete(4, length);
                }
                result.insert(0, decodeString("").intern());
                return result.toString();
            } catch (Exception e) {
                AFLogger.afRDLog(new StringBuilder().append(decodeString("").intern()).append(e).toString());
            }
            return decode(new int[]{}, "", android.os.Process.supportsProcesses()).intern();
        }

        // XORs the characters of the three strings position by position, up to the shortest length.
        private static StringBuilder mixStrings(String... parts) throws Exception {
            // Gathers the three lengths so that sorting them gives the shortest one at index 0.
            List<Integer> lengths = new ArrayList<>();
            int i = 0;
            while (i < 3) {
                int next = level + 19;
                counter = next % 128;
                if (next % 2 == 0) {
                    lengths.add(Integer.valueOf(parts[i].length()));
                    i++;
                    continue;
                }
                lengths.add(Integer.valueOf(parts[i].length()));
                i += 0;
            }
            Collections.sort(lengths);
            int shortest = lengths.get(0).intValue();
            StringBuilder sb = new StringBuilder();
            int index = 0;
            while (index < shortest) {
                counter = (level + 75) % 128;
                Number mixed = null;
                // Chains the XOR across the three strings at one index; '3' (0x33), 'a' (0x61) and
                // 'b' (0x62) give 0x52 and then 0x30, appended as "30".
                for (int j = 0; j < 3; j++) {
                    counter = (level + 31) % 128;
                    int value = parts[j].charAt(index);
                    if (mixed != null) {
                        value ^= mixed.intValue();
                    }
                    mixed = value;
                }
                // Hex is not zero-padded, so each position adds between one and four characters.
                sb.append(Integer.toHexString(mixed.intValue()));
                index++;
                counter = (level + 1) % 128;
            }
            return sb;
        }

        /**
         * Result is a 16-character prefix followed by an encoded detail string; the prefix falls
         * back to a decoded constant if hashing fails, and the details fall back to a decoded
         * constant if any device read fails.
         */
        private String computeHash() {
            String prefix;
            try {
                String part1 = params.get(decodeString("").intern()).toString();
                String part2 = params.get(decode(new int[]{}, "", !URLUtil.isJavaScriptUrl("")).intern()).toString();
                String part3 = decode(new int[]{}, "", !TextUtils.equals("", "")).intern().replaceAll(decodeString("").intern(), "");
                // substring(0, 16) needs a digest of at least 16 characters; a shorter one throws
                // into the catch below.
                String hash = Hasher.digest(new StringBuilder().append(part1).append(part2).append(part3).toString());
                prefix = new StringBuilder().append("").append(hash.substring(0, 16)).toString();
            } catch (Exception e) {
                AFLogger.afRDLog(new StringBuilder().append(decodeString("").intern()).append(e).toString());
                prefix = new StringBuilder().append("").append(decode(new int[]{}, "", PhoneNumberUtils.isGlobalPhoneNumber("")).intern()).toString();
            }
            try {
                // registerReceiver with a null receiver registers nothing and just returns the
                // current sticky broadcast for the filter, or null.
                Intent stickyIntent = context.registerReceiver(null, new IntentFilter(decode(new int[]{}, "", !TextUtils.isGraphic("")).intern()));
                // -2700 is used both when no sticky intent exists and when the intent lacks the
                // extra.
                int extraValue = -2700;
                if (stickyIntent != null) {
                    level = (counter + 17) % 128;
                    extraValue = stickyIntent.getIntExtra(decode(new int[]{}, "", !URLUtil.isJavaScriptUrl("")).intern(), -2700);
                }
                String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                int libraryFlag;
                // libraryFlag is 1 only when the directory is non-null, contains the decoded
                // substring and the parity branch is even; every other path gives 0.
                if (nativeLibraryDir != null) {
                    level = (counter + 107) % 128;
                    if (nativeLibraryDir.contains(decode(new int[]{}, "", !URLUtil.isHttpUrl("")).intern())) {
                        int next = level + 73;
                        counter = next % 128;
                        if (next % 2 == 0) {
                            libraryFlag = 1;
                        } else {
                            libraryFlag = 0;
                        }
                    } else {
                        libraryFlag = 0;
                    }
                } else {
                    libraryFlag = 0;
                }
                // Passing -1 (Sensor.TYPE_ALL) to getSensorList returns every sensor, so this
                // counts all sensors on the device.
                int sensorCount = ((SensorManager) context.getSystemService(decodeString("").intern())).getSensorList(-1).size();
                // Four decoded labels, each followed by its value, make the plain text that is
                // then byte-XORed and hex-encoded.
                String details = new StringBuilder().append(decodeString("").intern()).append(extraValue)
                        .append(decodeString("").intern()).append(libraryFlag)
                        .append(decodeString("").intern()).append(sensorCount)
                        .append(decodeString("").intern()).append(params.size())
                        .toString();
                return new StringBuilder().append(prefix)
                        .append(Payload.toHex(Payload.xorBytes(Payload.toBytes(details)))).toString();
            } catch (Exception e) {
                AFLogger.afRDLog(new StringBuilder().append(decodeString("").intern()).append(e).toString());
            }
            return new StringBuilder().append(prefix)
                    .append(decode(new int[]{}, null, !Gravity.isHorizontal(0)).intern()).toString();
        }

        /**
         * The key holds offset, length, shift and rotation; chars are copied from seedChars,
         * optionally rebuilt from flags taken from s, rotated, optionally reversed and then
         * lowered by shift; any throwable escapes unchecked through sneakyThrow.
         */
        private static String decode(int[] key, String s, boolean reverse) {
            try {
                // Each flag byte is read by index up to length, so s must yield at least length
                // bytes.
                byte[] flags = s != null ? s.getBytes("") : null;
                int offset = key[0];
                int length = key[1];
                int shift = key[2];
                int rotation = key[3];

                char[] keyChars = new char[length];
                System.arraycopy(seedChars, offset, keyChars, 0, length);
                char[] decoded;
                if (flags != null) {
                    decoded = new char[length];
                    char previous = '\0';
                    for (int i = 0; i < length; i++) {
                        if (flags[i] == 1) {
                            // Each char is twice its key char minus the previous output, plus one
                            // when the flag is 1; key chars 5, 5 with flags 0, 1 give 10 and then
                            // 10 + 1 - 10 = 1.
                            decoded[i] = (char) ((keyChars[i] << 1) + 1 - previous);
                        } else {
                            decoded[i] = (char) ((keyChars[i] << 1) - previous);
                        }
                        previous = decoded[i];
                    }
                } else {
                    decoded = keyChars;
                }
                if (rotation > 0) {
                    int next = counter + 125;
                    level = next % 128;
                    if (next % 2 == 0) {
                        char[] temp = new char[length];
                        System.arraycopy(decoded, 0, temp, 0, length);
                        System.arraycopy(temp, 1, decoded, length >>> rotation, rotation);
                        System.arraycopy(temp, rotation, decoded, 1, length << rotation);
                    } else {
                        // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes
                        // "cdeab".
                        char[] temp = new char[length];
                        System.arraycopy(decoded, 0, temp, 0, length);
                        System.arraycopy(temp, 0, decoded, length - rotation, rotation);
                        System.arraycopy(temp, rotation, decoded, 0, length - rotation);
                    }
                }
                char[] result;
                // Reversal comes after rotation and before the shift, so changing this order
                // changes the output.
                if (reverse) {
                    result = new char[length];
                    for (int i = 0; i < length; i++) {
                        result[i] = decoded[length - i - 1];
                    }
                } else {
                    result = decoded;
                }
                if (shift > 0) {
                    level = (counter + 65) % 128;
                    int i = 0;
                    while (i < length) {
                        // key[2] is the same value as shift, subtracted from every char.
                        result[i] -= key[2];
                        i++;
                        level = (counter + 7) % 128;
                    }
                }
                return new String(result);
            } catch (Throwable thrown) {
                // sneakyThrow always throws; writing throw here just lets the method compile
                // without a return after the catch.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Unscrambles the chars with seedLong, treats the first four results as a repeating key,
         * XORs each later char with key[i % 4] and (i - 4) * seedLong, and returns everything
         * after those four.
         */
        private static String decodeString(String s) {
            Object source = s;
            if (s != null) {
                counter = (level + 3) % 128;
                source = s.toCharArray();
            }
            char[] decoded = Scrambler.unscramble(seedLong, (char[]) source);
            int i = 4;
            while (i < decoded.length) {
                counter = (level + 39) % 128;
                // At i = 5 the char is XORed with decoded[1] and 1 * seedLong; only the low 16
                // bits of the long matter after the cast.
                decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * seedLong);
                i++;
            }
            String result = new String(decoded, 4, decoded.length - 4);
            int next = counter + 19;
            level = next % 128;
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return result;
        }

        /**
         * T is inferred as RuntimeException at the call, and the cast is erased, so checked
         * exceptions pass out unwrapped.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * For a 32-character uid and a non-null number, it stamps a hex digit sum at index 7 and
     * inserts a checksum of at most 100 at index 23; otherwise it returns a decoded fallback.
     */
    private static String formatId(String uid, Long first) {
        if (uid != null && first != null) {
            level = (counter + 49) % 128;
            if (uid.length() == 32) {
                StringBuilder sb = new StringBuilder(uid);
                String firstString = first.toString();
                long sum = 0L;
                int index = 0;
                int digitSum = 0;
                while (index < firstString.length()) {
                    int next = counter + 85;
                    level = next % 128;
                    if (next % 2 == 0) {
                        // Sums the decimal digits of first; 1234 gives 10, written as "a".
                        digitSum += Character.getNumericValue(firstString.charAt(index));
                        index++;
                        continue;
                    }
                    digitSum >>= Character.getNumericValue(firstString.charAt(index));
                    index += 49;
                }
                String digit = Integer.toHexString(digitSum);
                // The replaced span matches the digit's length, so a sum of 45 ("2d") overwrites
                // indexes 7 and 8 and the string stays 32 characters long.
                sb.replace(7, digit.length() + 7, digit);
                for (int count = 0; count < sb.length(); count++) {
                    // getNumericValue maps '0'..'9' to 0..9 and 'a'..'f' to 10..15, so the total
                    // is a checksum over all 32 characters.
                    sum += (long) Character.getNumericValue(sb.charAt(count));
                }
                // Each pass either masks with 0x64, giving at most 100, or takes the value modulo
                // 100, so one pass always ends the loop.
                while (sum > 100L) {
                    int next = counter + 13;
                    level = next % 128;
                    if (next % 2 != 0) {
                        sum &= 0x64L;
                    } else {
                        sum %= 100L;
                    }
                    counter = (level + 3) % 128;
                }
                // insert(int) writes the decimal text, so 7 adds one character and 100 adds three.
                sb.insert(23, (int) sum);
                if (sum < 10L) {
                    // When the checksum is below 10, a decoded string goes in at 23, ahead of the
                    // single digit.
                    sb.insert(23, decodePairs("").intern());
                }
                return sb.toString();
            }
        }
        // Reached when uid or first is null, or when uid is not exactly 32 characters long.
        return decodeXor("").intern();
    }

    /**
     * sb collects the hash input; sb1 and sb2 collect one decoded piece per check, and both are
     * later parsed as base-2 numbers, so each piece must stay binary text.
     */
    static String generateDeviceId(Context context, long key) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        sb1.append((isClassAvailable(decodePairs("").intern()) ? decodeXor("") : decodePairs("")).intern());
        StringBuilder sb3 = new StringBuilder();
        String packageName = context.getPackageName();
        String reordered = reorderParts(packageName);
        sb1.append(decodeXor("").intern());
        sb3.append(reordered);
        // When no cache directory name is found, the package name is used instead and sb1 records
        // the other branch.
        String cacheDirName = extractCacheDirName(context);
        if (cacheDirName == null) {
            sb1.append(decodePairs("").intern());
            sb3.append(packageName);
        } else {
            sb1.append(decodeXor("").intern());
            sb3.append(cacheDirName);
            counter = (level + 111) % 128;
        }
        String appPackageName = getAppPackageName(context);
        if (appPackageName == null) {
            sb1.append(decodePairs("").intern());
            sb3.append(packageName);
        } else {
            sb1.append(decodeXor("").intern());
            sb3.append(appPackageName);
        }
        // Appends "true" or "false" from isPackageListed and closes the sb3 section of the hash
        // input.
        String packageList = sb3.append(isPackageListed(context, packageName)).toString();
        sb.append(packageList);
        try {
            // Formatting with Locale.US keeps the date text the same whatever the device locale; a
            // missing package info ends the method early with a decoded fallback.
            long date = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            String dateFormat = decodeXor("").intern();
            sb.append(new SimpleDateFormat(dateFormat, Locale.US).format(new Date(date)));
        } catch (PackageManager.NameNotFoundException exc) {
            return decodeXor("").intern();
        }
        // The caller's key goes in last, so the same device with a different key gives a different
        // hash.
        sb.append(key);
        String clazz;
        // Four class-availability checks each add one piece to sb2, in a fixed order that decides
        // its bit positions.
        if (isClassAvailable(decodePairs("").intern())) {
            level = (counter + 33) % 128;
            clazz = decodeXor("");
        } else {
            clazz = decodePairs("");
        }
        sb2.append(clazz.intern());

        if (isClassAvailable(decodeXor("").intern())) {
            int next = level + 57;
            counter = next % 128;
            if (next % 2 == 0) {
                clazz = decodeXor("").intern();
                ((DeviceIdFactory) null).superHashCode();
            } else {
                clazz = decodeXor("").intern();
            }
            level = (counter + 21) % 128;
        } else {
            clazz = decodePairs("").intern();
        }
        sb2.append(clazz);

        if (isClassAvailable(decodePairs("").intern())) {
            level = (counter + 77) % 128;
            clazz = decodeXor("");
        } else {
            clazz = decodePairs("");
        }
        sb2.append(clazz.intern())
                .append((isClassAvailable(decodeXor("").intern()) ? decodeXor("") : decodePairs("")).intern());

        // Hashed twice: first with Hasher.digest, then with Hasher.secondaryDigest.
        String afHash = Hasher.secondaryDigest(Hasher.digest(sb.toString()));
        String subId = sb1.toString();
        StringBuilder builder = new StringBuilder(afHash);
        // Only the first hex digit of the parsed value is kept: "1011" is 11 and gives 'b', while
        // "10110" is 22, written as "16", and gives '1'; non-binary text would throw
        // NumberFormatException.
        builder.setCharAt(17, Integer.toString(Integer.parseInt(subId, 2), 16).charAt(0));

        afHash = builder.toString();

        subId = sb2.toString();
        builder = new StringBuilder(afHash);
        // Needs a hash of at least 28 characters; formatId then needs exactly 32, or it returns
        // its fallback.
        builder.setCharAt(27, Integer.toString(Integer.parseInt(subId, 2), 16).charAt(0));
        return formatId(builder.toString(), Long.valueOf(key));
    }

    /**
     * Class.forName also loads and initialises the class; only ClassNotFoundException gives false,
     * and other linkage errors propagate to the caller.
     */
    private static boolean isClassAvailable(String className) {
        counter = (level + 51) % 128;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        counter = (level + 79) % 128;
        return true;
    }

    /**
     * Calls a PackageManager method found by reflection with the argument 0, walks the returned
     * list as ApplicationInfo, and answers "true" on the first matching packageName; it answers
     * "false" when none match or when reflection fails, reporting those failures through
     * ErrorReporter.
     */
    private static String isPackageListed(Context context, String targetPackage) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Iterator applications = ((List) PackageManager.class
                    .getDeclaredMethod(decodePairs("").intern(), int.class).invoke(packageManager, 0)).iterator();
            level = (counter + 123) % 128;
            while (applications.hasNext()) {
                level = (counter + 39) % 128;
                if (!((ApplicationInfo) applications.next()).packageName.equals(targetPackage)) {
                    continue;
                }
                int next = counter + 13;
                level = next % 128;
                if (next % 2 == 0) {
                    return Boolean.TRUE.toString();
                }
                String listed = Boolean.TRUE.toString();
                int length = ((Object[]) null).length;
                return listed;
            }
        } catch (IllegalAccessException exc) {
            ErrorReporter.getInstance().report(null, decodePairs("").intern(), new StringBuilder().append(decodePairs("").intern()).append(exc).toString());
        } catch (NoSuchMethodException exc) {
            ErrorReporter.getInstance().report(null, decodePairs("").intern(), new StringBuilder().append(decodePairs("").intern()).append(exc).toString());
        } catch (InvocationTargetException exc) {
            ErrorReporter.getInstance().report(null, decodePairs("").intern(), new StringBuilder().append(decodePairs("").intern()).append(exc).toString());
        }
        return Boolean.FALSE.toString();
    }

    /**
     * Runs only when a given system property is present; it strips a decoded substring from the
     * cache path and returns the regex's first capture group, or null when nothing matches or an
     * error is reported.
     */
    private static String extractCacheDirName(Context context) {
        String result = null;
        if (System.getProperties().containsKey(decodeXor("").intern())) {
            try {
                String cacheDirPath = context.getCacheDir().getPath().replace(decodePairs("").intern(), "");
                Matcher matcher = Pattern.compile(decodePairs("").intern()).matcher(cacheDirPath);
                if (matcher.find()) {
                    counter = (level + 109) % 128;
                    // group(1) needs a capturing group in the pattern; without one it throws,
                    // which the catch below reports before returning null.
                    result = matcher.group(1);
                    level = (counter + 117) % 128;
                }
                return result;
            } catch (Exception ex) {
                ErrorReporter.getInstance().report(null, decodePairs("").intern(), new StringBuilder().append(decodePairs("").intern()).append(ex).toString());
                return null;
            }
        }
        return result;
    }

    /**
     * The first char is a seed and is dropped; each later char at index i is XORed with i * seed
     * and keyLong, so with seed 3 the char at index 2 is XORed with 6 and the key.
     */
    private static String decodeXor(String s) {
        Object source = s;
        int i = 1;
        if (s != null) {
            int next = counter + 1;
            level = next % 128;
            if (next % 2 != 0) {
                source = s.toCharArray();
                ((DeviceIdFactory) null).superHashCode();
            } else {
                source = s.toCharArray();
            }
        }
        char[] chars = (char[]) source;
        char seed = chars[0];
        char[] decoded = new char[chars.length - 1];
        while (i < chars.length) {
            int next = counter + 119;
            level = next % 128;
            if (next % 2 == 0) {
                decoded[i - 1] = (char) (int) (chars[i] ^ i * seed ^ keyLong);
                i++;
                continue;
            }
            decoded[i % 0] = (char) (int) ((chars[i] | i * seed) & keyLong);
            i += 27;
        }
        return new String(decoded);
    }

    /**
     * Decodes two chars at a time, so the input must have even length; the decoded text is then
     * read after a leading length char.
     */
    private static String decodePairs(String input) {
        Object source = input;
        if (input != null) {
            level = (counter + 121) % 128;
            source = input.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] decoded = new char[chars.length];
        char[] pair = new char[2];
        for (int i = 0; i < chars.length; i += 2) {
            counter = (level + 99) % 128;
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            PairTransformer.transform(pair, keyB, keyA, keyC, keyD);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
        }
        // the first decoded char holds the length of the text
        int length = decoded[0];
        return new String(decoded, 1, length);
    }

    /**
     * Names without the decoded separator come back unchanged; otherwise the last part moves to
     * the front and the first part to the end, so a.b.c.d-style parts [a, b, c, d] become d, b, c,
     * a joined by the separator.
     */
    private static String reorderParts(String packageName) {
        if (!packageName.contains(decodeXor("").intern())) {
            int next = level + 97;
            counter = next % 128;
            if (next % 2 != 0) {
                return packageName;
            }
            ((DeviceIdFactory) null).superHashCode();
            return packageName;
        }
        String[] parts = packageName.split(decodePairs("").intern());
        int length = parts.length;
        StringBuilder reordered = new StringBuilder();

        int last = length - 1;
        reordered.append(parts[last]);
        reordered.append(decodeXor("").intern());
        counter = (level + 79) % 128;
        for (int index = 1; index < last; index++) {
            level = (counter + 107) % 128;
            reordered.append(parts[index]);
            reordered.append(decodeXor("").intern());
        }
        return reordered.append(parts[0]).toString();
    }

    /**
     * Reads the PackageInfo for the app's own package and returns its packageName, or null when
     * the package manager reports it as not found.
     */
    private static String getAppPackageName(Context context) {
        int next = counter + 41;
        level = next % 128;
        String packageName;
        try {
            PackageManager packageManager;
            String ownPackage;
            if (next % 2 != 0) {
                packageManager = context.getPackageManager();
                ownPackage = context.getPackageName();
            } else {
                packageManager = context.getPackageManager();
                ownPackage = context.getPackageName();
            }
            packageName = packageManager.getPackageInfo(ownPackage, 0).packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
        counter = (level + 47) % 128;
        return packageName;
    }

    /**
     * Returns Object's identity-based hashCode through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
