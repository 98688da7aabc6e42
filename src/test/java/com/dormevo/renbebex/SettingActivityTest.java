/*
 * Tests the settings screen: its tabs, the menu intents, backup and restore to a picked file,
 * delete all, the password, the language, the shared backup copy, and Drive sign-in with its
 * scheduled work. Every test reaches the screen from the classic home screen's settings button and
 * changes pages with selectTab, which returns the fragment shown in the container. Document
 * pickers are answered by feeding a file URI back as the result of the intent the page started.
 * Tests that use WorkManager initialize its test version with a synchronous executor before
 * opening the screen, so enqueued work runs inline and its state can be read at once.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.data.TagMapById;
import app.data.TagRepository;
import app.data.TranxRepository;
import app.task.TaskRunner;

import app.ui.AppSettingsFragment;
import app.ui.BackupSettingsFragment;
import app.ui.ExtraTrackSettingsFragment;
import app.ui.SettingsFragment;
import app.ui.SettingsFragment2;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens settings from the classic home screen's button, with the intent the home screen builds. */
    public static SettingActivity openSettings() {
        // Uses the intent the home screen actually builds, so any extras it adds are part of the
        // test.
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnSetting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Selecting a tab and idling the main looper lets the fragment transaction commit before the
     * container is read.
     */
    public static Fragment selectTab(SettingActivity settings, int position) {
        ((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The returned fragment is whatever the container shows after the switch.
        return settings.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachTabOpensItsPage() {
        SettingActivity settings = openSettings();
        assertEquals(SettingsFragment.class,
                settings.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals(settings.getString(R.string.prefCatGeneral), settings.getTitle().toString());

        // Tab order is 0 general, 1 extra field, 2 data, 3 preference, 4 app, and each tab also
        // sets the screen title.
        assertEquals(ExtraTrackSettingsFragment.class, selectTab(settings, 1).getClass());
        assertEquals(settings.getString(R.string.prefTitleExtraField), settings.getTitle().toString());
        assertEquals(BackupSettingsFragment.class, selectTab(settings, 2).getClass());
        assertEquals(settings.getString(R.string.titleData), settings.getTitle().toString());
        assertEquals(SettingsFragment2.class, selectTab(settings, 3).getClass());
        assertEquals(settings.getString(R.string.prefCatPreference), settings.getTitle().toString());
        assertEquals(AppSettingsFragment.class, selectTab(settings, 4).getClass());
        assertEquals(settings.getString(R.string.prefCatApp), settings.getTitle().toString());
        // Going back to tab 0 shows the general page again.
        assertEquals(SettingsFragment.class, selectTab(settings, 0).getClass());
    }

    @Test
    public void afterRotationTheDataPageKeepsItsTabAndGetsTheBackupFilePickedMeanwhile() {
        HomeClassicActivityTest.saveReading(132, 86, "2024-03-04", "08:00");
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnSetting).performClick();
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2 is the data page, which holds the backup, restore, delete and Drive preferences.
        PreferenceFragmentCompat data = (PreferenceFragmentCompat) selectTab(controller.get(), 2);
        data.findPreference("prefBackup").performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The choice list must be measured and laid out before it has a view holder to click.
        choices.measure(0, 0);
        choices.layout(0, 0, 500, 500);
        // Entry 0 of the choice list asks for a document to create.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();

        // The screen turns while the document picker is open.
        SettingActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated screen must come back on the data tab with the data title, not the default
        // first tab.
        assertEquals(2, ((TabLayout) rotated.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(rotated.getString(R.string.titleData), rotated.getTitle().toString());
        File backup = new File(rotated.getFilesDir(), "picked_backup.db");
        // The picker's result reaches the recreated activity under the original request code.
        // Writing the file shows the pending backup survived the recreation.
        shadowOf(rotated).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backup.length() > 0);

        assertEquals(SettingsFragment.class, selectTab(rotated, 0).getClass());
        assertEquals(rotated.getString(R.string.prefCatGeneral), rotated.getTitle().toString());
    }

    @Test
    public void menuOpensSuggestionPageAndContactMail() {
        SettingActivity settings = openSettings();
        // Clears intents started earlier so the next getNextStartedActivity returns the one the
        // menu item starts.
        shadowOf(settings).clearNextStartedActivities();
        shadowOf(settings).clickMenuItem(R.id.menuSuggestion);
        // The suggestion item opens a fixed web page.
        assertEquals("https://feedback.example/", shadowOf(settings).getNextStartedActivity().getDataString());
        shadowOf(settings).clickMenuItem(R.id.menuContactUs);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(settings.getString(R.string.companyEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(settings.getString(R.string.app_name) + " - " + settings.getString(R.string.titleHelp),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body contains the device model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.MODEL));
    }

    private static int readingCount(SettingActivity settings) {
        // Counts the readings of the current profile only.
        return new TranxRepository(settings).loadTranx("profileId=" + FinanceApp.instance.getCurrentProfile().getId(), null).size();
    }

    /** Answers the document picker that the page started with the given file. */
    private static Intent answerPicker(SettingActivity settings, File file) {
        // Takes the next intent started for a result and answers it with the given file as the
        // picked document, then idles so the page handles the result.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        // The request intent is returned so the caller can check which picker action was used.
        return request.intent;
    }

    @Test
    public void backupToFileThenRestoreBringsBackReadingsAndSettings() {
        HomeClassicActivityTest.saveReading(132, 86, "2024-03-04", "08:00");
        SettingActivity settings = openSettings();
        // commit() writes synchronously, so the backup taken below sees this date format.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("prefDateFormat", "dd/MM/yyyy").commit();
        PreferenceFragmentCompat data = (PreferenceFragmentCompat) selectTab(settings, 2);

        // Back up: the choice dialog's first entry asks for a document to create.
        data.findPreference("prefBackup").performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView choices = choice.findViewById(R.id.recyclerView);
        choices.measure(0, 0);
        choices.layout(0, 0, 500, 500);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        File backup = new File(settings.getFilesDir(), "picked_backup.db");
        Intent create = answerPicker(settings, backup);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // The picked file is written and a success toast is shown.
        assertTrue(backup.length() > 0);
        assertEquals(settings.getString(R.string.msgSuccess), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Changes made after the backup.
        HomeClassicActivityTest.saveReading(150, 95, "2024-03-05", "08:00");
        // These changes after the backup give the restore something to undo: a second reading and
        // another date format.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("prefDateFormat", "MM/dd/yyyy").commit();
        assertEquals(2, readingCount(settings));

        // Restore: confirm, pick the file; the app restarts at its home screen.
        data.findPreference("prefRestore").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Confirming opens a document picker for the file to restore.
        Intent open = answerPicker(settings, backup);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // The restore brings back the backed-up state: one reading and the old date format.
        assertEquals(1, readingCount(settings));
        assertEquals("dd/MM/yyyy", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefDateFormat", null));
        // After restoring, the screen starts the home screen again.
        assertEquals(HomeClassicActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreRefusesAFileThatIsNotADatabase() throws Exception {
        HomeClassicActivityTest.saveReading(132, 86, "2024-03-04", "08:00");
        SettingActivity settings = openSettings();
        PreferenceFragmentCompat data = (PreferenceFragmentCompat) selectTab(settings, 2);
        File notes = new File(settings.getFilesDir(), "readings.csv");
        // A text file with a CSV header is written in place of a database.
        java.nio.file.Files.write(notes.toPath(), "Date,Systolic\n".getBytes());
        data.findPreference("prefRestore").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        answerPicker(settings, notes);
        // The file is refused with an import error, and the stored reading stays as it was.
        assertEquals(settings.getString(R.string.errorImportDBFile), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, readingCount(settings));
    }

    @Test
    public void deleteAllRemovesReadingsTagsAndSettingsAfterConfirmation() {
        HomeClassicActivityTest.saveReading(132, 86, "2024-03-04", "08:00");
        SettingActivity settings = openSettings();
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("prefDateFormat", "dd/MM/yyyy").commit();
        PreferenceFragmentCompat data = (PreferenceFragmentCompat) selectTab(settings, 2);

        // Cancel keeps everything.
        data.findPreference("prefDeleteAll").performClick();
        // Cancel closes the dialog, and the reading is still there.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(1, readingCount(settings));

        data.findPreference("prefDeleteAll").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Delete all removes the profile's readings, every tag, and the date format setting, which
        // then reads back as null.
        assertEquals(0, readingCount(settings));
        assertEquals(0, ((Map) TaskRunner.run(new TagMapById(new TagRepository(settings)))).size());
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(settings).getString("prefDateFormat", null));
    }

    private static void enterPassword(PreferenceFragmentCompat app, String password) {
        app.findPreference("prefPassword").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog read here is the one the preference click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a valid entry the positive button closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void passwordSetThenAskedAtStartThenCleared() {
        SettingActivity settings = openSettings();
        PreferenceFragmentCompat app = (PreferenceFragmentCompat) selectTab(settings, 4);

        enterPassword(app, "1357");
        // The password is stored as typed, in the default shared preferences.
        assertEquals("1357", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefPassword", ""));
        HomeClassicActivityTest.startHome();
        // With a password set, starting the home screen shows a dialog asking for it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.etPassword) != null);

        // An empty entry clears it: the home screen opens without asking.
        enterPassword(app, "");
        // An empty entry stores an empty password. The default "x" shows the key is present, not
        // missing.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefPassword", "x"));
        // Resetting the dialog record makes the null check below mean that no dialog was shown by
        // this start.
        ShadowDialog.reset();
        HomeClassicActivityTest.startHome();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void languageRestartsHomeInIt() {
        SettingActivity settings = openSettings();
        PreferenceFragmentCompat app = (PreferenceFragmentCompat) selectTab(settings, 4);
        shadowOf(settings).clearNextStartedActivities();
        ((ListPreference) app.findPreference("prefLang")).setValue("6");
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(settings).getNextStartedActivity();
        HomeClassicActivity restarted = Robolectric.buildActivity(HomeClassicActivity.class, home).setup().get();
        // The restarted home screen has the chosen language applied to its configuration.
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Back to the system default: home restarts in the system language, not the last one applied.
        shadowOf(settings).clearNextStartedActivities();
        ((ListPreference) app.findPreference("prefLang")).setValue("-1");
        shadowOf(Looper.getMainLooper()).idle();
        home = shadowOf(settings).getNextStartedActivity();
        restarted = Robolectric.buildActivity(HomeClassicActivity.class, home).setup().get();
        // The system language here is English, and the restart must use it, not the French applied
        // just before.
        assertEquals("en", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Signs in to Drive from the Data tab, through the sign-in screen it opens. */
    private static void signIn(SettingActivity settings, PreferenceFragmentCompat data) {
        data.findPreference("prefAutoBackup").performClick();
        // Clicking the Drive preference while signed out starts the sign-in screen for a result.
        ShadowActivity.IntentForResult signIn = shadowOf(settings).getNextStartedActivityForResult();
        // Building the sign-in activity from the request runs it before its result is delivered.
        Robolectric.buildActivity(com.google.android.gms.auth.api.signin.LocalSignInActivity.class, signIn.intent).setup();
        // The result is sent back with no data; the page then reads the signed-in account on its
        // own.
        shadowOf(settings).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyBackupTimeIsChosenAndScheduled() throws Exception {
        // The synchronous executor makes enqueued work run inline, so its state can be read right
        // away.
        WorkManagerTestInitHelper.initializeTestWorkManager(settingsContext(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        SettingActivity settings = openSettings();
        PreferenceFragmentCompat data = (PreferenceFragmentCompat) selectTab(settings, 2);
        // Signing in first makes the backup time preference usable.
        signIn(settings, data);

        // The picker is created but never laid out: its Material shapes take a minute to lay out here.
        data.findPreference("prefAutoBackupTime").performClick();
        // Runs the pending transaction so the time picker fragment exists in the fragment manager.
        settings.getSupportFragmentManager().executePendingTransactions();
        MaterialTimePicker picker = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof MaterialTimePicker) {
                picker = (MaterialTimePicker) f;
            }
        }
        // The picker opens at the hour the test expects, 3.
        assertEquals(3, picker.getHour());
        picker.setHour(7);
        picker.setMinute(45);
        // The OK button stores the chosen time and reschedules the periodic backup.
        picker.getView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();

        // The time is stored zero-padded as HH:mm.
        assertEquals("07:45", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefAutoBackupTime", ""));
        // The summary is checked for "7:45" only, so it passes whether or not the display pads the
        // hour.
        assertTrue(data.findPreference("prefAutoBackupTime").getSummary().toString().contains("7:45"));
        WorkInfo scheduled = null;
        // The enqueued entry of the unique periodic work is the one now scheduled.
        for (WorkInfo info : WorkManager.getInstance(settings).getWorkInfosForUniqueWork("google_drive_backup_periodic").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                scheduled = info;
            }
        }
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.setTimeInMillis(scheduled.getNextScheduleTimeMillis());
        assertEquals(7, next.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(45, next.get(java.util.Calendar.MINUTE));
        // The periodic work repeats once a day, and its next run falls at 07:45.
        assertEquals(java.util.concurrent.TimeUnit.DAYS.toMillis(1), scheduled.getPeriodicityInfo().getRepeatIntervalMillis());
    }

    private static android.content.Context settingsContext() {
        return androidx.test.core.app.ApplicationProvider.getApplicationContext();
    }

    @Test
    public void sharedBackupCopyHoldsTheSettings() throws Exception {
        // Called before and after the test, so no file provider state is left over from other
        // tests.
        ExportEmailActivityTest.forgetFileProviderRoots();
        SettingActivity settings = openSettings();
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("prefDateFormat", "dd/MM/yyyy").commit();
        BackupSettingsFragment data = (BackupSettingsFragment) selectTab(settings, 2);
        shadowOf(settings).clearNextStartedActivities();
        // The database thread is still busy with earlier work when the copy is asked for.
        TaskRunner.execute(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        data.findPreference("prefBackup").performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        choices.measure(0, 0);
        choices.layout(0, 0, 500, 500);
        // Entry 1 of the choice list shares a copy of the database instead of saving it to a file.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The started intent wraps the send intent in EXTRA_INTENT, and the send is aimed at one
        // specific app package.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.apps.docs", send.getPackage());
        android.database.sqlite.SQLiteDatabase copy = android.database.sqlite.SQLiteDatabase.openDatabase(
                data.backupCopyPath, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        // The PREFERENCE table stores settings as keyName and keyValue pairs. Finding
        // prefDateFormat there shows the copy holds the settings despite the busy thread.
        android.database.Cursor row = copy.rawQuery("SELECT keyValue FROM PREFERENCE WHERE keyName=?",
                new String[]{"prefDateFormat"});
        assertTrue(row.moveToFirst());
        assertEquals("dd/MM/yyyy", row.getString(0));
        row.close();
        copy.close();
        ExportEmailActivityTest.forgetFileProviderRoots();
    }

    @Test
    public void driveSignInBackupNowAndSignOut() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        HomeClassicActivityTest.saveReading(132, 86, "2024-03-04", "08:00");
        SettingActivity settings = openSettings();
        PreferenceFragmentCompat data = (PreferenceFragmentCompat) selectTab(settings, 2);
        WorkManager workManager = WorkManager.getInstance(settings);

        // Sign in through the sign-in screen the page opens; the daily backup is scheduled.
        signIn(settings, data);
        // After sign-in the account preference shows the account's email address.
        String email = data.findPreference("prefGoogleDriveAccount").getSummary().toString();
        assertTrue(email.contains("@"));
        assertTrue(data.findPreference("prefAutoBackupNow").isEnabled());
        // Signing in enqueues the daily backup as the unique periodic work.
        assertEquals(WorkInfo.State.ENQUEUED,
                workManager.getWorkInfosForUniqueWork("google_drive_backup_periodic").get().get(0).getState());

        // A Drive failure (the folder can't be made) is recorded and shown.
        File folder = new File(new File(new File(settings.getFilesDir(), "drive"), email), settings.getPackageName());
        folder.getParentFile().mkdirs();
        // A plain file put where that folder belongs makes the folder impossible to create, so the
        // backup fails.
        folder.createNewFile();
        data.findPreference("prefAutoBackupNow").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkInfo.State.FAILED,
                workManager.getWorkInfosForUniqueWork("google_drive_backup_now").get().get(0).getState());
        // The failure is saved in the drive_backup_status preferences and shown at the end of the
        // status summary.
        String error = settings.getSharedPreferences("drive_backup_status", 0).getString("error", "");
        assertTrue(error.length() > 0);
        assertTrue(data.findPreference("prefAutoBackupStatus").getSummary().toString().endsWith(": " + error));
        // Removing the blocking file lets the next run create the folder.
        folder.delete();

        // Back up now: the worker writes the copy to Drive and the status shows it.
        data.findPreference("prefAutoBackupNow").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> now = workManager.getWorkInfosForUniqueWork("google_drive_backup_now").get();
        assertEquals(WorkInfo.State.SUCCEEDED, now.get(0).getState());
        // On success the status preferences hold the uploaded file's name, which the status
        // summary shows.
        String fileName = settings.getSharedPreferences("drive_backup_status", 0).getString("last_file", "");
        File uploaded = new File(folder, fileName);
        assertTrue(uploaded.length() > 0);
        assertTrue(data.findPreference("prefAutoBackupStatus").getSummary().toString().contains(fileName));

        // Sign out after confirmation: the works are cancelled.
        data.findPreference("prefAutoBackup").performClick();
        // While signed in, the same preference asks to sign out, and the confirm button does it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out cancels the periodic work and disables backup-now.
        assertEquals(WorkInfo.State.CANCELLED,
                workManager.getWorkInfosForUniqueWork("google_drive_backup_periodic").get().get(0).getState());
        assertTrue(!data.findPreference("prefAutoBackupNow").isEnabled());
    }
}
