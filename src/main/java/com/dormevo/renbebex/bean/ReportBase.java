/*
 * Base for timeline report rows that carry a display date-time string, a note and a numeric
 * timestamp. Instances sort by timestamp. The fields are package-private, so subclasses in this
 * package read them directly.
 */
package com.dormevo.renbebex.bean;

public class ReportBase implements Comparable<ReportBase> {

    String dateTime;
    String note;
    long timestamp;

    public String getDateTime() {
        return dateTime;
    }

    public String getNote() {
        return note;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "ReportTimeline{" +
                "dateTime='" + dateTime + '\'' +
                ", note='" + note + '\'' +
                '}';
    }

    /**
     * Sorts ascending by timestamp. Long.compare avoids the overflow that a subtracted difference
     * cast to int could give.
     */
    public int compareTo(ReportBase other) {
        return Long.compare(getTimestamp(),other.getTimestamp());
    }
}
