/*
 * Runs the Drive backup worker synchronously through TestWorkerBuilder and checks its result and
 * what it writes to the drive_backup_status preferences. The run helper sets the attempt count,
 * which decides whether an error gives retry or failure. One test runs with no signed-in account.
 * The other signs in an account, blocks the folder path with a plain file so that each attempt
 * fails, and then removes the file for a successful run.
 */
package com.dormevo.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.dormevo.lite.renbebex.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.LocalSignInActivity;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The daily (automatic) Drive backup runs and what they record in "drive_backup_status". */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveBackupWorkerTest {

    /**
     * Runnable::run as the executor runs the worker on the calling thread, so doWork returns the
     * final result directly.
     */
    private static ListenableWorker.Result run(Context context, int attempt) {
        return TestWorkerBuilder.from(context, GoogleDriveBackupWorker.class, Runnable::run)
                .setRunAttemptCount(attempt).build().doWork();
    }

    @Test
    public void signedOutRunFailsAtOnce() {
        Context context = ApplicationProvider.getApplicationContext();
        // With no account the run fails at once, with no retry, and stores the account error text.
        assertEquals(ListenableWorker.Result.failure(), run(context, 0));
        assertEquals(context.getString(R.string.msgErrorGoogleAccount),
                context.getSharedPreferences("drive_backup_status", 0).getString("error", ""));
    }

    @Test
    public void failedRunsRetryThreeTimesThenASuccessIsRecorded() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestScopes(new Scope(Scopes.DRIVE_FILE)).build();
        // Building the sign-in activity from the client's sign-in intent leaves an account signed
        // in with email and the drive.file scope, whose email names the folder path below.
        Robolectric.buildActivity(LocalSignInActivity.class, GoogleSignIn.getClient(context, options).getSignInIntent()).setup();
        String email = GoogleSignIn.getLastSignedInAccount(context).getEmail();
        SharedPreferences status = context.getSharedPreferences("drive_backup_status", 0);

        // A file stands where the Drive folder should be made: each attempt fails.
        File folder = new File(new File(new File(context.getFilesDir(), "drive"), email), context.getPackageName());
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        // Attempt counts 0 and 2 give retry and attempt 3 gives failure, so a failing backup is
        // tried three times before it gives up; after attempt 2, retry_count holds 2.
        assertEquals(ListenableWorker.Result.retry(), run(context, 0));
        assertTrue(status.getString("error", "").length() > 0);
        assertEquals(ListenableWorker.Result.retry(), run(context, 2));
        assertEquals(2, status.getInt("retry_count", -1));
        assertEquals(ListenableWorker.Result.failure(), run(context, 3));
        // No run has succeeded yet, so last_success is still unset.
        assertEquals(0, status.getLong("last_success", 0));

        folder.delete();
        // Once the folder can be made, the run succeeds, clears the error and the retry count, and
        // records the time and the name of a non-empty file written into the folder.
        assertEquals(ListenableWorker.Result.success(), run(context, 1));
        assertEquals("", status.getString("error", "x"));
        assertEquals(0, status.getInt("retry_count", -1));
        assertTrue(status.getLong("last_success", 0) > 0);
        assertTrue(new File(folder, status.getString("last_file", "")).length() > 0);
    }
}
