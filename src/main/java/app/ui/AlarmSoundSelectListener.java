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

            // create sound file from uri in a temporary file first
            File temp = new File(activity.soundFilePath + ".tmp");
            if (!"-1".equals(uri)) {
                FileUtil.copyUriToFile(activity.activity, Uri.parse(uri), temp.getPath());
            }

            // remove old sound file
            File current = new File(activity.soundFilePath);
            if (current.exists()) {
                // The old file is deleted only after the copy succeeded. If the copy throws, the
                // old file is kept and neither preference is updated.
                current.delete();
            }

            // move the new sound file into place
            if (!"-1".equals(uri) && !temp.renameTo(current)) {
                throw new IOException("Could not move sound file to " + activity.soundFilePath);
            }

            // save prefs
            activity.alarmSoundPref.setSummary(title);
            activity.settingsManager.putString("prefAlarmSoundTitle", title);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
    }
}
