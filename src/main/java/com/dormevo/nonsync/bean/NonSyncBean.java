package com.dormevo.nonsync.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the beans that are kept on this device only. It carries no state of its own, so it
 * parcels nothing; subclasses still call through so their parcel layout stays in one place.
 */
public abstract class NonSyncBean implements Parcelable {

    public NonSyncBean() {
    }

    public NonSyncBean(Parcel in) {
    }

    /** Null-safe equality used by the subclasses' equals. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
