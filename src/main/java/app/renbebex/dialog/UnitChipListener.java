/*
 * Converts the height held by a HeightPickerDialog when the user switches the unit chip. It also
 * updates the unit string and shows the matching pickers.
 */
package app.renbebex.dialog;

import android.view.View;

import app.renbebex.util.FloatRounder;
import app.bloodpressure.VitalsCalculator;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public final class UnitChipListener implements ChipGroup.OnCheckedStateChangeListener {
    public final HeightPickerDialog owner;

    public UnitChipListener(HeightPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // An empty list, meaning no chip is checked, leaves unit and height unchanged. Otherwise
        // only the first checked id is used.
        if (!checkedIds.isEmpty()) {
            var checkedId = checkedIds.get(0);

            var this_ = owner;

            if (checkedId == R.id.chipInch) {
                this_.unit = "0";
                // The centimetre value is divided by 2.54 and passed through FloatRounder.round
                // and an int cast: 180 cm gives 70.87 before rounding, which shows as 5 ft 11 in.
                this_.height = (int) FloatRounder.round(0, (this_.height / 2.54f));
                this_.showFeetInches();
            } else {
                this_.unit = "1";
                // Any chip other than the inch chip is treated as centimetres, and the current
                // inch value is converted through VitalsCalculator.
                this_.height = VitalsCalculator.toCentimeters(this_.height, true);
                this_.feetInchLayout.setVisibility(View.GONE);
                this_.cmLayout.setVisibility(View.VISIBLE);
                this_.cmPicker.setValue(Math.round(this_.height));
            }
        }
    }
}
