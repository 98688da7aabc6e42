package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.res.Resources;

import com.dormevo.lite.renbebex.R;

/**
 * The app's lookup of measurement site and position names by their stored id (the index in
 * R.array.sitesList / positionList). The arrays are read once, on first use.
 */
public final class e3_2 {
    /** The Resources. */
    public Object a;
    /** Site names, or null until first read. */
    public Object b;
    /** Position names, or null until first read. */
    public Object c;

    public e3_2(Context context) {
        this.a = context.getResources();
    }

    /** Position name of id, or "" for an unknown id. */
    public String a(int positionId) {
        if (c == null) {
            c = ((Resources) a).getStringArray(R.array.positionList);
        }
        String[] names = (String[]) c;
        return positionId >= 0 && positionId < names.length ? names[positionId] : "";
    }

    /** Site name of id, or "" for an unknown id. */
    public String b(int siteId) {
        if (b == null) {
            b = ((Resources) a).getStringArray(R.array.sitesList);
        }
        String[] names = (String[]) b;
        return siteId >= 0 && siteId < names.length ? names[siteId] : "";
    }
}
