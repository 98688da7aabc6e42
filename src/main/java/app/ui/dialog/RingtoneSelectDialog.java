/*
 * Ringtone picker dialog that keeps the chosen row in selectedIndex and the preview being played
 * in ringtone. Its adapter lists parallel arrays of titles and ringtone URI strings. Row clicks,
 * handled by RingtoneSelectListener, move the selection and start a preview. Cancelling stops the
 * preview via DialogCancelRingtoneListener, and confirming stops it and reports the index.
 */
package app.ui.dialog;

import android.content.Context;
import android.media.Ringtone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.lite.renbebex.R;

public final class RingtoneSelectDialog extends InputDialogBase<Integer> {

    /**
     * Starts at 0, the first row, which plays no preview when picked.
     */
    public int selectedIndex;
    /**
     * The preview currently playing, or null; each path that replaces or ends it stops it first.
     */
    public Ringtone ringtone;

    public RingtoneSelectDialog(Context context) {
        super(context);
    }

    @Override
    public final void onConfirm() {
        // With no callback, confirm leaves the preview playing and the dialog open.
        if (callback != null) {
            if (ringtone != null) {
                ringtone.stop();
                // The preview is stopped before the callback, so the caller never receives control
                // while a ringtone is still playing.
                ringtone = null;
            }
            callback.onResult(selectedIndex);
            dismissDialog();
        }
    }

    public final class RingtoneAdapter extends RecyclerView.Adapter<RingtoneSelectDialog.RingtoneAdapter.RingtoneViewHolder> {

        // Enclosing dialog, reached by the item click listener
        public final RingtoneSelectDialog dialog = RingtoneSelectDialog.this;
        public final Context context;
        public final String[] titles;
        /**
         * Ringtone URI strings matched to titles by index; it must be at least as long as titles,
         * because the row count follows titles.
         */
        public final String[] values;

        public RingtoneAdapter(Context context, String[] titles, String[] values) {
            this.context = context;
            this.titles = titles;
            this.values = values;
        }

        @Override
        public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(
                    R.layout.adapter_radio_item,
                    parent, false
            );

            return new RingtoneViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RingtoneViewHolder holder, int position) {
            holder.titleView.setText(titles[position]);
            // Checked state comes from selectedIndex, so rebinding after a pick moves the radio
            // mark.
            holder.radioView.setChecked(position == selectedIndex);
            holder.itemView.setOnClickListener(new RingtoneSelectListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        public static final class RingtoneViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final RadioButton radioView;

            public RingtoneViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvName);
                radioView = itemView.findViewById(R.id.radioButton);
            }
        }
    }
}
