/*
 * Runs the general settings screen: it binds preference items from XML, writes current values into
 * their summaries when shown, and opens a dialog or screen for each click. onActivityCreated
 * prepares the data the dialogs need: a sample time for date format previews, snooze labels and
 * values, and the system alarm sounds with a leading none entry. onPreferenceClick dispatches by
 * comparing the clicked item with the stored preference references, and dialog results go to
 * listener objects that receive this fragment. Only the first-day-of-week change is handled in
 * onSharedPreferenceChanged, which also refreshes the month widget.
 */
package app.ui;

import app.util.OptionArrays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.calendar.DateFormatter;
import app.calendar.EmailSender;
import app.renbebex.listeners.FinishOnConfirmListener;
import app.ui.dialog.DialogCancelRingtoneListener;
import app.ui.dialog.OptionalTextInputDialog;
import app.ui.dialog.RadioChoiceDialog;
import app.ui.dialog.RingtoneSelectDialog;
import app.ui.dialog.TextInputDialog;
import app.util.FileUtil;

import intents.IntentLauncher;

import com.dormevo.renbebex.SettingChangeColorActivity;
import com.dormevo.renbebex.SettingEmailMessageActivity;
import com.dormevo.lite.renbebex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class SettingsFragment2 extends BasePreferenceFragment {

    /**
     * Folder picker results go to FinishOnConfirmListener; it is registered during construction as
     * the Activity Result API requires.
     */
    public final ActivityResultLauncher folderPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new FinishOnConfirmListener(this));
    public Preference emailPref;
    public Preference colorPref;
    public Preference dateFormatPref;
    public Preference alarmSoundPref;
    public Preference snoozePref;
    public Preference exportFolderPref;
    public Preference notificationPref;
    public Preference reportTitlePref;
    public Preference reportFileNamePref;
    public ListPreference firstDayPref;
    /**
     * Fixed sample moment set in onActivityCreated, so every date format preview shows the same
     * instant.
     */
    public long defaultTime;
    /**
     * soundTitles and soundUris are parallel: index 0 is the none entry with value -1, later
     * indexes follow the alarm ringtone cursor.
     */
    public String[] soundTitles;
    public String[] soundUris;
    public String[] snoozeLabels;
    public int[] snoozeValues;
    /**
     * App-private file whose presence means a custom reminder sound is set; both the summary and
     * the dialog preselection check it.
     */
    public String soundFilePath;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Calendar c = Calendar.getInstance();
        // Only day, month and hour are set; year, minutes, seconds and milliseconds keep their
        // current values.
        c.set(Calendar.DATE, 30);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.HOUR_OF_DAY, 18);
        defaultTime = c.getTimeInMillis();
        snoozeLabels = new String[4];
        String d = getString(R.string.durationMinutes);
        // Labels and values share indexes: label i describes snoozeValues[i] minutes.
        snoozeLabels[0] = String.format(d, 1);
        snoozeLabels[1] = String.format(d, 3);
        snoozeLabels[2] = String.format(d, 5);
        snoozeLabels[3] = String.format(d, 10);
        snoozeValues = new int[] {1, 3, 5, 10};

        soundFilePath = activity.getFilesDir() + "/reminderSound";

        ArrayList<String> titleArray = new ArrayList<>();
        ArrayList<String> valueArray = new ArrayList<>();
        titleArray.add(getString(R.string.none));
        // -1 is the stored value of the none entry, which is index 0 in both arrays.
        valueArray.add("-1");

        RingtoneManager manager = new RingtoneManager(activity);
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();

        // Build arrays of available alarm sounds for reminder selection
        while (cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            titleArray.add(title);

            String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            String value;
            if (uri.endsWith(id)) {
                value = uri;
            } else {
                value = uri + "/" + id;
            }
            valueArray.add(value);
        }

        soundTitles = titleArray.toArray(new String[0]);
        soundUris = valueArray.toArray(new String[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The summary shows the readable entry of the selected value, not the stored value.
        firstDayPref.setSummary(firstDayPref.getEntry());
        dateFormatPref.setSummary(
                DateFormatter.formatMillis(
                        System.currentTimeMillis(), preferenceHelper.getDateFormat()));
        // Only a non-empty stored folder URI sets a summary; otherwise the summary from XML stays.
        if (!TextUtils.isEmpty(preferenceHelper.getExportFolderUri())) {
            exportFolderPref.setSummary(FileUtil.getTreeDocumentId(preferenceHelper.getExportFolderUri()));
        }
        // Show alarm sound summary
        File soundFile = new File(soundFilePath);
        // The stored title is shown only while the sound file exists; a missing file shows none
        // even if a title is still stored.
        if (soundFile.exists()) {
            alarmSoundPref.setSummary(
                    preferenceHelper.sharedPreferences.getString(
                            "prefAlarmSoundTitle",
                            preferenceHelper.context.getString(R.string.none)));
        } else {
            alarmSoundPref.setSummary(resources.getString(R.string.none));
        }

        // The default of 5 minutes sits at index 2 of snoozeValues.
        int snooze = preferenceHelper.sharedPreferences.getInt("prefAlarmSnoozeDuration", 5);
        int i = OptionArrays.indexOrFirst(snoozeValues, snooze);
        snoozePref.setSummary(snoozeLabels[i]);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Branches compare object identity with the fields bound in onCreatePreferences.
        if (preference == dateFormatPref) {
            String[] dateFormats = resources.getStringArray(R.array.dateFormatValues);
            String[] dates = new String[dateFormats.length];

            String dateFormat = preferenceHelper.getDateFormat();
            // Index stays 0, the first format, when nothing is stored or the stored format is not
            // in the array.
            int index = 0;
            if (!TextUtils.isEmpty(dateFormat)) {
                for (int i = 0; i < dateFormats.length; i++) {
                    String s = dateFormats[i];
                    if (dateFormat.equals(s)) {
                        index = i;
                        break;
                    }
                }
            }

            for (int i = 0; i < dateFormats.length; i++) {
                // Each format is applied to the same sample time, so the choices differ only by
                // format.
                dates[i] = DateFormatter.formatMillis(defaultTime, dateFormats[i]);
            }

            RadioChoiceDialog dialog = new RadioChoiceDialog(activity, dates, index);
            dialog.setTitle(R.string.prefDialogTitleDate);
            // The listener gets the raw format strings so it can store the one matching the chosen
            // index.
            dialog.callback = new DateFormatListener(this, dateFormats);
            dialog.show();

        } else if (preference == colorPref) {
            // Change color preference is selected
            Activity a = activity;
            Intent intent = new Intent();
            intent.setClass(a, SettingChangeColorActivity.class);
            // CLEAR_TOP reuses an existing instance of the target activity in the task instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.startActivity(intent);

        } else if (preference == emailPref) {
            // Email message preference is selected
            Activity a = activity;
            Intent intent = new Intent();
            intent.setClass(a, SettingEmailMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.startActivity(intent);

        } else if (preference == reportTitlePref) {
            // get the value
            String text = preferenceHelper.sharedPreferences.getString("prefReportTitle", "");
            // The current title, empty when unset, prefills the dialog, and the input length limit
            // comes from resources.
            OptionalTextInputDialog dialog =
                    new OptionalTextInputDialog(
                            resources.getInteger(R.integer.normal_length), activity, text);
            dialog.setTitle(R.string.reportTitle);
            dialog.callback = new ReportTitleListener(this);
            dialog.showDialog();
        } else if (preference == reportFileNamePref) {
            // get the value
            String text = preferenceHelper.sharedPreferences.getString("prefReportFileName", "");
            TextInputDialog dialog =
                    new TextInputDialog(
                            resources.getInteger(R.integer.normal_length), activity, text);
            dialog.setTitle(R.string.reportFileName);
            dialog.callback = new ReportFileNameListener(this);
            dialog.showDialog();
        } else if (preference == exportFolderPref) {
            // get the value
            String exportFolder = this.preferenceHelper.getExportFolderUri();
            // The picker opens with the current export folder URI, which may be empty.
            EmailSender.openFolder(folderPickerLauncher, exportFolder);

        } else if (preference == alarmSoundPref) {
            // Alarm sound was selected
            // Find the current value in the list and use it's index as the position
            String alarmSoundTitle =
                    preferenceHelper.sharedPreferences.getString(
                            "prefAlarmSoundTitle",
                            preferenceHelper.context.getString(R.string.none));
            // pos stays -1 when the stored title matches no entry.
            int pos = -1;
            if (!TextUtils.isEmpty(alarmSoundTitle)) {
                for (int i = 0; i < soundTitles.length; i++) {
                    String title1 = soundTitles[i];
                    if (alarmSoundTitle.equals(title1)) {
                        pos = i;
                        break;
                    }
                }
            }

            // Any entry other than "none" is only preselected while the sound file exists
            int selected = 0;
            // Index 0, none, is preselected as found; any other result is used only while the
            // sound file exists, otherwise none (index 0) is preselected.
            if (pos != 0) {
                File soundFile = new File(soundFilePath);
                if (soundFile.exists()) {
                    selected = pos;
                }
            } else {
                selected = pos;
            }

            RingtoneSelectDialog dialog = new RingtoneSelectDialog(activity);
            dialog.selectedIndex = selected;
            MaterialAlertDialogBuilder builder = dialog.builder;
            builder.setPositiveButton(R.string.btnSave, null);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select, null);
            builder.setView(view);
            RecyclerView soundList = view.findViewById(R.id.recyclerView);
            soundList.setLayoutManager(new LinearLayoutManager(activity));
            soundList.addItemDecoration(
                    new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            // The adapter is an inner class of the dialog, created with dialog.new, and receives
            // the parallel title and URI arrays.
            soundList.setAdapter(dialog.new RingtoneAdapter(activity, soundTitles, soundUris));
            (dialog.dialog = builder.create())
                    .setOnCancelListener(new DialogCancelRingtoneListener(dialog));
            dialog.setTitle(R.string.systemSound);
            dialog.callback = new AlarmSoundSelectListener(this);
            dialog.showDialog();
        } else if (preference == snoozePref) {
            // prefAlarmSnoozeDuration was selected
            int prefSnoozeDuration =
                    preferenceHelper.sharedPreferences.getInt("prefAlarmSnoozeDuration", 5);
            // The stored snooze minutes, 5 by default, are mapped to a position in the labels
            // array.
            int index = OptionArrays.indexOrFirst(snoozeValues, prefSnoozeDuration);

            RadioChoiceDialog dialog = new RadioChoiceDialog(activity, snoozeLabels, index);
            dialog.setTitle(R.string.prefDelayDuration);
            dialog.callback = new SnoozeSelectionListener(this);
            dialog.show();
        } else if (preference == notificationPref) {
            Context context = activity;
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

            // Verify that there is an activity to handle the intent.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
        // Returns true for every preference, marking the click as handled.
        return true;
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String s) {
        // The XML is inflated first so the findPreference lookups below find their items; a
        // missing key would return null and the following call would throw.
        setPreferencesFromResource(R.xml.preference_setting_preference, s);
        super.onCreatePreferences(bundle, s);
        // get a reference of the different preferences
        firstDayPref = (ListPreference) findPreference("prefFirstDayOfWeek");

        dateFormatPref = findPreference("prefDateFormat");
        dateFormatPref.setOnPreferenceClickListener(this);

        colorPref = findPreference("prefChangeColor");
        colorPref.setOnPreferenceClickListener(this);
        // The color item keeps its listener but is removed from the screen, so it cannot be
        // reached here.
        preferenceScreen.removePreference(colorPref);

        emailPref = findPreference("prefEmailMessage");
        emailPref.setOnPreferenceClickListener(this);

        reportTitlePref = findPreference("prefReportTitle");
        reportTitlePref.setOnPreferenceClickListener(this);

        reportFileNamePref = findPreference("prefReportFileName");
        reportFileNamePref.setOnPreferenceClickListener(this);

        exportFolderPref = findPreference("prefExportFolder");
        exportFolderPref.setOnPreferenceClickListener(this);

        PreferenceCategory reportCat = findPreference("prefCatReport");
        // Report title and file name items are removed from the report category after wiring, so
        // they are not shown.
        reportCat.removePreference(reportTitlePref);
        reportCat.removePreference(reportFileNamePref);

        notificationPref = findPreference("prefNotificationChannel");
        notificationPref.setOnPreferenceClickListener(this);

        CheckBoxPreference vibrateCheckPref = findPreference("prefAlarmVibration");

        alarmSoundPref = findPreference("prefAlarmSound");
        alarmSoundPref.setOnPreferenceClickListener(this);

        snoozePref = findPreference("prefAlarmSnoozeDuration");
        snoozePref.setOnPreferenceClickListener(this);
    }

    // Update summary when preference is changed
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for a key without an item, which the instanceof check
        // rejects.
        Preference pref = findPreference(key);
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            if (listPref == firstDayPref) {
                listPref.setSummary(listPref.getEntry());
                // The month widget is refreshed because it depends on the first day of the week.
                IntentLauncher.updateMonthWidget(activity);
            }
        }
    }
}
