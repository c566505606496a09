/*
 * Gives the process one Room database file, event.db, which is built on the first call to
 * getInstance with BaseApplication.Instance as its context. eventDao exposes access to the stored
 * EventEntity rows.
 */
package com.lorvetor.analysis.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public abstract class EventTableDatabase extends RoomDatabase {

    private static final class InstanceHolder {
        /**
         * The build happens when InstanceHolder is first loaded, so BaseApplication.Instance must
         * already be set by then. Class initialisation yields one instance even when threads race.
         */
        private static EventTableDatabase instance = Room.databaseBuilder(BaseApplication.Instance, EventTableDatabase.class, "event.db").build();
    }

    public static EventTableDatabase getInstance() {
        return InstanceHolder.instance;
    }

    public abstract EventDao eventDao();

}
