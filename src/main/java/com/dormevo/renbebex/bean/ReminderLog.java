/*
 * Holds one log entry for a reminder firing: the reminder's id and title, the scheduled and
 * completed times, a missed/completed status, an action reference and a data type. State travels
 * through a Parcel in a fixed order, first the superclass part through super.writeToParcel and
 * super(parcel), then the eight own fields. clone reuses that same path to copy an entry. equals
 * and hashCode cover seven fields; dataType takes part in neither, nor in toString.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;

public class ReminderLog extends NonSyncBean {

    /**
     * Values for status. A new log starts as STATUS_MISSED and stays that way until it is set to
     * STATUS_COMPLETED.
     */
    public static final int STATUS_MISSED = 0;
    public static final int STATUS_COMPLETED = 1;

    private long id;
    private long reminderId;
    private String reminderTitle;
    private String scheduleTime;
    private String completedTime;
    private int status = STATUS_MISSED;
    private String actionReference;
    private int dataType;

    public ReminderLog() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }

    public String getReminderTitle() {
        return reminderTitle;
    }

    public void setReminderTitle(String reminderTitle) {
        this.reminderTitle = reminderTitle;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActionReference() {
        return actionReference;
    }

    public void setActionReference(String actionReference) {
        this.actionReference = actionReference;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Compares the three numeric fields first, then the four strings through the two-argument
     * equals helper. The exact-class check means an instance of a subclass never equals a plain
     * ReminderLog.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReminderLog that = (ReminderLog) o;
        if (id != that.id)
            return false;
        if (reminderId != that.reminderId)
            return false;
        if (status != that.status)
            return false;
        if (!equals(reminderTitle, that.reminderTitle))
            return false;
        if (!equals(scheduleTime, that.scheduleTime))
            return false;
        if (!equals(completedTime, that.completedTime))
            return false;
        return equals(actionReference, that.actionReference);
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits by XOR of its two halves: id 4294967298 (2^32 + 2)
        // gives 4294967298 ^ 1 = 4294967299, which casts to 3. Each later field is mixed in with
        // multiplier 31, using 0 for a null string, over the same fields equals compares.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (reminderId ^ (reminderId >>> 32));
        result = 31 * result + (reminderTitle != null ? reminderTitle.hashCode() : 0);
        result = 31 * result + (scheduleTime != null ? scheduleTime.hashCode() : 0);
        result = 31 * result + (completedTime != null ? completedTime.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (actionReference != null ? actionReference.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReminderLog{" +
                "id=" + id +
                ", reminderId=" + reminderId +
                ", reminderTitle='" + reminderTitle + '\'' +
                ", scheduleTime='" + scheduleTime + '\'' +
                ", completedTime='" + completedTime + '\'' +
                ", status=" + status +
                ", actionReference='" + actionReference + '\'' +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, because a
     * Parcel carries no field names. A new field has to go in at the same position in both places.
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeLong(this.id);
        parcel.writeLong(this.reminderId);
        parcel.writeString(this.reminderTitle);
        parcel.writeString(this.scheduleTime);
        parcel.writeString(this.completedTime);
        parcel.writeInt(this.status);
        parcel.writeString(this.actionReference);
        parcel.writeInt(this.dataType);
    }

    /**
     * Copies by writing this object into a pooled Parcel and reading it back, so the copy is
     * rebuilt through CREATOR and the Parcel constructor rather than Object.clone. The rewind to
     * position 0 is needed before readValue, and recycle returns the Parcel to the pool.
     */
    public ReminderLog clone() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        ReminderLog result = (ReminderLog) parcel.readValue(ReminderLog.class.getClassLoader());
        parcel.recycle();
        return (result);
    }

    public static final Parcelable.Creator<ReminderLog> CREATOR = new Parcelable.Creator<ReminderLog>() {
        public ReminderLog createFromParcel(Parcel parcel) {
            return new ReminderLog(parcel);
        }

        public ReminderLog[] newArray(int size) {
            return new ReminderLog[size];
        }
    };

    /**
     * Reads the superclass state first, then the fields in the order writeToParcel wrote them.
     */
    public ReminderLog(Parcel parcel) {
        super(parcel);
        this.id = parcel.readLong();
        this.reminderId = parcel.readLong();
        this.reminderTitle = parcel.readString();
        this.scheduleTime = parcel.readString();
        this.completedTime = parcel.readString();
        this.status = parcel.readInt();
        this.actionReference = parcel.readString();
        this.dataType = parcel.readInt();
    }

}
