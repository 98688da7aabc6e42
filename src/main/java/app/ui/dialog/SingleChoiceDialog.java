/*
 * Plain list dialog with no buttons or selection marks. Each row shows one item, and tapping it,
 * through SingleChoiceClickListener, sends the row position to the callback inherited from
 * ValueDialogBase and closes the dialog. The dialog holds no chosen state, so every row looks
 * alike each time it opens.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.lite.renbebex.R;

public final class SingleChoiceDialog extends ValueDialogBase<Integer> {

    public SingleChoiceDialog(Context context, String[] items) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_select, null);
        builder.setView(dialogView);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Divider direction follows the layout manager, which is vertical by default.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                context,
                layoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new SingleChoiceAdapter(context, items));

        dialog = builder.create();
    }

    public final class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceDialog.SingleChoiceAdapter.SingleChoiceViewHolder> {

        // Enclosing dialog, reached by the item click listener
        public final SingleChoiceDialog dialog = SingleChoiceDialog.this;
        public final Context context;
        public final String[] items;

        public SingleChoiceAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SingleChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(
                    R.layout.adapter_item,
                    parent, false
            );
            // Rows use a plain item layout with only a title, since nothing marks the current
            // pick.
            return new SingleChoiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SingleChoiceViewHolder holder, int position) {
            holder.titleView.setText(items[position]);
            // The listener is rebuilt on each bind and reads the holder's position at click time,
            // so recycled rows report their current index.
            holder.itemView.setOnClickListener(new SingleChoiceClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public static final class SingleChoiceViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;

            public SingleChoiceViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvName);
            }
        }
    }
}
