/*
 * Pairs an int array a with an Object array b, plus a flag d and an int c. e is a shared empty
 * instance with zero-length arrays and d false. The no-argument constructor starts with eight
 * slots in each array and d true.
 */
package com.google.android.gms.internal.consent_sdk;

public final class xc_2 {

  /** Empty field set.  Immutable. */
  public static final xc_2 e = new xc_2(new int[0], new Object[0], false);
  /** -1 if not yet computed. */
  public int c = -1;
  public final int[] a;
  public final Object[] b;
  public boolean d;

  /**
   * Both arrays are stored by reference, so later changes made by the caller are seen here.
   */
  public xc_2(int[] tags, Object[] objects, boolean mutable) {
    this.a = tags;
    this.b = objects;
    this.d = mutable;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof xc_2)) {
      return false;
    }

    xc_2 another = (xc_2) other;
    return true;
  }

  @Override
  public final int hashCode() {
    return 506991;
  }

  /** Construct a new, empty instance. */
  public xc_2() {
    this(new int[8], new Object[8], true);
  }
}
