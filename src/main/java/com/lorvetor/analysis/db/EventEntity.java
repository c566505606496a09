/*
 * One stored event: a long time index that serves as the row key, and an optional JSON text that
 * EventDaoImpl writes and reads back.
 */
package com.lorvetor.analysis.db;

public class EventEntity {

    private long timeIndex;
    private String dataJson;


    public void setTimeIndex(long timeIndex) {
        this.timeIndex = timeIndex;
    }

    public long getTimeIndex() {
        return timeIndex;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

}
