/*
 * Robolectric tests pin Util's byte-order reversal, offset-and-count checks, byte-range
 * comparison, and the rethrow that passes a checked exception through unchanged.
 */
package org.cocos2dx.okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void reversesByteOrder() {
        assertEquals(0x78563412, Util.reverseBytesInt(0x12345678));
        assertEquals(0x0807060504030201L, Util.reverseBytesLong(0x0102030405060708L));
        // As a short, 0x8001 is negative; swapping its bytes gives 0x0180, so the expected literal
        // is cast to short for the comparison.
        assertEquals((short) 0x0180, Util.reverseBytesShort((short) 0x8001));
    }

    @Test
    public void checksBounds() {
        // Offset 8 plus count 2 equals the size 10, the largest end allowed; 8 + 3 goes past it.
        Util.checkOffsetAndCount(10, 8, 2);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Util.checkOffsetAndCount(10, 8, 3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Util.checkOffsetAndCount(10, -1, 1));
        // A negative offset, or an offset beyond the size, throws even when the count is 0 or 1.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Util.checkOffsetAndCount(10, 11, 0));
    }

    @Test
    public void comparesRanges() {
        byte[] a = {1, 2, 3, 4};
        byte[] b = {9, 2, 3, 5};
        // Two bytes from index 1 in each array, {2, 3}, match; widening the range to three brings
        // in 4 against 5.
        assertTrue(Util.arrayRangeEquals(a, 1, b, 1, 2));
        assertFalse(Util.arrayRangeEquals(a, 1, b, 1, 3));
    }

    @Test
    public void rethrowsCheckedThrowableUnchanged() {
        IOException io = new IOException("x");
        // assertSame proves that the very IOException instance comes out, not a wrapper around it.
        assertSame(io, assertThrows(IOException.class, () -> Util.sneakyRethrow(io)));
    }
}
