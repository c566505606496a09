/*
 * Contract for storing events, reading them back in batches and deleting them by time bound;
 * EventDaoImpl implements it.
 */
package com.lorvetor.analysis.db;

import java.util.List;

public interface EventDao {
    void insert(EventEntity eventEntity);

    List<EventEntity> getEvents(int queryLimit);

    int deleteBefore(long timeIndex);
}
