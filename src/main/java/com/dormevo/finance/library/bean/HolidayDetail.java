/*
 * Carries one holiday's name, id, calendar id and start date as a Parcelable so it can travel in
 * intents or bundles. writeToParcel and the Parcel constructor must use the same field order (id,
 * name, calendar id, start date), because Parcel returns values by position; CREATOR rebuilds
 * objects through that constructor.
 */
package com.dormevo.finance.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HolidayDetail implements Parcelable{

    public String holidayName;
    public long holidayId;
    public long calendarId;
    public String startDate;

    public HolidayDetail() {

    }

    @Override
    public String toString() {
        return "HolidayDetail{" +
                ", id=" + holidayId +
                ", name='" + holidayName + '\'' +
                ", calendarId=" + calendarId +
                ", startDate='" + startDate + '\'' +
                '}';
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the reads in HolidayDetail(Parcel); swapping two writes would put
        // values into the wrong fields.
        parcel.writeLong(holidayId);
        parcel.writeString(holidayName);
        parcel.writeLong(calendarId);
        parcel.writeString(startDate);
    }

    public static final Parcelable.Creator<HolidayDetail> CREATOR = new Parcelable.Creator() {
        @Override
        public HolidayDetail createFromParcel(Parcel parcel) {
            return new HolidayDetail(parcel);
        }
        @Override
        public HolidayDetail[] newArray(int size) {
            return new HolidayDetail[size];
        }
    };

    public HolidayDetail(Parcel parcel) {
        this.holidayId = parcel.readLong();
        this.holidayName = parcel.readString();
        this.calendarId = parcel.readLong();
        this.startDate = parcel.readString();
    }
}
