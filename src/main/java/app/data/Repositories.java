/*
 * Gathers the table objects needed for profile and medication work, taking them from the
 * TaskExecutor that the CalendarFormatHolder base holds in calendar. Each table object is created
 * on first use and stored back on that executor, so every Repositories built later shares the same
 * instances and database. Only unitSettings is created anew for each construction.
 */
package app.data;

import android.content.ContextWrapper;

import app.chart.AppPreferences;
import app.storage.dao.MedicationIntakeTable;
import app.storage.dao.MedicationItemTable;
import app.storage.dao.MedicationTable;
import app.storage.dao.ProfileTable;
import app.storage.dao.TaskExecutor;
import app.storage.dao.TranxDao;

import com.dormevo.ui.util.CalendarFormatHolder;

public final class Repositories extends CalendarFormatHolder {

    public final ProfileTable profileTable;
    public final TranxDao tranxTable;
    public final MedicationIntakeTable medicationIntakeTable;
    public final MedicationTable medicationTable;
    public final MedicationItemTable medicationItemTable;
    public final app.chart.AppPreferences unitSettings;

    public Repositories(ContextWrapper context) {
        super(context);
        // The base class must hold a TaskExecutor in calendar; any other object makes this cast
        // throw ClassCastException.
        TaskExecutor executor = (TaskExecutor) calendar;
        if (executor.profileTable == null) {
            executor.profileTable = new ProfileTable(executor.getDatabase());
        }
        profileTable = executor.profileTable;
        if (executor.tranxTable == null) {
            executor.tranxTable = new TranxDao(executor.getDatabase());
        }
        tranxTable = executor.tranxTable;
        if (executor.medicationIntakeTable == null) {
            executor.medicationIntakeTable = new MedicationIntakeTable(executor.getDatabase());
        }
        medicationIntakeTable = executor.medicationIntakeTable;
        // The medication table comes from the executor's own getter, unlike the
        // null-check-and-create pattern used for the other tables.
        medicationTable = executor.getMedicationTable();
        if (executor.medicationItemTable == null) {
            executor.medicationItemTable = new MedicationItemTable(executor.getDatabase());
        }
        medicationItemTable = executor.medicationItemTable;
        unitSettings = new AppPreferences(context);
    }
}
