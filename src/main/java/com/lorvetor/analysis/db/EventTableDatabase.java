package com.lorvetor.analysis.db;

import androidx.room.n0;
import androidx.room.o0;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public abstract class EventTableDatabase extends o0 {

    /**
     * The holder defers building "event.db" until the first getInstance call, and class
     * initialisation makes that thread-safe. BaseApplication.Instance must be set before that
     * call.
     */
    private static final class InstanceHolder {
        private static EventTableDatabase instance = n0.a(BaseApplication.Instance, EventTableDatabase.class, "event.db").a();
    }

    public static EventTableDatabase getInstance() {
        return InstanceHolder.instance;
    }

    public abstract EventDao eventDao();

}
