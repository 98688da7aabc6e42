/*
 * Single-pick list dialog with radio buttons, whose current choice is held in selectedIndex.
 * Tapping a row, handled by RadioItemClickListener, stores its position, reports it to the
 * callback and closes the dialog. The cancel button only dismisses, through CancelDismissListener.
 * The initial choice marks one radio at bind time, and a value outside the item range leaves every
 * radio unchecked.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.lite.renbebex.R;

public final class RadioChoiceDialog extends InputDialogBase<Integer> {

    /**
     * Read by the adapter on each bind and written by the item click listener.
     */
    public int selectedIndex;

    public RadioChoiceDialog(Context context, String[] items, int selectedItem) {
        super(context);
        this.selectedIndex = selectedItem;

        // Only a negative button is added, so a pick is made by tapping a row.
        builder.setNegativeButton(R.string.btnCancel, new CancelDismissListener(this));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RadioChoiceAdapter(context, items));

        dialog = builder.create();
    }

    @Override
    public final void onConfirm() {
        // Confirm delivers nothing here; a tap already reported the pick when a callback was set.
        dismissDialog();
    }

    public final class RadioChoiceAdapter extends RecyclerView.Adapter<RadioChoiceDialog.RadioChoiceAdapter.RadioItemViewHolder> {

        // Enclosing dialog, reached by the item click listener
        public final RadioChoiceDialog dialog = RadioChoiceDialog.this;
        public final Context context;
        public final String[] items;

        public RadioChoiceAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RadioItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(
                    R.layout.adapter_radio_item,
                    parent, false
            );

            return new RadioItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RadioItemViewHolder holder, int position) {
            holder.titleView.setText(items[position]);
            // For selectedItem 2, only row 2 binds checked; -1 checks none.
            holder.radioView.setChecked(position == selectedIndex);
            // The listener reads the holder's position at click time, so recycled rows report
            // their current index.
            holder.itemView.setOnClickListener(new RadioItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public static final class RadioItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final RadioButton radioView;

            public RadioItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvName);
                radioView = itemView.findViewById(R.id.radioButton);
            }
        }
    }
}
