/*
 * Toggles the import screen's time layout with the check box: visible when checked, GONE when
 * unchecked.
 */
package app.renbebex.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.dormevo.renbebex.RecordImportActivity;

/**
 * Shows the option layout of the import screen while the box is checked.
 */
public final class ImportCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RecordImportActivity activity;

    public ImportCheckListener(RecordImportActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean on) {
        final RecordImportActivity a = activity;
        if (on) {
            a.layoutTime.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also removes the layout's space from the screen.
            a.layoutTime.setVisibility(View.GONE);
        }
    }
}
