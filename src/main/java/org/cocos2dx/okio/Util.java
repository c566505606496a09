/*
 * Byte-buffer helpers, all static and stateless apart from UTF_8, which is set once in the static
 * initializer. Callers validate a range with checkOffsetAndCount before arrayRangeEquals, which
 * checks nothing itself. sneakyRethrow lets a checked throwable leave a method that does not
 * declare it. The reverse methods swap byte order for int, long and short.
 */
package org.cocos2dx.okio;

import java.nio.charset.Charset;

// Offset checks, array range comparison and byte-order helpers.
final class Util
{
    /**
     * UTF-8 is a charset every Java platform must support, so this lookup cannot fail during class
     * initialization.
     */
    public static final Charset UTF_8;

    static {
        UTF_8 = Charset.forName("UTF-8");
    }

    /**
     * Throws unless 0 <= offset <= size and byteCount <= size - offset; for example, size=10,
     * offset=8, byteCount=3 throws.
     */
    public static void checkOffsetAndCount(final long size, final long offset, final long byteCount) {
        // OR-ing the two longs yields a negative value if either one is negative. Subtracting
        // instead of adding avoids overflow of offset + byteCount near Long.MAX_VALUE.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            // The message carries all three values, so a failure shows which bound was broken.
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * No bounds checks are made here, so callers must validate both ranges. A byteCount of zero or
     * less returns true.
     */
    public static boolean arrayRangeEquals(final byte[] first, final int firstOffset, final byte[] second, final int secondOffset, final int byteCount) {
        for (int i = 0; i < byteCount; ++i) {
            // An index out of either array throws ArrayIndexOutOfBoundsException from the array
            // access itself.
            if (first[i + firstOffset] != second[i + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    // Throws any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow2(final Throwable t) throws T {
        // Generics are erased, so this cast does nothing at run time, and the original throwable
        // is thrown unchanged.
        throw (T) t;
    }

    public static void sneakyRethrow(final Throwable t) {
        // Here T is inferred as an unchecked type, so neither method has to declare a throws
        // clause.
        sneakyThrow2(t);
        // This line is never reached because sneakyThrow2 always throws.
        throw null;
    }

    public static int reverseBytesInt(final int value) {
        // This reverses the byte order, so 0x12345678 becomes 0x78563412.
        return (value & 0xFF) << 24 | ((0xFF000000 & value) >>> 24 | (0xFF0000 & value) >>> 8 | (value & 0xFF00) << 8);
    }

    public static long reverseBytesLong(final long value) {
        // This reverses all eight bytes, so 0x0102030405060708L becomes 0x0807060504030201L.
        return (0xFFL & value) << 56 | ((0xFF00000000000000L & value) >>> 56 | (0xFF000000000000L & value) >>> 40 | (0xFF0000000000L & value) >>> 24 | (0xFF00000000L & value) >>> 8 | (0xFF000000L & value) << 8 | (0xFF0000L & value) << 24 | (0xFF00L & value) << 40);
    }

    public static short reverseBytesShort(final short value) {
        // The mask stops sign extension, so 0x8001 swaps to 0x0180 instead of gaining high one
        // bits.
        final int bits = value & 0xFFFF;
        // Casting to short keeps the low 16 bits, so a result with its top bit set comes back
        // negative: 0x0080 gives 0x8000.
        return (short)(bits >>> 8 | (bits & 0xFF) << 8);
    }
}
