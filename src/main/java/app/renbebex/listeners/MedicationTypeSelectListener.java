/*
 * Stores the clicked row's position as the medication's type in AddMedicationActivity. Type values
 * therefore follow the list order, for example the third item sets type 2.
 */
package app.renbebex.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dormevo.renbebex.AddMedicationActivity;

public final class MedicationTypeSelectListener implements AdapterView.OnItemClickListener {
    public final AddMedicationActivity activity;

    public MedicationTypeSelectListener(AddMedicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> p, View v, int pos, long id) {
        activity.medication.setType(pos);
    }

}
