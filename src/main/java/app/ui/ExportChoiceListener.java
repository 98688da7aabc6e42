/*
 * Carries out the export option chosen in a value dialog. The choices array maps the dialog index
 * to an action code. Code 0 opens the system create-document picker through the host's launcher.
 * Code 1 saves the current preferences into the database, copies the database file and shares the
 * copy. Any other code does nothing.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.data.PreferenceDao;
import app.data.PreferenceSaveTask;
import app.preference.PreferenceUtil;
import app.task.TaskRunner;
import app.ui.dialog.ValueDialogBase;
import app.util.CrashReporter;
import app.util.DatabaseUtil;
import com.dormevo.lite.renbebex.R;

import java.io.File;
import java.util.HashMap;

public final class ExportChoiceListener implements ValueDialogBase.ValueCallback<Integer> {

  public final BackupSettingsFragment host;
  public final int[] choices;

  public ExportChoiceListener(BackupSettingsFragment host, int[] choices) {
    this.host = host;
    this.choices = choices;
  }

  @Override
  public final void onValue(Integer which) {
    // which must be a valid index into choices. This lookup sits outside the try below.
    int action = this.choices[which];
    BackupSettingsFragment host = this.host;
    if (action == 0) {
      Intent i = new Intent(Intent.ACTION_CREATE_DOCUMENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("application/octet-stream");
      // The host's backup file name is offered as the suggested title. The picked location comes
      // back through the host's documentLauncher.
      i.putExtra(Intent.EXTRA_TITLE, host.backupFileName);
      host.documentLauncher.launch(i);
      return;
    }
    if (action == 1) {
      try {
        PreferenceDao preferenceDao = new PreferenceDao(host.activity);
        HashMap preferences = PreferenceUtil.getAll(host.activity);
        PreferenceSaveTask saveTask = new PreferenceSaveTask(preferenceDao, preferences);
        // Waits for the save, so the copy below holds the settings.
        TaskRunner.run(() -> {
          saveTask.run();
          return null;
        });
        // The database is copied only after the preference save, so the copy includes the
        // settings. CloseDatabaseRunnable is handed to the copy routine along with the source and
        // destination paths.
        DatabaseUtil.backupDatabase(new File(host.dbPath),
            new File(host.backupCopyPath),
            new CloseDatabaseRunnable(host));
        Intent i = new Intent(Intent.ACTION_SEND);
        // Restricting the intent to one package limits the chooser to that app's share targets.
        i.setPackage("com.google.android.apps.docs");
        i.putExtra(Intent.EXTRA_SUBJECT, host.backupFileName);
        Uri uri = FileProvider.getUriForFile(host.activity,
            host.activity.getPackageName() + ".provider",
            new File(host.backupCopyPath));
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.setDataAndType(uri, "application/octet-stream");
        // setFlags replaces any earlier flags, leaving only read permission on the shared URI.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(i, host.getString(R.string.dbUploadChooseGoogle));
        host.startActivity(chooser);
        return;
      } catch (Exception e) {
        // Any failure in saving, copying or sharing is only logged. No share screen opens and the
        // user gets no message.
        CrashReporter.logException(e);
      }
    }
  }
}
