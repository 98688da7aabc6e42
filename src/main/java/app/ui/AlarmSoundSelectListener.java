package app.ui;

import android.net.Uri;

import app.ui.dialog.InputDialogBase;
import app.util.CrashReporter;
import app.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Applies the alarm sound picked in the dialog.
 */
public final class AlarmSoundSelectListener implements InputDialogBase.ResultCallback {
    public final SettingsFragment2 activity;

    public AlarmSoundSelectListener(SettingsFragment2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object item) {
        // item must be an Integer index that is valid for both soundUris and soundTitles, which
        // are parallel arrays.
        Integer selectedPosition = (Integer) item;

        try {
            String uri = activity.soundUris[selectedPosition];
            String title = activity.soundTitles[selectedPosition];

            // remove old sound file
            File current = new File(activity.soundFilePath);
            if (current.exists()) {
                // The old file is deleted before copying. If the copy throws, the file is gone and
                // neither preference is updated.
                current.delete();
            }

            // create sound file from uri
            if (!"-1".equals(uri)) {
                FileUtil.copyUriToFile(activity.activity, Uri.parse(uri), activity.soundFilePath);
            }

            // save prefs
            activity.alarmSoundPref.setSummary(title);
            activity.settingsManager.putString("prefAlarmSoundTitle", title);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
    }
}
