/*
 * Holds one named measurement time slot: an id, a name, a start and end time as strings, and an
 * on/off flag, plus the ids and "HH:mm" bounds of the four fixed slots. It can be passed through a
 * Parcel, and clone() uses that same Parcel path to copy it. equals() and hashCode() cover all
 * five fields, so two configs match only when every field matches. In that comparison a null
 * string equals an empty one.
 */
package com.dormevo.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Bean for measurement slot configuration.
 * Contains fields for id, name, startTime, endTime, and enabled.
 */
public class MeasurementSlotConfig implements Parcelable {

    /**
     * Marks a config that has not been given one of the four slot ids 0..3.
     */
    public static final int ID_UNASSIGNED = -1;

    public static final int ID_MORNING = 0;

    public static final int ID_AFTERNOON = 1;

    public static final int ID_NIGHT = 2;

    public static final int ID_MIDNIGHT = 3;

    /**
     * The bounds run back to back: each slot's high string is the next slot's low, and they wrap
     * from "24:00" to "00:00". Zero-padded "HH:mm" strings sort in time order when compared as
     * text.
     */
    public static final String RANGE_LOW_MORNING = "06:00";
    public static final String RANGE_HIGH_MORNING = "12:00";
    public static final String RANGE_LOW_AFTERNOON = "12:00";
    public static final String RANGE_HIGH_AFTERNOON = "18:00";
    public static final String RANGE_LOW_NIGHT = "18:00";
    public static final String RANGE_HIGH_NIGHT = "24:00";
    public static final String RANGE_LOW_MIDNIGHT = "00:00";
    public static final String RANGE_HIGH_MIDNIGHT = "06:00";

    private int id;
    private String name;
    private String startTime;
    private String endTime;
    private boolean enabled;

    public MeasurementSlotConfig(int id, String name, String startTime, String endTime, boolean enabled) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
    }

    public MeasurementSlotConfig() {
    }

    /**
     * Maps null to "" on both sides before comparing, so a null name and an empty name count as
     * equal. hashCode stays consistent with this because it uses 0 for null and "".hashCode() is
     * also 0.
     */
    public static boolean equals(Object x, Object y) {
        // A null value is compared as an empty string
        return (x == null ? "" : x).equals(y == null ? "" : y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public int hashCode() {
        // Folds in the same five fields that equals() compares, so equal configs give equal
        // hashes.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + Boolean.hashCode(enabled);
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    // Parcelable implementation
    public MeasurementSlotConfig(Parcel in) {
        // Reads in exactly the order writeToParcel writes: int, three strings, then one byte for
        // the flag. Changing the order on one side only would shift every later field.
        id = in.readInt();
        name = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // A boolean is stored as a byte, 1 or 0, and read back as true for any nonzero value.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<MeasurementSlotConfig> CREATOR = new Creator<>() {
        @Override
        public MeasurementSlotConfig createFromParcel(Parcel in) {
            return new MeasurementSlotConfig(in);
        }

        @Override
        public MeasurementSlotConfig[] newArray(int size) {
            return new MeasurementSlotConfig[size];
        }
    };

    @Override
    public MeasurementSlotConfig clone() {
        // writeValue stores the class name and then the fields, and readValue finds CREATOR
        // through the class loader to rebuild the object. setDataPosition(0) rewinds the parcel so
        // reading starts at the beginning, and recycle returns it to the pool.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        MeasurementSlotConfig cloned = (MeasurementSlotConfig)
                parcel.readValue(MeasurementSlotConfig.class.getClassLoader());
        parcel.recycle();
        return cloned;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MeasurementSlotConfig other))
            return false;
        // The unqualified equals(a, b) calls below resolve to the static two-argument helper, not
        // to this method.
        return id == other.id &&
                enabled == other.enabled &&
                equals(name, other.name) &&
                equals(startTime, other.startTime) &&
                equals(endTime, other.endTime);
    }
}
