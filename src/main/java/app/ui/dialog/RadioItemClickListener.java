/*
 * Row click handler of the radio choice dialog. It records the tapped position as the selection,
 * passes it to the callback when one is set, and then closes the dialog without rebinding rows.
 */
package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioItemClickListener implements View.OnClickListener {

    public final RadioChoiceDialog.RadioChoiceAdapter adapter;
    public final RadioChoiceDialog.RadioChoiceAdapter.RadioItemViewHolder holder;

    public RadioItemClickListener(
            RadioChoiceDialog.RadioChoiceAdapter adapter,
            RadioChoiceDialog.RadioChoiceAdapter.RadioItemViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        // Taps on a holder without a bound position are ignored, leaving the selection and the
        // dialog untouched.
        if (pos != RecyclerView.NO_POSITION) {
            RadioChoiceDialog dialog = adapter.dialog;
            dialog.selectedIndex = pos;
            RadioChoiceDialog radioChoiceDialog = dialog;
            if (radioChoiceDialog.callback != null) {
                radioChoiceDialog.callback.onResult(pos);
            }
            // Dismisses even with no callback, so the pick is then kept only in selectedIndex.
            dialog.dismissDialog();
        }
    }
}
