/*
 * Immutable list view over an array whose first d slots hold the elements. get rejects a null slot
 * with a NullPointerException, and the shared empty instance e wraps a zero-length array.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.Objects;

public final class r1_2 extends o1_2 {
    public static final r1_2 e = new r1_2(0, new Object[0]);
    public final transient Object[] c;
    public final transient  int d;

    public r1_2(int size, Object[] elements) {
        this.c = elements;
        this.d = size;
    }

    @Override // java.util.List
    public final Object get(int i) {
        i1_2.a(i, this.d);
        Object element = this.c[i];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final void a(Object[] target) {
        // Copies only the first d elements into target starting at index 0, so target must have at
        // least d slots.
        System.arraycopy(this.c, 0, target, 0, this.d);
    }

    @Override
    public final Object[] e() {
        // Hands out the backing array itself, so writes to the result change this list.
        return this.c;
    }

    @Override
    public final int d() {
        return 0;
    }

    @Override
    public final int c() {
        return this.d;
    }

    @Override // java.util.List, java.util.Collection
    public final int size() {
        return this.d;
    }
}
