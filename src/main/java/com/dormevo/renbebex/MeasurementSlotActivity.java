package com.dormevo.renbebex;

import android.os.Bundle;

import activity.ToolbarActivity;
import app.ui.TimeSlotListFragment;

import com.dormevo.lite.renbebex.R;

/**
 * Settings screen listing the four measurement time slots; a tap opens MeasurementSlotAddActivity.
 */
public class MeasurementSlotActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        setTitle(R.string.titleMeasurementSlot);
        // After recreation the fragment manager restores the list fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TimeSlotListFragment())
                    .commit();
        }
    }
}
