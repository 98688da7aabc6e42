/*
 * Row click handler of the plain single-choice dialog. With a callback set and a bound position,
 * it reports the position and closes the dialog.
 */
package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SingleChoiceClickListener implements View.OnClickListener {

    public final SingleChoiceDialog.SingleChoiceAdapter adapter;
    public final SingleChoiceDialog.SingleChoiceAdapter.SingleChoiceViewHolder holder;

    public SingleChoiceClickListener(
            SingleChoiceDialog.SingleChoiceAdapter adapter,
            SingleChoiceDialog.SingleChoiceAdapter.SingleChoiceViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SingleChoiceDialog dialog = adapter.dialog;
        // Without a callback, taps do nothing and the dialog stays open.
        if (dialog.callback != null) {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                dialog.callback.onValue(pos);
                // Calls the AlertDialog directly; click handlers run on the main thread, so no
                // repost is needed.
                dialog.dialog.dismiss();
            }
        }
    }
}
