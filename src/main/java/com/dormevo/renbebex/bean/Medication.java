/*
 * Holds one medication with its plan times and moves it between components as a Parcelable. The
 * Parcel constructor and writeToParcel must list the fields in the same order and types, with
 * superclass data first, and clone depends on that pair by writing to a Parcel and reading it
 * back. equals and hashCode cover the same ten fields and leave out checked, so list selection
 * never affects comparison.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;
import java.util.Objects;
import java.util.ArrayList;

/** A row of MEDICATION with its plan times; checked is list selection state only. */
public class Medication extends NonSyncBean {
    public static final Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };

    private long id;
    private int profileId;
    private String name;
    private float currentStock;
    private float alarmStock;
    private float quantity;
    private int type;
    private String week;
    private String notes;
    /**
     * Starts empty for new objects, but the Parcel constructor replaces it with what was written.
     * A list set to null is written as null and read back as null.
     */
    private ArrayList<MedicationPlan> medicationPlanList = new ArrayList<>();
    /**
     * Parcelled, so a clone keeps the selection, but it takes no part in equals or hashCode.
     */
    private boolean checked;

    /**
     * Leaves the numbers at 0, the strings null and checked false, with an empty plan list.
     */
    public Medication() {
    }

    protected Medication(Parcel in) {
        // The superclass reads its own data first, matching writeToParcel, which calls super
        // before writing any field here.
        super(in);
        id = in.readLong();
        profileId = in.readInt();
        name = in.readString();
        currentStock = in.readFloat();
        alarmStock = in.readFloat();
        quantity = in.readFloat();
        type = in.readInt();
        week = in.readString();
        notes = in.readString();
        // Each plan is rebuilt through MedicationPlan.CREATOR, so the list holds new plan objects
        // rather than the writer's.
        medicationPlanList = in.createTypedArrayList(MedicationPlan.CREATOR);
        checked = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(float currentStock) {
        this.currentStock = currentStock;
    }

    public float getAlarmStock() {
        return alarmStock;
    }

    public void setAlarmStock(float alarmStock) {
        this.alarmStock = alarmStock;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public ArrayList<MedicationPlan> getMedicationPlanList() {
        return medicationPlanList;
    }

    public void setMedicationPlanList(ArrayList<MedicationPlan> medicationPlanList) {
        this.medicationPlanList = medicationPlanList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Medication other = (Medication) o;
        // Float.compare treats two NaN values as equal and 0.0 and -0.0 as different. The plan
        // lists match only with the same plans in the same order, each compared by
        // MedicationPlan.equals.
        return id == other.id
                && profileId == other.profileId
                && Objects.equals(name, other.name)
                && Float.compare(currentStock, other.currentStock) == 0
                && Float.compare(alarmStock, other.alarmStock) == 0
                && Float.compare(quantity, other.quantity) == 0
                && type == other.type
                && Objects.equals(week, other.week)
                && Objects.equals(notes, other.notes)
                && Objects.equals(medicationPlanList, other.medicationPlanList);
    }

    @Override
    public int hashCode() {
        // Boxed floats hash by their bit pattern, which agrees with the Float.compare equality
        // above, so equal medications always hash alike.
        return Objects.hash(id, profileId, name, currentStock, alarmStock, quantity, type, week, notes, medicationPlanList);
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
        dest.writeInt(profileId);
        dest.writeString(name);
        dest.writeFloat(currentStock);
        dest.writeFloat(alarmStock);
        dest.writeFloat(quantity);
        dest.writeInt(type);
        dest.writeString(week);
        dest.writeString(notes);
        dest.writeTypedList(medicationPlanList);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /** A copy made through the parcel, so it holds every parcelled field. */
    @Override
    public Medication clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // The position must go back to the start: after writing it sits at the end, and the
        // constructor would read past the data.
        parcel.setDataPosition(0);
        Medication copy = new Medication(parcel);
        // The copy has already read everything, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }
}
