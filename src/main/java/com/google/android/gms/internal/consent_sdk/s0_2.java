/*
 * Plain holder of public mutable fields with no logic, and every field starts as null until it is
 * assigned.
 */
package com.google.android.gms.internal.consent_sdk;

import app.bloodpressure.CategoryLevels;
import java.util.List;
import java.util.Map;

public final class s0_2 {

    public String a;
    public String c;
    public p0_2 b;
    public n0_2 g;
    public List i;

    public Map e;

    public k9.c0_2 h;
    public Boolean d;
    public CategoryLevels f;

}
