/*
 * Map entry tied to an owning uc_2 map, with a key a that orders entries and a mutable value b.
 * equals and hashCode follow the Map.Entry rules, so it matches any entry with an equal key and
 * value. setValue calls the map's i() before changing b.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.Map;

public final class rc_2 implements Map.Entry, Comparable {
    public final uc_2 c;
    public final Comparable a;
    public Object b;

    public rc_2(uc_2 map, Comparable key, Object value) {
        this.c = map;
        this.a = key;
        this.b = value;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        // Orders by key alone. other must be an rc_2 or a ClassCastException follows, and a null
        // key here throws NullPointerException.
        return this.a.compareTo(((rc_2) other).a);
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            Object otherKey = entry.getKey();
            Comparable key = this.a;
            if (key == null ? otherKey == null : key.equals(otherKey)) {
                Object value = this.b;
                Object otherValue = entry.getValue();
                if (value == null ? otherValue == null : value.equals(otherValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.a;
    }

    public final Object getValue() {
        return this.b;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        // A null key or value counts as 0, so an entry with both null hashes to 0 ^ 0 = 0.
        Comparable key = this.a;
        int i = 0;
        int hashCode = key == null ? 0 : key.hashCode();
        Object value = this.b;
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode ^ i;
    }

    public final Object setValue(Object value) {
        // Runs before the swap, so if it throws, the old value stays in place.
        this.c.i();
        Object previous = this.b;
        this.b = value;
        return previous;
    }

    public final String toString() {
        String keyText = String.valueOf(this.a);
        String valueText = String.valueOf(this.b);
        return com.dormevo.ui.util.ToolbarInsetsListener.join(keyText, "=", valueText);
    }
}
