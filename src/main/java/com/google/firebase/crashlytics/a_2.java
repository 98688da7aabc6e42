package com.google.firebase.crashlytics;

/**
 * App code filed under this package: holds the screen that a reminder row opens the reminder log
 * from (ReminderHomeActivity), set as the reminder adapter's listener.
 */
public final class a_2 {
    public final Object a;

    public a_2(Object a) {
        this.a = a;
    }
}
