/*
 * Saves the blood-pressure high and low target lines entered in the dialog, then refreshes the
 * matching settings summary. settings must be set before onConfirm runs, because the store and the
 * preference are reached through it.
 */
package app.renbebex.dialog;

import android.content.Context;

import androidx.preference.Preference;

import app.renbebex.util.TextNumberUtils;
import app.ui.SettingsFragment;

import com.dormevo.lite.renbebex.R;

public final class TargetBpDialog extends TargetDialog<Integer> {
    public TargetBpDialog(Context context, String unit) {
        super(context, unit);
    }

    @Override
    public void onConfirm() {
        // Both fields are parsed from their current text. PeriodFormatter is not involved;
        // TextNumberUtils does the parsing.
        var high = TextNumberUtils.parseIntOrZero(
                highInput.getText().toString());
        var low = TextNumberUtils.parseIntOrZero(
                lowInput.getText().toString());

        SettingsFragment fragment = this.settings.settingsFragment;
        // putInt takes the value first and the key second; reversing them would store under the
        // wrong key.
        fragment.bpTargetStore.putInt(high, "prefHighLineBP");
        fragment.bpTargetStore.putInt(low, "prefLowLineBP");

        // The summary is built from bpTargetStore after the writes above, not from the parsed locals,
        // so it shows what settings now return.
        Preference targetPreference = fragment.bpTargetPref;
        String summary = fragment.getString(R.string.prefSummaryTargetBP);
        targetPreference.setSummary(String.format(summary,
                TextNumberUtils.formatWithGrouping(fragment.bpTargetStore.getHighLine(), 2),
                TextNumberUtils.formatWithGrouping(fragment.bpTargetStore.getLowLine(), 2)));

        // The dialog is closed only after both values are stored and the summary is updated.
        this.dialog.dismiss();
    }

}
