package com.dormevo.renbebex.bean;

/**
 * One row of the report's medication schedule: the medication and its plan.
 */
public class ReportMedication {

    private String name;
    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
