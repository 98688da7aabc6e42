/*
 * Builds the data settings screen. onCreate derives the database path, a dated backup file name
 * with its cache copy path, and a sign-in client asking for email and the Drive file scope.
 * onResume refreshes the rows from the last signed-in account, so the schedule, status and
 * back-up-now rows work only while signed in. A file backup first saves the settings into the
 * database on the database thread, then copies the database file to the cache and from there into
 * the picked document. Back up now enqueues one unique work request, shows a blocking dialog and
 * observes the request's WorkInfo.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.calendar.DateFormatter;
import app.calendar.PreferenceSettings;
import app.data.PreferenceDao;
import app.data.PreferenceLoadTask;
import app.data.PreferenceSaveTask;
import app.preference.PreferenceUtil;
import app.renbebex.listeners.DbImportCallback;
import app.renbebex.listeners.GoogleSignInHandler;
import app.renbebex.listeners.ResetPermissionCallback;
import app.renbebex.listeners.SettingsExportCallback;
import app.storage.dao.BpDatabase;
import app.task.TaskRunner;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageDeleteDialog;
import app.ui.dialog.SingleChoiceDialog;
import app.util.CrashReporter;
import app.util.DatabaseUtil;
import app.util.FileUtil;
import com.dormevo.backup.GoogleDriveBackupWorker;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.TimePickerUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import drive.BackupStatusManager;
import intents.IntentLauncher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The data tab of the settings: local database backup (to a file or shared to Drive), restore
 * from a file, deleting all readings, and the Google Drive backup (sign-in, daily time, status,
 * back up now).
 */
public class BackupSettingsFragment extends BasePreferenceFragment {

    public String dbPath;
    public String backupCopyPath;
    /**
     * Fixed in onCreate as renbebex_yyyy_MM_dd_database.db, so a screen left open past midnight
     * still names the copy with the earlier day.
     */
    public String backupFileName;
    public String dateFormat;
    public String timeFormat;
    public PreferenceSettings prefHelper;
    public GoogleSignInClient accountClient;
    /**
     * Kept in a field so it can be reached after onPreferenceClick returns; the click that shows
     * it never dismisses it.
     */
    public Dialog loadingDialog;

    public Preference backupPref;
    public Preference restoreFilePref;
    public Preference deleteAllPref;
    public TwoStatePreference autoBackupPref;
    public Preference accountPref;
    public Preference autoBackupSchedulePref;
    public Preference autoBackupStatusPref;
    public Preference backupNowPref;

    /** CREATE_DOCUMENT result: the database copy is written into the chosen document. */
    public final ActivityResultLauncher documentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onBackupDocument);
    /**
     * Launchers are registered as field initializers, during construction, since
     * registerForActivityResult must be called before the fragment is started and throws if called
     * later.
     */
    public final ActivityResultLauncher openFileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new DbImportCallback(this));
    public final ActivityResultLauncher signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new GoogleSignInHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefHelper = preferenceHelper;
        dateFormat = prefHelper.getDateFormat();
        timeFormat = prefHelper.getTimeFormat();
        // getDatabasePath only builds the path under the app's database folder; it does not check
        // that the file exists.
        dbPath = activity.getDatabasePath("renbebex.db").getPath();
        // Locale.US keeps the digits ASCII, so the name is the same on every device locale.
        backupFileName = "renbebex_" + new SimpleDateFormat("yyyy_MM_dd", Locale.US)
                .format(Calendar.getInstance().getTime()) + "_database.db";
        // The copy goes to the cache folder under the same dated name, so a second backup on one
        // day overwrites the first copy before it is sent.
        backupCopyPath = new File(activity.getCacheDir(), backupFileName).getPath();
        // The email request feeds the account summary in onResume; DRIVE_FILE limits Drive access
        // to files this app creates or opens.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(Scopes.DRIVE_FILE))
                .build();
        accountClient = GoogleSignIn.getClient(activity, options);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflated first so findPreference below finds the keys; a key absent from the XML would
        // give null and fail at setOnPreferenceClickListener.
        setPreferencesFromResource(R.xml.preference_setting_data, rootKey);
        super.onCreatePreferences(savedInstanceState, rootKey);
        backupPref = findPreference("prefBackup");
        backupPref.setOnPreferenceClickListener(this);
        restoreFilePref = findPreference("prefRestore");
        restoreFilePref.setOnPreferenceClickListener(this);
        deleteAllPref = findPreference("prefDeleteAll");
        deleteAllPref.setOnPreferenceClickListener(this);
        autoBackupPref = findPreference("prefAutoBackup");
        autoBackupPref.setOnPreferenceClickListener(this);
        // No click listener here or on the status row below: both only show text set in onResume.
        accountPref = findPreference("prefGoogleDriveAccount");
        autoBackupSchedulePref = findPreference("prefAutoBackupTime");
        autoBackupSchedulePref.setOnPreferenceClickListener(this);
        autoBackupStatusPref = findPreference("prefAutoBackupStatus");
        backupNowPref = findPreference("prefAutoBackupNow");
        backupNowPref.setOnPreferenceClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the screen reflects a sign-in or sign-out that finished
        // while another screen was on top.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        boolean signedIn = account != null;
        autoBackupPref.setChecked(signedIn);
        accountPref.setSummary(signedIn ? account.getEmail() : "");
        autoBackupSchedulePref.setSummary(String.format(getString(R.string.msgNextBack),
                DateFormatter.reformatTime(prefHelper.getAutoBackupTime(), timeFormat)));
        autoBackupStatusPref.setSummary(BackupStatusManager.getStatusSummary(activity, dateFormat, timeFormat));
        // While signed out, the schedule, status and back-up-now rows are disabled and cannot be
        // clicked.
        autoBackupSchedulePref.setEnabled(signedIn);
        autoBackupStatusPref.setEnabled(signedIn);
        backupNowPref.setEnabled(signedIn);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The base class sees the click first; this method then returns true for every preference,
        // marking the click handled.
        super.onPreferenceClick(preference);
        if (preference == backupPref) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(activity, new String[]{
                    getString(R.string.lbBackupSaveFile), getString(R.string.lbBackupShare)});
            dialog.setTitle(R.string.prefBackupTitle);
            // The two indices match the two labels above in order: 0 is save to file, 1 is share.
            dialog.callback = new ExportChoiceListener(this, new int[]{0, 1});
            dialog.show();
        } else if (preference == restoreFilePref) {
            MessageConfirmDialog.show(activity, R.string.prefRestoreTitle, R.string.msgRestoreConfirm,
                    new DatabaseFilePickerAction(this));
        } else if (preference == deleteAllPref) {
            MessageDeleteDialog dialog = new MessageDeleteDialog(activity, new DeleteDatabaseCallback(this));
            dialog.setTitle(R.string.prefDeleteAllTitle);
            dialog.setMessage(getString(R.string.msgDeleteAllConfirm));
            dialog.show();
        } else if (preference == autoBackupPref) {
            // The switch shows the sign-in state; a click asks to change it and onResume or the
            // callbacks set it back to what is true.
            if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
                // Undoes the toggle the click itself made, so the switch stays off until sign-in
                // succeeds.
                autoBackupPref.setChecked(false);
                signInLauncher.launch(accountClient.getSignInIntent());
            } else {
                // Likewise keeps the switch on until sign-out is confirmed.
                autoBackupPref.setChecked(true);
                MessageConfirmDialog.show(activity, R.string.prefAutoBackupTitle, R.string.msgSignOutConfirm,
                        new ResetPermissionCallback(this));
            }
        } else if (preference == autoBackupSchedulePref) {
            TimePickerUtil.showTimePickerWithPrefs(activity, prefHelper.getAutoBackupTime(),
                    new AutoBackupTimeCallback(this));
        } else if (preference == backupNowPref) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GoogleDriveBackupWorker.class)
                    .setInputData(new Data.Builder().putBoolean("is_manual", true).build())
                    .build();
            WorkManager workManager = WorkManager.getInstance(activity.getApplicationContext());
            // REPLACE cancels any pending or running request under this unique name, so tapping
            // again starts a fresh run instead of queuing a second one.
            workManager.enqueueUniqueWork("google_drive_backup_now", ExistingWorkPolicy.REPLACE, request);
            // Not cancelable, so the back button or an outside tap cannot close it.
            loadingDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.prefAutoBackupNowTitle)
                    .setCancelable(false)
                    .show();
            // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
            // destroyed.
            LiveData<WorkInfo> workInfo = workManager.getWorkInfoByIdLiveData(request.getId());
            workInfo.observe(this, new SettingsExportCallback(this));
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Nothing on this tab is a stored preference of its own: the summaries are set in onResume
        // and by the callbacks.
    }

    /** Writes a fresh copy of the database, with the settings saved into it, to the document. */
    public final void onBackupDocument(ActivityResult result) {
        // A cancelled picker, or a result with no URI, returns quietly with no toast.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null
                || result.getData().getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        try {
            PreferenceDao preferenceDao = new PreferenceDao(activity);
            PreferenceSaveTask saveTask = new PreferenceSaveTask(preferenceDao, PreferenceUtil.getAll(activity));
            // Waits for the save, so the copy below holds the settings.
            TaskRunner.run(() -> {
                saveTask.run();
                return null;
            });
            // The file copy comes after the settings save has returned; backupDatabase gets a
            // CloseDatabaseRunnable built on this fragment.
            DatabaseUtil.backupDatabase(new File(dbPath), new File(backupCopyPath), new CloseDatabaseRunnable(this));
            // The cache copy, not the live database file, is what reaches the document.
            FileUtil.copyFileToUri(activity, uri, backupCopyPath);
            Toast.makeText(activity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any failure in the save, the copy or the write to the document is logged and shown
            // as a try-again toast.
            CrashReporter.logException(e);
            Toast.makeText(activity, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After the database file was replaced: reopens it, puts the settings saved in it back into
     * the app's preferences and restarts at the home screen.
     */
    public final void restoreDatabase() {
        // Reopened first, before any read on the replaced file.
        BpDatabase.getInstance().openDatabase();
        // Runs on the database thread and waits for the result; an empty map leaves the current
        // preferences untouched.
        HashMap saved = (HashMap) TaskRunner.run(new PreferenceLoadTask(new PreferenceDao(activity)));
        if (!saved.isEmpty()) {
            PreferenceUtil.putAll(activity, saved);
        }
        Toast.makeText(activity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        // Called last, once the preferences are back in place.
        IntentLauncher.openHomeScreen(activity);
    }

    /** After all readings were deleted: the settings go back to their defaults. */
    public final void clearPreferences() {
        // clear drops every key in the default preferences, not only this tab's; apply writes to
        // disk in the background.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().apply();
    }
}
