/*
 * Checks the event queue kept in the Room database. Rows read back in ascending time index, an
 * insert with an index already present replaces that row, and deleteBefore removes rows up to and
 * including the index it is given. The work runs on a worker thread, and get() rethrows any
 * assertion failure raised there.
 */
package com.lorvetor.analysis.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.wrapper.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class EventTableDatabaseTest {

    private static EventEntity event(long timeIndex, String dataJson) {
        EventEntity e = new EventEntity();
        e.setTimeIndex(timeIndex);
        e.setDataJson(dataJson);
        return e;
    }

    @Test
    public void queuesEventsOldestFirstAndDeletesUpToAnIndex() throws Exception {
        // Room refuses queries on the main thread, so the queue is used from a worker as the app would.
        Executors.newSingleThreadExecutor().submit(() -> {
            EventDao dao = EventTableDatabase.getInstance().eventDao();
            dao.insert(event(30, "{\"e\":3}"));
            dao.insert(event(10, "{\"e\":1}"));
            dao.insert(event(20, "{\"e\":0}"));
            dao.insert(event(20, null)); // same index: replaces the earlier row

            // Asking for 2 of the 3 rows returns indices 10 and 20, the lowest, and row 20 now
            // holds the null data from the later insert.
            List<EventEntity> oldest = dao.getEvents(2);
            assertEquals(2, oldest.size());
            assertEquals(10, oldest.get(0).getTimeIndex());
            assertEquals("{\"e\":1}", oldest.get(0).getDataJson());
            assertEquals(20, oldest.get(1).getTimeIndex());
            assertNull(oldest.get(1).getDataJson());

            // Rows 10 and 20 are deleted, so the bound is inclusive and only 30 remains.
            assertEquals(2, dao.deleteBefore(20));
            List<EventEntity> left = dao.getEvents(10);
            assertEquals(1, left.size());
            assertEquals(30, left.get(0).getTimeIndex());
            return null;
        }).get();
        // The queue's file is event.db in the app's database directory.
        assertTrue(BaseApplication.Instance.getDatabasePath("event.db").isFile());
    }
}
