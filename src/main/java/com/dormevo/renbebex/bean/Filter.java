/*
 * Holds the selection state for filtering records. It has four time-of-day flags, three
 * medication-taken flags and three medication-confidence flags that start true, plus three
 * has-measurement flags that start false. It also keeps id strings for categories, sites,
 * positions, tags and glucose/oxygen categories, which stay null until set. Each "all" accessor
 * combines one flag group into a single flag with AND, and its setter overwrites the whole group.
 * The object travels through an Android Parcel. writeToParcel lays the fields out in a fixed
 * order, the Parcel constructor reads them back in that same order, and subclasses extend both by
 * appending their own data after the parent's.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {

    /**
     * All four slots start true, so a new Filter reports isAllTime() as true.
     */
    protected boolean isMorning = true;
    protected boolean isAfternoon = true;
    protected boolean isNight = true;
    protected boolean isMidnight = true;
    /**
     * Id lists kept as single strings; this class only stores, prints and parcels them, never
     * parsing their contents.
     */
    protected String categoryIds;
    protected String siteIds;
    protected String positionIds;
    protected String tagIds;

    /**
     * The taken flags start true, so isAllMedicationTaken() is true on a fresh object.
     */
    protected boolean isMedicationTakenUnknow = true;
    protected boolean isMedicationTakenNo = true;
    protected boolean isMedicationTakenYes = true;

    /**
     * The confidence flags start true, so isAllMedicationConfident() is true on a fresh object.
     */
    protected boolean isMedicationConfidentUser = true;
    protected boolean isMedicationConfidentAuto = true;
    protected boolean isMedicationConfidentNotFound = true;

    /**
     * Unlike the other flag groups, these start false and have no combined "all" accessor.
     */
    private boolean hasWeight;
    private boolean hasOxygen;
    private boolean hasGlucose;

    /**
     * Null until set, and written last in the parent's parcel layout.
     */
    protected String categoryGlucoseIds;
    protected String categoryOxygenIds;

    public Filter() {
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getSiteIds() {
        return siteIds;
    }

    public void setSiteIds(String siteIds) {
        this.siteIds = siteIds;
    }

    public String getPositionIds() {
        return positionIds;
    }

    public void setPositionIds(String positionIds) {
        this.positionIds = positionIds;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public boolean isMorning() {
        return isMorning;
    }

    public void setMorning(boolean morning) {
        isMorning = morning;
    }

    public boolean isAfternoon() {
        return isAfternoon;
    }

    public void setAfternoon(boolean afternoon) {
        isAfternoon = afternoon;
    }

    public boolean isNight() {
        return isNight;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public boolean isMidnight() {
        return isMidnight;
    }

    public void setMidnight(boolean midnight) {
        isMidnight = midnight;
    }

    /**
     * True only when all four slots are set; clearing isNight alone, for example, makes this false
     * even though three slots remain true.
     */
    public boolean isAllTime() {
        return isMorning && isAfternoon && isNight && isMidnight;
    }

    /**
     * Overwrites all four slots with one value, so setAllTime(true) after a partial selection
     * restores the default and setAllTime(false) clears every slot.
     */
    public void setAllTime(boolean isAllTime) {
        this.isMorning = isAllTime;
        this.isAfternoon = isAllTime;
        this.isNight = isAllTime;
        this.isMidnight = isAllTime;
    }

    public boolean isMedicationTakenUnknow() {
        return isMedicationTakenUnknow;
    }

    public void setMedicationTakenUnknow(boolean medicationTakenUnknow) {
        isMedicationTakenUnknow = medicationTakenUnknow;
    }

    public boolean isMedicationTakenNo() {
        return isMedicationTakenNo;
    }

    public void setMedicationTakenNo(boolean medicationTakenNo) {
        isMedicationTakenNo = medicationTakenNo;
    }

    public boolean isMedicationTakenYes() {
        return isMedicationTakenYes;
    }

    public void setMedicationTakenYes(boolean medicationTakenYes) {
        isMedicationTakenYes = medicationTakenYes;
    }

    /**
     * Same AND rule as isAllTime over the three taken flags: unknown=true, no=false, yes=true
     * gives false.
     */
    public boolean isAllMedicationTaken() {
        return isMedicationTakenUnknow && isMedicationTakenNo && isMedicationTakenYes;
    }

    /**
     * Sets the three taken flags together, so a later isAllMedicationTaken() returns exactly
     * isAll.
     */
    public void setAllMedicationTaken(boolean isAll) {
        isMedicationTakenUnknow = isAll;
        isMedicationTakenNo = isAll;
        isMedicationTakenYes = isAll;
    }


    public boolean isMedicationConfidentUser() {
        return isMedicationConfidentUser;
    }

    public void setMedicationConfidentUser(boolean medicationConfidentUser) {
        isMedicationConfidentUser = medicationConfidentUser;
    }

    public boolean isMedicationConfidentAuto() {
        return isMedicationConfidentAuto;
    }

    public void setMedicationConfidentAuto(boolean medicationConfidentAuto) {
        isMedicationConfidentAuto = medicationConfidentAuto;
    }

    public boolean isMedicationConfidentNotFound() {
        return isMedicationConfidentNotFound;
    }

    public void setMedicationConfidentNotFound(boolean medicationConfidentNotFound) {
        isMedicationConfidentNotFound = medicationConfidentNotFound;
    }


    /**
     * AND of the three confidence flags; any single false makes the result false.
     */
    public boolean isAllMedicationConfident() {
        return isMedicationConfidentUser && isMedicationConfidentAuto && isMedicationConfidentNotFound;
    }

    public void setAllMedicationConfident(boolean isAll) {
        isMedicationConfidentUser = isAll;
        isMedicationConfidentAuto = isAll;
        isMedicationConfidentNotFound = isAll;
    }

    public boolean isHasWeight() {
        return hasWeight;
    }

    public void setHasWeight(boolean hasWeight) {
        this.hasWeight = hasWeight;
    }

    public boolean isHasOxygen() {
        return hasOxygen;
    }

    public void setHasOxygen(boolean hasOxygen) {
        this.hasOxygen = hasOxygen;
    }

    public boolean isHasGlucose() {
        return hasGlucose;
    }

    public void setHasGlucose(boolean hasGlucose) {
        this.hasGlucose = hasGlucose;
    }

    public String getCategoryGlucoseIds() {
        return categoryGlucoseIds;
    }

    public void setCategoryGlucoseIds(String categoryGlucoseIds) {
        this.categoryGlucoseIds = categoryGlucoseIds;
    }

    public String getCategoryOxygenIds() {
        return categoryOxygenIds;
    }

    public void setCategoryOxygenIds(String categoryOxygenIds) {
        this.categoryOxygenIds = categoryOxygenIds;
    }

    /**
     * Prints the id strings quoted and the four time flags only; medication and has-measurement
     * flags are left out, so filters differing only there print the same.
     */
    @Override
    public String toString() {
        return "Filter{" +
                "categoryIds='" + categoryIds + '\'' +
                ", categoryGlucoseIds='" + categoryGlucoseIds + '\'' +
                ", categoryOxygenIds='" + categoryOxygenIds + '\'' +
                ", siteIds='" + siteIds + '\'' +
                ", positionIds='" + positionIds + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", isMorning=" + isMorning +
                ", isAfternoon=" + isAfternoon +
                ", isNight=" + isNight +
                ", isMidnight=" + isMidnight +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor the Parcel would need to mark.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wire layout: four id strings, then thirteen flag bytes (time, taken, confident, has), then
     * the glucose and oxygen id strings. The Parcel constructor must read exactly this sequence.
     * Subclasses append their data after it, so inserting a field here shifts everything they
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryIds);
        dest.writeString(this.siteIds);
        dest.writeString(this.positionIds);
        dest.writeString(this.tagIds);
        // Each boolean goes out as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isMorning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAfternoon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMidnight ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isMedicationTakenUnknow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMedicationTakenNo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMedicationTakenYes ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isMedicationConfidentUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMedicationConfidentAuto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMedicationConfidentNotFound ? (byte) 1 : (byte) 0);

        dest.writeByte(this.hasWeight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasOxygen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasGlucose ? (byte) 1 : (byte) 0);

        // These two strings close the parent block; subclass data starts right after them.
        dest.writeString(this.categoryGlucoseIds);
        dest.writeString(this.categoryOxygenIds);
    }

    /**
     * Restores fields strictly in writeToParcel order; a mismatch in order or count puts bytes
     * into the wrong fields rather than throwing. It is public so subclass Parcel constructors can
     * chain to it before reading their own tail.
     */
    public Filter(Parcel in) {
        this.categoryIds = in.readString();
        this.siteIds = in.readString();
        this.positionIds = in.readString();
        this.tagIds = in.readString();
        this.isMorning = in.readByte() != 0;
        this.isAfternoon = in.readByte() != 0;
        this.isNight = in.readByte() != 0;
        this.isMidnight = in.readByte() != 0;

        this.isMedicationTakenUnknow = in.readByte() != 0;
        this.isMedicationTakenNo = in.readByte() != 0;
        this.isMedicationTakenYes = in.readByte() != 0;

        this.isMedicationConfidentUser = in.readByte() != 0;
        this.isMedicationConfidentAuto = in.readByte() != 0;
        this.isMedicationConfidentNotFound = in.readByte() != 0;

        this.hasWeight = in.readByte() != 0;
        this.hasOxygen = in.readByte() != 0;
        this.hasGlucose = in.readByte() != 0;

        this.categoryGlucoseIds = in.readString();
        this.categoryOxygenIds = in.readString();
    }

    /**
     * Lets a Parcel rebuild a plain Filter; each subclass declares its own CREATOR so that its
     * exact type comes back.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
