/*
 * Holds one profile as a Parcelable. The Parcel constructor and writeToParcel handle the ten
 * fields in one fixed order after the superclass data, and clone builds a full copy by writing to
 * a Parcel and reading it back. Unlike the medication beans, equals and hashCode cover every
 * field, chose included, so a profile and its copy compare unequal once their selection flags
 * differ.
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;
import java.util.Objects;

/** A person whose readings are kept apart; chose marks the current profile. */
public class Profile extends NonSyncBean {
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    private int id;
    private String name;
    private int gender;
    private String birthDate;
    private float heightCm;
    private float height;
    private String preferredHeightUnit;
    private int color;
    private String emails;
    private boolean chose;

    /**
     * Leaves the strings null, the numbers at 0 and chose false.
     */
    public Profile() {
    }

    protected Profile(Parcel in) {
        // The superclass data comes first, matching writeToParcel, which calls super before its
        // own writes.
        super(in);
        id = in.readInt();
        name = in.readString();
        gender = in.readInt();
        birthDate = in.readString();
        // heightCm is read before height, the same order as written; swapping them would silently
        // exchange the two values.
        heightCm = in.readFloat();
        height = in.readFloat();
        preferredHeightUnit = in.readString();
        color = in.readInt();
        emails = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        chose = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public float getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(float heightCm) {
        this.heightCm = heightCm;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getPreferredHeightUnit() {
        return preferredHeightUnit;
    }

    public void setPreferredHeightUnit(String preferredHeightUnit) {
        this.preferredHeightUnit = preferredHeightUnit;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Profile other = (Profile) o;
        // Float.compare makes two NaN heights equal and 0.0 differ from -0.0; strings use
        // Objects.equals, so null matches null.
        return id == other.id
                && Objects.equals(name, other.name)
                && gender == other.gender
                && Objects.equals(birthDate, other.birthDate)
                && Float.compare(heightCm, other.heightCm) == 0
                && Float.compare(height, other.height) == 0
                && Objects.equals(preferredHeightUnit, other.preferredHeightUnit)
                && color == other.color
                && Objects.equals(emails, other.emails)
                && chose == other.chose;
    }

    @Override
    public int hashCode() {
        // Covers the same ten fields as equals, so equal profiles always share a hash code.
        return Objects.hash(id, name, gender, birthDate, heightCm, height, preferredHeightUnit, color, emails, chose);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes in the order the Parcel constructor reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(birthDate);
        dest.writeFloat(heightCm);
        dest.writeFloat(height);
        dest.writeString(preferredHeightUnit);
        dest.writeInt(color);
        dest.writeString(emails);
        // The flag goes last as 1 or 0, read back last by the constructor.
        dest.writeByte((byte) (chose ? 1 : 0));
    }

    /** A copy made through the parcel, so it holds every parcelled field. */
    @Override
    public Profile clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise the constructor would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        Profile copy = new Profile(parcel);
        // Returns the parcel to the pool after the copy has read every field.
        parcel.recycle();
        return copy;
    }
}
