// Part of the Google sign-in stand-in: takes the place of the Google account picker. It signs in
// to the device's first Google account if one is visible, else to a local account, grants the
// requested scopes and returns RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;

public final class LocalSignInActivity extends Activity {
    static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        String email = accounts.length > 0 ? accounts[0].name : "local@" + getPackageName();
        ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit()
                .putString(GoogleSignIn.KEY_EMAIL, email)
                .putStringSet(GoogleSignIn.KEY_SCOPES, new HashSet<>(scopes != null ? scopes : new ArrayList<>()))
                .apply();
        setResult(RESULT_OK);
        finish();
    }
}
