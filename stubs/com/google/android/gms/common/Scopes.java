// Stand-in for Play services (com.google.android.gms.common.Scopes): the scope URIs the app asks for.
package com.google.android.gms.common;

public final class Scopes {
    public static final String DRIVE_FILE = "https://www.googleapis.com/auth/drive.file";
    public static final String EMAIL = "email";

    private Scopes() {
    }
}
