package com.dormevo.renbebex.bean;

/**
 * One row of the report's timeline, where readings and intakes are merged in time order.
 */
public class ReportTimeline extends ReportBase {

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }
}
