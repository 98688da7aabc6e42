/*
 * Holds the two tables that medication tasks write to: the medication table taken from the shared
 * registry, and the plan table, which the registry caches so that every dao built later reuses the
 * same instance.
 */
package app.data;

import android.content.Context;

import app.storage.dao.MedicationItemTable;
import app.storage.dao.MedicationTable;
import app.storage.dao.TaskExecutor;

import com.dormevo.ui.util.CalendarFormatHolder;

public final class MedicationDao extends CalendarFormatHolder {

    public final MedicationTable medicationStore;
    public final MedicationItemTable planStore;

    public MedicationDao(Context context) {
        super(context);
        medicationStore = ((TaskExecutor) calendar).getMedicationTable();
        TaskExecutor registry = (TaskExecutor) calendar;
        // The table is created once and shared
        if (registry.medicationItemTable == null) {
            registry.medicationItemTable = new MedicationItemTable(registry.getDatabase());
        }
        planStore = registry.medicationItemTable;
    }
}
