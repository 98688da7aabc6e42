/*
 * Checkbox list dialog that edits a caller-supplied boolean array in place. The adapter binds one
 * row per item and reads each row's state from the checked array. Each row click flips that entry
 * through CheckItemClickListener. Confirming can insist on at least one checked entry, then hands
 * the same array to the callback and closes. The items and checked arrays are parallel, so checked
 * must be at least as long as items.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.lite.renbebex.R;

public final class MultiChoiceDialog extends InputDialogBase<boolean[]> {

    /**
     * This is the same array object the caller passed in, so the caller sees toggles even without
     * a confirm.
     */
    public final boolean[] checked;
    public final boolean mustSelectOne;

    public MultiChoiceDialog(
            Context context,
            String[] items,
            boolean[] checked,
            boolean mustSelectOne
    ) {
        super(context);
        this.checked = checked;
        this.mustSelectOne = mustSelectOne;

        // Buttons are registered without listeners here; the confirm check lives in onConfirm.
        builder.setPositiveButton(R.string.btnConfirm, null);
        builder.setNegativeButton(R.string.btnCancel, null);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select, null);
        builder.setView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new MultiChoiceAdapter(context, items));

        dialog = builder.create();
    }

    @Override
    public final void onConfirm() {
        // Without a callback, confirm does nothing, not even dismiss.
        if (callback != null) {
            if (mustSelectOne) {
                boolean selected = false;
                for (boolean selectedItem : checked) {
                    if (selectedItem) {
                        selected = true;
                        break;
                    }
                }
                // Example: with all three flags false, the toast shows and the dialog stays open;
                // after item 1 is checked, the callback gets {false, true, false}.
                if (!selected) {
                    Toast.makeText(context, R.string.msgMustSelect, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            callback.onResult(checked);
            dismissDialog();
        }
    }

    public final class MultiChoiceAdapter extends RecyclerView.Adapter<MultiChoiceDialog.MultiChoiceAdapter.CheckItemViewHolder> {

        // Enclosing dialog, reached by the item click listener
        public final MultiChoiceDialog dialog = MultiChoiceDialog.this;
        public final Context context;
        public final String[] items;

        public MultiChoiceAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public CheckItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(
                    R.layout.adapter_checkbox_item,
                    parent, false
            );
            return new CheckItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CheckItemViewHolder holder, int position) {
            holder.titleView.setText(items[position]);
            // Recycled rows take their state from the array, never from the reused checkbox's
            // previous value.
            holder.checkBox.setChecked(checked[position]);
            // A fresh listener per bind ties the click to this holder, and it reads the current
            // position at click time.
            holder.itemView.setOnClickListener(new CheckItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public static final class CheckItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final CheckBox checkBox;

            public CheckItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvName);
                checkBox = itemView.findViewById(R.id.checkBox);
            }
        }
    }
}
