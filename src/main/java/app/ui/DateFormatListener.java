/*
 * Handles a choice from a date-format list dialog by saving the chosen pattern under
 * prefDateFormat and previewing it in the preference summary with the owner's defaultTime.
 */
package app.ui;

import app.calendar.DateFormatter;
import app.ui.dialog.InputDialogBase;

public final class DateFormatListener implements InputDialogBase.ResultCallback {
  public final SettingsFragment2 owner;
  public final String[] formats;

  public DateFormatListener(SettingsFragment2 owner, String[] formats) {
    this.owner = owner;
    this.formats = formats;
  }

  @Override
  public final void onResult(Object data) {
    // The result is an index into formats; a non-Integer result or an out-of-range index throws.
    int position = (Integer) data;
    String format = formats[position];
    owner.settingsManager.putString("prefDateFormat", format);

    String formattedDate = DateFormatter.formatMillis(owner.defaultTime, format);
    owner.dateFormatPref.setSummary(formattedDate);
  }
}
