/*
 * Extends the shared filter with four calendar-only flags (reading count, max blood pressure,
 * other measurement, reminder), all false by default. It also defines key string constants for its
 * settings. Parceling writes the parent block first and then these four bytes. clone() builds an
 * independent copy by writing this object into a Parcel and reading it back through CREATOR.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;

public class FilterCalendar extends Filter {

    /**
     * Key strings, one per calendar setting; this class defines them but never reads them itself.
     */
    public static final String prefCalendarReadingCount = "prefCalendarReadingCount";
    public static final String prefCalendarMaxBloodPressure = "prefCalendarMaxBloodPressure";
    public static final String prefCalendarOtherMeasurement = "prefCalendarOtherMeasurement";
    public static final String prefCalendarCategoryIds = "prefCalendarCategoryIds";
    public static final String prefCalendarSiteIds = "prefCalendarSiteIds";
    public static final String prefCalendarPositionIds = "prefCalendarPositionIds";
    public static final String prefCalendarTagIds = "prefCalendarTagIds";

    public static final String prefCalendarReminder = "prefCalendarReminder";

    public static final String prefCalendarTimeMorning = "prefCalendarTimeMorning";
    public static final String prefCalendarTimeAfternoon = "prefCalendarTimeAfternoon";
    public static final String prefCalendarTimeNight = "prefCalendarTimeNight";
    public static final String prefCalendarTimeMidnight = "prefCalendarTimeMidnight";

    public static final String prefCalendarMedicationTakenUnknow = "prefCalendarMedicationTakenUnknow";
    public static final String prefCalendarMedicationTakenNo = "prefCalendarMedicationTakenNo";
    public static final String prefCalendarMedicationTakenYes = "prefCalendarMedicationTakenYes";

    public static final String prefCalendarMedicationConfidentUser = "prefCalendarMedicationConfidentUser";
    public static final String prefCalendarMedicationConfidentAuto = "prefCalendarMedicationConfidentAuto";
    public static final String prefCalendarMedicationConfidentNotFound = "prefCalendarMedicationConfidentNotFound";

    /**
     * Calendar-only flags, false by default and placed after the whole parent block in the parcel.
     */
    private boolean isReadingCount;
    private boolean isMaxBloodPressure;
    private boolean isOtherMeasurement;
    private boolean isReminder;

    public FilterCalendar() {
    }

    public boolean isReadingCount() {
        return isReadingCount;
    }

    public void setReadingCount(boolean readingCount) {
        isReadingCount = readingCount;
    }

    public boolean isMaxBloodPressure() {
        return isMaxBloodPressure;
    }

    public void setMaxBloodPressure(boolean maxBloodPressure) {
        isMaxBloodPressure = maxBloodPressure;
    }

    public boolean isOtherMeasurement() {
        return isOtherMeasurement;
    }

    public void setOtherMeasurement(boolean otherMeasurement) {
        isOtherMeasurement = otherMeasurement;
    }

    public boolean isReminder() {
        return isReminder;
    }

    public void setReminder(boolean reminder) {
        isReminder = reminder;
    }

    /**
     * 0 for the same reason as in the parent: no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists the calendar flags with the parent's ids and time flags; medication and
     * has-measurement flags are not printed.
     */
    @Override
    public String toString() {
        return "FilterCalendar{" +
                "isReadingCount=" + isReadingCount +
                ", isMaxBloodPressure=" + isMaxBloodPressure +
                ", isOtherMeasurement=" + isOtherMeasurement +
                ", categoryIds='" + categoryIds + '\'' +
                ", siteIds='" + siteIds + '\'' +
                ", positionIds='" + positionIds + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", isMorning=" + isMorning +
                ", isAfternoon=" + isAfternoon +
                ", isNight=" + isNight +
                ", isMidnight=" + isMidnight +
                ", isReminder=" + isReminder +
                ", categoryGlucoseIds='" + categoryGlucoseIds + '\'' +
                ", categoryOxygenIds='" + categoryOxygenIds + '\'' +
                '}';
    }

    /**
     * The parent's fields must go first because FilterCalendar(Parcel) calls super(in) before
     * reading these four bytes; reordering either side desynchronises the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isReadingCount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMaxBloodPressure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOtherMeasurement ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReminder ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the parent block through super(in), then consumes the four trailing bytes in the order
     * writeToParcel wrote them.
     */
    public FilterCalendar(Parcel in) {
        super(in);
        this.isReadingCount = in.readByte() != 0;
        this.isMaxBloodPressure = in.readByte() != 0;
        this.isOtherMeasurement = in.readByte() != 0;
        this.isReminder = in.readByte() != 0;
    }

    /**
     * Parcel resolves the CREATOR of the class name recorded in the stream, so a FilterCalendar
     * written with writeValue is rebuilt here, not by Filter.CREATOR.
     */
    public static final Creator<FilterCalendar> CREATOR = new Creator<FilterCalendar>() {
        @Override
        public FilterCalendar createFromParcel(Parcel source) {
            return new FilterCalendar(source);
        }

        @Override
        public FilterCalendar[] newArray(int size) {
            return new FilterCalendar[size];
        }
    };

    /**
     * Copies by a round trip through a Parcel instead of calling Object.clone, so no Cloneable is
     * needed and the copy holds its own flag values. writeValue records the runtime class name,
     * which lets readValue reach FilterCalendar.CREATOR and makes the cast succeed. After
     * recycle() the Parcel goes back to the pool and must not be touched.
     */
    @Override
    public FilterCalendar clone(){
        Parcel parcel = Parcel.obtain(); //创建一个空包裹对象
        parcel.writeValue(this); //把原对象写入到空包裹中
        parcel.setDataPosition(0); //设置包裹要读取的位置，0表示从这个包裹的开头读取
        FilterCalendar filterCloned = (FilterCalendar) parcel.readValue(FilterCalendar.class.getClassLoader()); //读取包裹中复制的对象，并强制转换为FilterCalendar类型
        parcel.recycle(); //回收包裹以便复用
        return filterCloned;
    }

}
