/*
 * Immutable hash set that keeps its elements twice: in order in the first g slots of c, and in an
 * open-addressing table e searched with mask f. Iteration walks the ordered array through a lazily
 * built r1_2 list, and contains probes the table. hashCode returns the stored d instead of
 * computing it.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.Iterator;

public final class s1_2 extends p1_2 {
    public static final Object[] h;
    public static final s1_2 i;
    public final transient Object[] c;
    public final transient int d;
    public final transient Object[] e;
    public final transient int f;
    public final transient int g;

    static {
        Object[] empty = new Object[0];
        h = empty;
        i = new s1_2(0, 0, 0, empty, empty);
    }

    public s1_2(int hash, int mask, int size, Object[] elements, Object[] table) {
        this.c = elements;
        this.d = hash;
        this.e = table;
        this.f = mask;
        this.g = size;
    }

    @Override
    public final void a(Object[] target) {
        System.arraycopy(this.c, 0, target, 0, this.g);
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        o1_2 list = this.b;
        if (list == null) {
            m1_2 base = o1_2.b;
            int size = this.g;
            // Builds the list view once and caches it in b. An empty set reuses the shared r1_2.e.
            list = size == 0 ? r1_2.e : new r1_2(size, this.c);
            this.b = list;
        }
        return list.listIterator(0);
    }

    @Override // java.util.Set
    public final int size() {
        return this.g;
    }

    @Override
    public final Object[] e() {
        return this.c;
    }

    @Override
    public final int d() {
        return 0;
    }

    @Override
    public final int c() {
        return this.g;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object target) {
        if (target != null) {
            Object[] table = this.e;
            if (table.length != 0) {
                // Scrambles the element's hash. The long product cast to int gives the same result
                // as plain int multiplication.
                int hash = Integer.rotateLeft((int) (((long) target.hashCode()) * -862048943), 15) * 461845907;
                while (true) {
                    // Linear probing: with a table of 8 and f = 7, a hash of 13 starts at slot 5,
                    // then tries 6 and 7, and 8 & 7 = 0 wraps to the front. The loop ends only on
                    // a null slot or a match, so the table needs at least one empty slot.
                    int index = hash & this.f;
                    Object candidate = table[index];
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(target)) {
                        return true;
                    }
                    hash = index + 1;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.d;
    }
}
