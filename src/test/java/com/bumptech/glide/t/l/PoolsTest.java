/*
 * Checks the thread-safe factory pools: the factory runs once, a released item is marked recycled
 * by its StateVerifier while it sits in the pool, and the next acquire hands back the same item
 * usable again; the list pool hands back the same list emptied.
 */
package com.bumptech.glide.t.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static final class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void createsReusesAndRefusesReleasedObjects() {
        // A one-element array lets the lambda count factory calls; the count of 1 at the end
        // proves the second acquire reused the released item instead of creating one.
        int[] created = {0};
        Pools.Pool<Item> pool = FactoryPools.threadSafe(2, () -> {
            created[0]++;
            return new Item();
        });
        Item item = pool.acquire();
        item.verifier.throwIfRecycled();
        assertTrue(pool.release(item));
        // Once released, the item's verifier throws, so use after release is caught; acquiring it
        // again clears that mark, as the check on the next lines shows.
        IllegalStateException e = assertThrows(IllegalStateException.class, item.verifier::throwIfRecycled);
        assertEquals("Already released", e.getMessage());

        assertSame(item, pool.acquire());
        item.verifier.throwIfRecycled();
        assertEquals(1, created[0]);
    }

    @Test
    public void listPoolHandsBackClearedLists() {
        Pools.Pool<List<String>> pool = FactoryPools.threadSafeList();
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
