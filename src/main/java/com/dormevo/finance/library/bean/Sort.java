package com.dormevo.finance.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a sort setting that can be passed in a Parcel.
 */
public class Sort implements Parcelable {
	/**
	 * All three fields travel through the Parcel. No setters exist, so only the parcel constructor
	 * fills them.
	 */
	private int id;

	private boolean desc;
	private String query;

	public Sort() {

	}

	/** {@inheritDoc} */
	public int describeContents() {
		// No file descriptors are written, so this is 0.
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in Sort(Parcel): int, byte, then string.
		dest.writeInt(id);
		// The boolean is stored as a byte, 1 or 0.
		dest.writeByte((byte) (desc ? 1 : 0));
		dest.writeString(query);
	}

	/**
	 * Instantiates a Sort object from a Parcel
	 *
	 * @param in the parcel to read from
	 */
	private Sort(Parcel in) {
		this.id = in.readInt();
		// Only the exact value 1 reads back as true.
		this.desc = in.readByte() == 1;
		this.query = in.readString();
	}

	/**
	 * Creator required to de-parcelize an object.
	 */
	public static final Parcelable.Creator<Sort> CREATOR = new Creator<Sort>() {
		public Sort createFromParcel(Parcel source) {
			return new Sort(source);
		}

		public Sort[] newArray(int size) {
			return new Sort[size];
		}
	};

	@Override
	public String toString() {
		return "Sort [id=" + id + ", desc=" + desc + ", query=" + query + "]";
	}

}
