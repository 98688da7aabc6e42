/*
 * A final subclass of va_2 that adds no members of its own.
 */
package com.google.android.gms.internal.consent_sdk;

public final class wa_2 extends va_2 {}
