package com.dormevo.renbebex.bean;

/**
 * One row of the report's medication-intake table.
 */
public class ReportMedicationIntake extends ReportBase {

    private String medication;

    public void setMedication(String medication) {
        this.medication = medication;
    }
}
