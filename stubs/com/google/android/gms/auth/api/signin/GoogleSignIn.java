// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn). The signed-in
// account is a local one kept in SharedPreferences: none at first, set by LocalSignInActivity
// (the screen the client's sign-in intent opens), cleared by signOut/revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String PREFS = "local_google_sign_in";
    static final String KEY_EMAIL = "email";
    static final String KEY_SCOPES = "scopes";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String email = prefs.getString(KEY_EMAIL, null);
        if (email == null) {
            return null;
        }
        Set<Scope> scopes = new HashSet<>();
        for (String uri : prefs.getStringSet(KEY_SCOPES, new HashSet<>())) {
            scopes.add(new Scope(uri));
        }
        return new GoogleSignInAccount(email, scopes);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }
}
