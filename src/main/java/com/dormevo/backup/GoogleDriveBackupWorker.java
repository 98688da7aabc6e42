/*
 * Runs as a WorkManager job that copies the app's SQLite database to a dated file in the cache
 * directory and uploads it to a Google Drive folder named after the package. Before any work it
 * checks for a signed-in Google account with both the Drive-file and email scopes, and for the
 * static backupClient, which must be assigned before the job runs. Each attempt is written to the
 * status preferences first, and then the outcome is recorded through BackupStatusManager. Failures
 * go to createFailureResult, which decides between retrying and failing, and the cache copy is
 * deleted whatever the outcome.
 */
package com.dormevo.backup;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.CrashReporter;
import app.util.DatabaseUtil;
import app.ui.CloseDatabaseRunnable;
import drive.BackupStatusManager;
import drive.DriveServiceHelper;

import com.dormevo.lite.renbebex.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

public class GoogleDriveBackupWorker extends Worker {

    /**
     * Callback that doWork invokes with the application context just before the database is
     * copied.
     */
    public interface BackupMarker {
        void mark(Context context);
    }

    /**
     * Static and shared across the process; when it is still null, doWork fails permanently
     * without retrying.
     */
    public static BackupMarker backupClient;

    public GoogleDriveBackupWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Data inputData = getInputData();
        // When the key is absent, the run counts as automatic, so createFailureResult may ask for
        // a retry.
        boolean isManual = inputData.getBoolean("is_manual", false);
        // WorkManager counts from 0 on the first run; the same count later decides whether to
        // retry.
        int retryCount = getRunAttemptCount();
        Context context = getApplicationContext();
        // Record the start of this attempt
        context.getApplicationContext().getSharedPreferences("drive_backup_status", Context.MODE_PRIVATE).edit()
                .putLong("last_attempt", System.currentTimeMillis()).putInt("retry_count", retryCount)
                .putString("error", "").apply();

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        Account androidAccount = account != null ? account.getAccount() : null;

        // These pre-checks return failure() directly instead of going through createFailureResult,
        // so none of them is ever retried.
        if (androidAccount == null) {
            BackupStatusManager.recordAttemptFailure(context,
                    context.getString(R.string.msgErrorGoogleAccount));
            return Result.failure();
        }

        Scope driveScope = new Scope(Scopes.DRIVE_FILE);
        Scope emailScope = new Scope(Scopes.EMAIL);
        HashSet<Scope> requiredScopes = new HashSet<>();
        Collections.addAll(requiredScopes, driveScope, emailScope);
        // Both scopes must be granted; an account holding only drive.file, or only email, is
        // treated like a missing account.
        if (!new HashSet<>(account.getGrantedScopes()).containsAll(requiredScopes)) {
            BackupStatusManager.recordAttemptFailure(context,
                    context.getString(R.string.msgErrorGoogleAccount));
            return Result.failure();
        }

        if (backupClient == null) {
            Log.e("GoogleDriveBackupWorker", "BackupClient not initialized");
            BackupStatusManager.recordAttemptFailure(context, "BackupClient not initialized");
            return Result.failure();
        }

        Calendar calendar = Calendar.getInstance();
        // The pattern gives names of the form renbebex_yyyy_MM_dd_auto_database.db, and Locale.US
        // keeps the digits ASCII; two runs on the same day use the same cache path and upload
        // name.
        String fileName =
                "renbebex" + "_" + new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(
                        calendar.getTime()) + "_auto_database.db";
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            backupClient.mark(context);

            File dbFile = context.getDatabasePath("renbebex.db");
            DatabaseUtil.backupDatabase(dbFile, cacheFile, new CloseDatabaseRunnable(null));

            // A missing or zero-length copy is turned into an IOException so that it takes the
            // same failure and retry path as an upload error.
            if (!cacheFile.isFile() || cacheFile.length() == 0) {
                throw new IOException(context.getString(R.string.msgErrorDatabaseNotExit));
            }

            DriveServiceHelper driveManager = new DriveServiceHelper(context, androidAccount);
            // The first backup finds no folder and creates one; later runs reuse the id that is
            // found.
            String folderId = driveManager.findFolderId(context.getPackageName());
            if (folderId == null) {
                folderId = driveManager.createFolder(context.getPackageName());
            }
            driveManager.uploadFile(cacheFile.getAbsolutePath(), fileName, folderId);

            BackupStatusManager.recordAttemptSuccess(context, fileName);
            return Result.success();
        } catch (IOException e) {
            Log.e("GoogleDriveBackupWorker", "Backup failed with IOException: " + e.getMessage(),
                    e);
            String msg = getErrorMessage(e);
            BackupStatusManager.recordAttemptFailure(context, msg);
            return createFailureResult(msg, isManual, e);
        } catch (Exception e) {
            Log.e("GoogleDriveBackupWorker", "Backup failed with Exception: " + e.getMessage(), e);
            String msg = getErrorMessage(e);
            BackupStatusManager.recordAttemptFailure(context, msg);
            return createFailureResult(msg, isManual, e);
        } finally {
            // Runs on success and on failure alike, so the copied database never stays in the
            // cache.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    /**
     * Manual runs never retry: they fail with the message under "error_message" for the caller.
     * Automatic runs retry while the attempt count is below 3 (counts 0, 1 and 2), so a run at
     * count 3 fails for good; at that point, as in the manual case, only errors that are not
     * network errors go to the crash reporter.
     */
    public final Result createFailureResult(String msg, boolean isManual, Exception e) {
        if (isManual) {
            if (!isNetworkError(e)) {
                CrashReporter.logException(e);
            }
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("error_message", msg);
            Data outputData = new Data.Builder().putAll(map).build();
            return Result.failure(outputData);
        }
        if (getRunAttemptCount() < 3) {
            return Result.retry();
        }
        if (!isNetworkError(e)) {
            CrashReporter.logException(e);
        }
        return Result.failure();
    }

    /**
     * Walks the cause chain recursively; a cause that points to itself ends the walk. For example,
     * an IOException wrapping a SocketTimeoutException counts as a network error.
     */
    public static boolean isNetworkError(Throwable e) {
        if (e instanceof UnknownHostException || e instanceof java.net.ConnectException
                || e instanceof java.net.SocketTimeoutException) {
            return true;
        }
        Throwable cause = e.getCause();
        if (cause != null && cause != e) {
            return isNetworkError(cause);
        }
        return false;
    }

    /**
     * A Drive error whose reason list includes storageQuotaExceeded maps to the localized "drive
     * full" text; otherwise the exception's localized message is used, or its simple class name
     * when that message is null or empty.
     */
    public final String getErrorMessage(Exception e) {
        if (e instanceof GoogleJsonResponseException) {
            GoogleJsonResponseException gjre = (GoogleJsonResponseException) e;
            GoogleJsonError details = gjre.getDetails();
            if (details != null && details.getErrors() != null) {
                for (GoogleJsonError.ErrorInfo errInfo : details.getErrors()) {
                    if ("storageQuotaExceeded".equals(errInfo.getReason())) {
                        return getApplicationContext().getString(R.string.msgErrorGoogleDriveFull);
                    }
                }
            }
        }
        String msg = e.getLocalizedMessage();
        if (msg == null || msg.isEmpty()) {
            return e.getClass().getSimpleName();
        }
        return msg;
    }

}
