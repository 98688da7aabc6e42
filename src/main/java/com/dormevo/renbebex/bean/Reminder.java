/*
 * Holds one reminder as a Parcelable. The Parcel constructor and writeToParcel handle nineteen
 * fields in one fixed order after the superclass data, and clone builds a full copy by writing to
 * a Parcel and reading it back. equals and hashCode cover all nineteen fields, alarmId, logId and
 * delayTime included. A copy whose alarm data differs from the original therefore compares
 * unequal, even when every stored field matches.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;
import java.util.Objects;

/** A row of REMINDER. alarmId, logId and delayTime are not stored: they travel with the alarm. */
public class Reminder extends NonSyncBean {
    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    private long id;
    private String title;
    private String message;
    private String timeValue;
    private boolean hasRepeat;
    private boolean hasSound;
    private boolean hasVibration;
    private int repeatType;
    private int repeatHourMinute;
    private String week;
    private int repeatMonth;
    private int repeatMonthDay;
    private String repeatMonthStartDate;
    private long nextAlarm;
    private boolean enable;
    private int type;
    /**
     * This field and the two after it are parcelled and compared like the stored fields, so clone
     * keeps them and equals takes them into account.
     */
    private int alarmId;
    private long logId;
    private long delayTime;

    /**
     * Leaves every number at 0, every boolean false and every string null, so a new reminder has
     * enable false until it is set.
     */
    public Reminder() {
    }

    protected Reminder(Parcel in) {
        // The superclass reads first, matching writeToParcel, which calls super before its own
        // writes.
        super(in);
        id = in.readLong();
        title = in.readString();
        message = in.readString();
        timeValue = in.readString();
        // The three flags are read as single bytes in a fixed order; swapping any two reads would
        // exchange their values and leave the later fields in place.
        hasRepeat = in.readByte() != 0;
        hasSound = in.readByte() != 0;
        hasVibration = in.readByte() != 0;
        repeatType = in.readInt();
        repeatHourMinute = in.readInt();
        week = in.readString();
        repeatMonth = in.readInt();
        repeatMonthDay = in.readInt();
        repeatMonthStartDate = in.readString();
        nextAlarm = in.readLong();
        enable = in.readByte() != 0;
        type = in.readInt();
        // Widths must match the writes exactly: alarmId is an int, while logId and delayTime are
        // longs. Reading an int where a long was written would misread every later field.
        alarmId = in.readInt();
        logId = in.readLong();
        delayTime = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public boolean isHasRepeat() {
        return hasRepeat;
    }

    public void setHasRepeat(boolean hasRepeat) {
        this.hasRepeat = hasRepeat;
    }

    public boolean isHasSound() {
        return hasSound;
    }

    public void setHasSound(boolean hasSound) {
        this.hasSound = hasSound;
    }

    public boolean isHasVibration() {
        return hasVibration;
    }

    public void setHasVibration(boolean hasVibration) {
        this.hasVibration = hasVibration;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatHourMinute() {
        return repeatHourMinute;
    }

    public void setRepeatHourMinute(int repeatHourMinute) {
        this.repeatHourMinute = repeatHourMinute;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getRepeatMonth() {
        return repeatMonth;
    }

    public void setRepeatMonth(int repeatMonth) {
        this.repeatMonth = repeatMonth;
    }

    public int getRepeatMonthDay() {
        return repeatMonthDay;
    }

    public void setRepeatMonthDay(int repeatMonthDay) {
        this.repeatMonthDay = repeatMonthDay;
    }

    public String getRepeatMonthStartDate() {
        return repeatMonthStartDate;
    }

    public void setRepeatMonthStartDate(String repeatMonthStartDate) {
        this.repeatMonthStartDate = repeatMonthStartDate;
    }

    public long getNextAlarm() {
        return nextAlarm;
    }

    public void setNextAlarm(long nextAlarm) {
        this.nextAlarm = nextAlarm;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Reminder other = (Reminder) o;
        // Primitives are compared with == and strings with Objects.equals, so two null titles or
        // weeks match, while null never matches an empty string.
        return id == other.id
                && Objects.equals(title, other.title)
                && Objects.equals(message, other.message)
                && Objects.equals(timeValue, other.timeValue)
                && hasRepeat == other.hasRepeat
                && hasSound == other.hasSound
                && hasVibration == other.hasVibration
                && repeatType == other.repeatType
                && repeatHourMinute == other.repeatHourMinute
                && Objects.equals(week, other.week)
                && repeatMonth == other.repeatMonth
                && repeatMonthDay == other.repeatMonthDay
                && Objects.equals(repeatMonthStartDate, other.repeatMonthStartDate)
                && nextAlarm == other.nextAlarm
                && enable == other.enable
                && type == other.type
                && alarmId == other.alarmId
                && logId == other.logId
                && delayTime == other.delayTime;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the nineteen values into a new array on each call. Using the same
        // fields as equals keeps equal reminders at equal hash codes.
        return Objects.hash(id, title, message, timeValue, hasRepeat, hasSound, hasVibration, repeatType, repeatHourMinute, week, repeatMonth, repeatMonthDay, repeatMonthStartDate, nextAlarm, enable, type, alarmId, logId, delayTime);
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
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(timeValue);
        // Each boolean is written as 1 or 0 in the same order the constructor reads the flags.
        dest.writeByte((byte) (hasRepeat ? 1 : 0));
        dest.writeByte((byte) (hasSound ? 1 : 0));
        dest.writeByte((byte) (hasVibration ? 1 : 0));
        dest.writeInt(repeatType);
        dest.writeInt(repeatHourMinute);
        dest.writeString(week);
        dest.writeInt(repeatMonth);
        dest.writeInt(repeatMonthDay);
        dest.writeString(repeatMonthStartDate);
        dest.writeLong(nextAlarm);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(type);
        // The three unstored fields go last, in the int, long, long order that the constructor
        // expects.
        dest.writeInt(alarmId);
        dest.writeLong(logId);
        dest.writeLong(delayTime);
    }

    /** A copy made through the parcel, so it holds every parcelled field. */
    @Override
    public Reminder clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds before reading; without it the constructor would start at the end of the data.
        parcel.setDataPosition(0);
        Reminder copy = new Reminder(parcel);
        // Returns the parcel to the pool once the copy holds all fields.
        parcel.recycle();
        return copy;
    }
}
