/*
 * Holds one medication intake record as a Parcelable. The Parcel constructor reads all twelve
 * fields in exactly the order writeToParcel writes them, after the superclass data, and clone
 * relies on that pairing to make a full copy through a Parcel. equals and hashCode compare only
 * the nine stored fields. Two records that differ only in medicationIds, picked or dataType
 * therefore compare and hash equal, and a HashSet keeps just one of them.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;
import java.util.Objects;

/** A row of MEDICATION_INTAKE. names, types and quantities are parallel comma lists; medicationIds, picked and dataType are not stored. */
public class MedicationIntake extends NonSyncBean {
    public static final Parcelable.Creator<MedicationIntake> CREATOR = new Parcelable.Creator<MedicationIntake>() {
        @Override
        public MedicationIntake createFromParcel(Parcel in) {
            return new MedicationIntake(in);
        }

        @Override
        public MedicationIntake[] newArray(int size) {
            return new MedicationIntake[size];
        }
    };

    private long id;
    private int profileId;
    private String names;
    private String types;
    private String quantities;
    private String recordDate;
    private String recordTime;
    private String tagIds;
    private String notes;
    /**
     * Although outside equals, this and the next two fields are still written to the parcel, so a
     * clone or an intent extra carries them along.
     */
    private String medicationIds;
    private boolean picked;
    private int dataType;

    /**
     * Leaves every string null, the numbers at 0 and picked false.
     */
    public MedicationIntake() {
    }

    /**
     * Superclass first, then the fields in write order. Changing the order on one side only would
     * misread every field after the change.
     */
    protected MedicationIntake(Parcel in) {
        super(in);
        id = in.readLong();
        profileId = in.readInt();
        names = in.readString();
        types = in.readString();
        quantities = in.readString();
        recordDate = in.readString();
        recordTime = in.readString();
        tagIds = in.readString();
        notes = in.readString();
        medicationIds = in.readString();
        // The boolean travels as one byte, with any nonzero value meaning true, matching the 1 or
        // 0 written by writeToParcel.
        picked = in.readByte() != 0;
        dataType = in.readInt();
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

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getQuantities() {
        return quantities;
    }

    public void setQuantities(String quantities) {
        this.quantities = quantities;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMedicationIds() {
        return medicationIds;
    }

    public void setMedicationIds(String medicationIds) {
        this.medicationIds = medicationIds;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MedicationIntake other = (MedicationIntake) o;
        // Strings are compared with Objects.equals, so two nulls match, while a null never matches
        // an empty string.
        return id == other.id
                && profileId == other.profileId
                && Objects.equals(names, other.names)
                && Objects.equals(types, other.types)
                && Objects.equals(quantities, other.quantities)
                && Objects.equals(recordDate, other.recordDate)
                && Objects.equals(recordTime, other.recordTime)
                && Objects.equals(tagIds, other.tagIds)
                && Objects.equals(notes, other.notes);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, which keeps equal records at equal hash codes.
        return Objects.hash(id, profileId, names, types, quantities, recordDate, recordTime, tagIds, notes);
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
        dest.writeString(names);
        dest.writeString(types);
        dest.writeString(quantities);
        dest.writeString(recordDate);
        dest.writeString(recordTime);
        dest.writeString(tagIds);
        dest.writeString(notes);
        dest.writeString(medicationIds);
        // Written as 1 or 0 because the boolean is sent as a byte here.
        dest.writeByte((byte) (picked ? 1 : 0));
        dest.writeInt(dataType);
    }

    /** A copy made through the parcel, so it holds every parcelled field. */
    @Override
    public MedicationIntake clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise the constructor would start at the end of the written
        // data.
        parcel.setDataPosition(0);
        MedicationIntake copy = new MedicationIntake(parcel);
        // Returns the parcel to the pool once the copy holds all fields.
        parcel.recycle();
        return copy;
    }
}
