package com.dormevo.renbebex.bean;

import com.dormevo.health.bean.MeasurementSlotConfig;

/**
 * data of a time slot.
 */
public class MeasurementSlotData {

    // time slot setting
    public final MeasurementSlotConfig timeSlot;
    // the tranx with worst reading
    public final Tranx worstReading;
    // tranx giving the medication confidence of the slot
    public final Tranx medicationConfidence;
    // readings in this time slot
    public final int readingCount;

    /**
     * All fields are final and there are no setters, so a slot's data is fixed once built.
     */
    public MeasurementSlotData(MeasurementSlotConfig timeSlot, Tranx worstReading, Tranx medicationConfidence, int readingCount) {
        this.timeSlot = timeSlot;
        this.worstReading = worstReading;
        this.medicationConfidence = medicationConfidence;
        this.readingCount = readingCount;
    }

    /**
     * Only worstReading decides emptiness; readingCount is never checked.
     */
    public boolean isEmpty() {
        return this.worstReading == null;
    }
}
