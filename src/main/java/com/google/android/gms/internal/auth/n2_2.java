package com.google.android.gms.internal.auth;

import android.content.SharedPreferences;

/** The app's preference write helper (filed under this package by the decompiler). */
public final class n2_2 {

    public static void d(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
