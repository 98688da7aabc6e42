/*
 * Shows the configured measurement time slots as a vertical list with dividers; each row gives the
 * slot's name, enabled or disabled text and an HH:mm start-to-end range. onCreateView inflates the
 * layout and prepares the RecyclerView, then onActivityCreated loads every slot through a new
 * MeasurementSlotManager and attaches the adapter. The launcher registered in the constructor
 * reloads the list the same way when a started activity returns RESULT_OK. Row clicks go to
 * MeasurementSlotClickListener, which receives the adapter and the holder.
 */
package app.ui;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.MeasurementSlotManager;
import app.calendar.DateFormatter;

import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

import java.util.ArrayList;

public class TimeSlotListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public MeasurementSlotManager mealTimeManager;
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to be
     * called before the fragment is created.
     */
    public final ActivityResultLauncher launcher;

    public TimeSlotListFragment() {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), o -> {
            // Any other result code leaves the current list as it is; on success, a fresh manager
            // and adapter replace the old ones so the edited slots show up.
            if (o.getResultCode() == Activity.RESULT_OK) {
                mealTimeManager = new MeasurementSlotManager(hostActivity);
                ArrayList<MeasurementSlotConfig> measurementSlots = mealTimeManager.getAllSlots();
                recyclerView.setAdapter(new TimeSlotAdapter(measurementSlots));
            }
        });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView is already set when the adapter is attached.
        mealTimeManager = new MeasurementSlotManager(hostActivity);
        ArrayList<MeasurementSlotConfig> measurementSlots = mealTimeManager.getAllSlots();
        TimeSlotAdapter adapter = new TimeSlotAdapter(measurementSlots);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_slot_list, container, false);
        EdgeToEdgeUtil.applyNoInsetsPadding(view.findViewById(R.id.layout_root));

        recyclerView = view.findViewById(R.id.recyclerView);
        // Declares that the RecyclerView's own size doesn't depend on the adapter's contents, so
        // item changes need not relayout the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Dividers are drawn between rows.
        DividerItemDecoration mDividerDecoration = new DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerDecoration);
        return view;
    }

    public final class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotListFragment.SlotViewHolder> {

        public final ArrayList<MeasurementSlotConfig> slots;
        /**
         * Gives code that holds the adapter, such as the click listener, a way to reach the
         * enclosing fragment.
         */
        public final TimeSlotListFragment fragment = TimeSlotListFragment.this;

        public TimeSlotAdapter(ArrayList<MeasurementSlotConfig> slots) {
            this.slots = slots;
        }

        @NonNull
        @Override
        public final TimeSlotListFragment.SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.adapter_measurement_slot_list, parent, false);
            final TimeSlotListFragment.SlotViewHolder viewHolder = new TimeSlotListFragment.SlotViewHolder(view);
            // The listener is attached once when the holder is created, not on every bind, and
            // receives both the adapter and the holder.
            viewHolder.itemView.setOnClickListener(new MeasurementSlotClickListener(this, viewHolder));
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull TimeSlotListFragment.SlotViewHolder holder, int position) {
            MeasurementSlotConfig slot = slots.get(position);
            TextView tvName = holder.nameView;
            TextView tvStatus = holder.statusView;
            tvName.setText(slot.getName());

            if (slot.isEnabled()) {
                tvStatus.setText(R.string.enable);
            } else {
                tvStatus.setText(R.string.disable);
            }
            // Both ends are reformatted to HH:mm and joined with a spaced dash, so a 07:00 start
            // and a 09:30 end show as 07:00 - 09:30.
            String time = DateFormatter.reformatTime(slot.getStartTime(), "HH:mm");
            time +=" - "+DateFormatter.reformatTime(slot.getEndTime(), "HH:mm");
            holder.timeView.setText(time);
        }

        @Override
        public final int getItemCount() {
            return slots.size();
        }
    }

    /**
     * Keeps the three row text views so that binding does not search the layout each time.
     */
    public static final class SlotViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView statusView;
        public final TextView timeView;

        public SlotViewHolder(View v) {
            super(v);
            this.nameView = v.findViewById(R.id.tvName);
            this.statusView = v.findViewById(R.id.tvStatus);
            this.timeView = v.findViewById(R.id.tvTime);
        }
    }
}
