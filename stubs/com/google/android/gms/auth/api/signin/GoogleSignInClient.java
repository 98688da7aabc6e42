// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignInClient): signs
// in to the local account of GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** Opens LocalSignInActivity, which grants the requested scopes and returns RESULT_OK. */
    public Intent getSignInIntent() {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : options.scopes) {
            uris.add(scope.getScopeUri());
        }
        return new Intent(context, LocalSignInActivity.class)
                .putStringArrayListExtra(LocalSignInActivity.EXTRA_SCOPES, uris);
    }

    public Task<Void> signOut() {
        context.getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        return Tasks.forResult(null);
    }

    /**
     * Same as signOut here, only clearing the local account, unlike the real call, which also
     * revokes the granted scopes.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
