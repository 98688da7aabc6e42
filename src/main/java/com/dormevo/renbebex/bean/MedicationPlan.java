/*
 * Holds one plan entry, linked to its medication through medicationId, as a Parcelable that
 * Medication writes and reads inside its plan list. The Parcel constructor and writeToParcel
 * mirror each other field by field after the superclass data. There is no clone here;
 * Medication.clone yields new plan objects by rebuilding each one from the parcel.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;
import java.util.Objects;

/** A row of MEDICATION_PLAN: one time of day at which a medication is taken. */
public class MedicationPlan extends NonSyncBean {
    public static final Parcelable.Creator<MedicationPlan> CREATOR = new Parcelable.Creator<MedicationPlan>() {
        @Override
        public MedicationPlan createFromParcel(Parcel in) {
            return new MedicationPlan(in);
        }

        @Override
        public MedicationPlan[] newArray(int size) {
            return new MedicationPlan[size];
        }
    };

    private long id;
    private long medicationId;
    private String timeValue;

    public MedicationPlan() {
    }

    /**
     * The read order must match writeToParcel, because Medication reads plans back through CREATOR
     * in the middle of its own data, and a mismatch would misalign it.
     */
    protected MedicationPlan(Parcel in) {
        super(in);
        id = in.readLong();
        medicationId = in.readLong();
        timeValue = in.readString();
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMedicationId() {
        return medicationId;
    }

    public void setMedicationId(long medicationId) {
        this.medicationId = medicationId;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MedicationPlan other = (MedicationPlan) o;
        // All three fields count, so Medication.equals sees a plan list as changed when any plan's
        // id, medicationId or timeValue differs.
        return id == other.id
                && medicationId == other.medicationId
                && Objects.equals(timeValue, other.timeValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, medicationId, timeValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes in the order the Parcel constructor reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeLong(medicationId);
        dest.writeString(timeValue);
    }

}
