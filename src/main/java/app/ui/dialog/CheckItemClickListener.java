/*
 * Toggles one row of the multi-choice dialog. It flips the matching flag in the dialog's shared
 * checked array and asks the adapter to rebind that row, so its checkbox shows the new state.
 */
package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckItemClickListener implements View.OnClickListener {

    public final MultiChoiceDialog.MultiChoiceAdapter adapter;
    public final MultiChoiceDialog.MultiChoiceAdapter.CheckItemViewHolder holder;

    public CheckItemClickListener(
            MultiChoiceDialog.MultiChoiceAdapter adapter,
            MultiChoiceDialog.MultiChoiceAdapter.CheckItemViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        // NO_POSITION means the holder is no longer bound, so the tap is dropped rather than
        // indexing with -1.
        if (pos != RecyclerView.NO_POSITION) {
            MultiChoiceDialog dialog = adapter.dialog;
            dialog.checked[pos] = !dialog.checked[pos];
            adapter.notifyItemChanged(pos);
        }
    }
}
