package com.google.android.gms.internal.auth;

import android.content.res.Resources;

/** The app's text helper (filed under this package by the decompiler): builder + string resource. */
public final class h_2 {

    public static String b(Resources resources, int stringId, StringBuilder builder) {
        return builder.append(resources.getString(stringId)).toString();
    }
}
