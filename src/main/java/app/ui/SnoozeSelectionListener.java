/*
 * Applies a snooze choice from an input dialog: the chosen index sets the preference summary and
 * stores the matching value.
 */
package app.ui;

import app.ui.dialog.InputDialogBase;

public final class SnoozeSelectionListener implements InputDialogBase.ResultCallback {

    public final SettingsFragment2 owner;

    public SnoozeSelectionListener(SettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object value) {
        // The index must be valid in both snoozeLabels and snoozeValues, since both are read at
        // this position.
        int selected = (Integer) value;
        owner.snoozePref.setSummary(
                owner.snoozeLabels[selected]
        );
        owner.settingsManager.saveInt(
                owner.snoozeValues[selected], "prefAlarmSnoozeDuration"
        );
    }
}
