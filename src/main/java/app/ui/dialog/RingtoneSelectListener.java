/*
 * Row click handler of the ringtone picker. It moves the selection and refreshes the old and new
 * rows so only the new radio is checked. For any row but the first, it replaces the current
 * preview with the tapped ringtone.
 */
package app.ui.dialog;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RingtoneSelectListener implements View.OnClickListener {

    public final RingtoneSelectDialog.RingtoneAdapter adapter;
    public final RingtoneSelectDialog.RingtoneAdapter.RingtoneViewHolder holder;

    public RingtoneSelectListener(RingtoneSelectDialog.RingtoneAdapter adapter,
                                  RingtoneSelectDialog.RingtoneAdapter.RingtoneViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RingtoneSelectDialog dialog = adapter.dialog;
        int pos = holder.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            // Rebinds happen on the next layout, after selectedIndex has changed: picking 2 from 0
            // unchecks row 0 and checks row 2.
            adapter.notifyItemChanged(dialog.selectedIndex);
            dialog.selectedIndex = pos;
            adapter.notifyItemChanged(dialog.selectedIndex);
            // Index 0 plays no preview
            if (dialog.selectedIndex != 0) {
                // Parses the stored string of the tapped row into the URI the ringtone manager
                // loads.
                Uri uri = Uri.parse(adapter.values[dialog.selectedIndex]);
                RingtoneSelectDialog ringtoneSelectDialog = dialog;
                // Stopping first keeps at most one preview playing; tapping the same row again
                // restarts it.
                if (ringtoneSelectDialog.ringtone != null) {
                    ringtoneSelectDialog.ringtone.stop();
                    ringtoneSelectDialog.ringtone = null;
                }
                ringtoneSelectDialog.ringtone = RingtoneManager.getRingtone(adapter.context, uri);
                ringtoneSelectDialog.ringtone.play();
            }
        }
    }
}
