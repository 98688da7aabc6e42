/*
 * Click handler for a time-slot row: it finds the slot at the holder's current position in the
 * adapter's list and opens MeasurementSlotAddActivity for it through the fragment's result
 * launcher.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.MeasurementSlotAddActivity;
import com.dormevo.health.bean.MeasurementSlotConfig;

public final class MeasurementSlotClickListener implements View.OnClickListener {

    public final TimeSlotListFragment.TimeSlotAdapter adapter;
    public final TimeSlotListFragment.SlotViewHolder positionProvider;

    public MeasurementSlotClickListener(
            TimeSlotListFragment.TimeSlotAdapter adapter,
            TimeSlotListFragment.SlotViewHolder positionProvider
    ) {
        this.adapter = adapter;
        this.positionProvider = positionProvider;
    }

    @Override
    public final void onClick(View v) {
        TimeSlotListFragment frag = adapter.fragment;
        // The position is read at click time rather than bind time, so it follows rows that moved
        // after binding.
        int index = positionProvider.getPosition();
        // NO_POSITION means the holder has no slot at this moment, so the tap does nothing.
        if (index == RecyclerView.NO_POSITION) {
            return;
        }

        MeasurementSlotConfig slot = adapter.slots.get(index);
        Intent i = new Intent(frag.hostActivity, MeasurementSlotAddActivity.class);
        Bundle b = new Bundle();
        // The slot travels to the activity as a Parcelable under the key bean.
        b.putParcelable("bean", slot);
        i.putExtras(b);
        frag.launcher.launch(i);
    }
}
