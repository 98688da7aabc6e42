/*
 * Carries one tag's id, name, colour and selection flag, and moves them through an Android Parcel.
 * writeToParcel writes the fields after the base class's part, which is empty, and the Parcel
 * constructor reads them back in the same order. clone round-trips the tag through a fresh parcel
 * to build a separate copy.
 */
package com.dormevo.nonsync.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A tag that readings and intakes refer to by id; checked is list selection state only. */
public class Tag extends NonSyncBean {
    /**
     * The Parcelable framework looks up CREATOR to rebuild a Tag, and it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    private long id;
    private String name;
    private int color;
    private boolean checked;

    public Tag() {
    }

    /**
     * The read order must match writeToParcel exactly; a field read out of order would take the
     * bytes of another field.
     */
    protected Tag(Parcel in) {
        super(in);
        id = in.readLong();
        name = in.readString();
        color = in.readInt();
        // The flag travels as one byte, so any non-zero byte reads as true.
        checked = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Tag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Tag other = (Tag) o;
        // checked is left out, so a selected and an unselected copy of the same tag are equal;
        // hashCode uses the same three fields so that it agrees with equals.
        return id == other.id
                && Objects.equals(name, other.name)
                && color == other.color;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, color);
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
        dest.writeString(name);
        dest.writeInt(color);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /** A copy made through the parcel, so it holds every parcelled field. */
    @Override
    public Tag clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise the constructor would start
        // after the data just written.
        parcel.setDataPosition(0);
        Tag copy = new Tag(parcel);
        // The parcel is recycled only after the constructor has read everything from it.
        parcel.recycle();
        return copy;
    }
}
