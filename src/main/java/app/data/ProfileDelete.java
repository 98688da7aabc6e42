/*
 * Removes a profile together with every row linked to it by profileId: the profile row itself, its
 * readings in tranx, its MEDICATION_INTAKE rows, and its medications with their items. run issues
 * the deletes one after another on the shared database. Medication items are cleared one
 * medication at a time before the MEDICATION rows are removed.
 */
package app.data;

import app.util.NumberConcat;

import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.WriteTask;

import com.dormevo.renbebex.bean.Medication;

import java.util.List;

public final class ProfileDelete implements WriteTask {
    public final Repositories repositories;
    public final long profileId;

    public ProfileDelete(Repositories repositories, long profileId) {
        this.repositories = repositories;
        this.profileId = profileId;
    }

    @Override
    public void run() {
        ((SQLiteDatabase) repositories.profileTable.database).delete("profile",
            NumberConcat.prefixed(profileId, "id="), null);
        ((SQLiteDatabase) repositories.tranxTable.database).delete("tranx",
            NumberConcat.prefixed(profileId, " profileId="), null);
        ((SQLiteDatabase) repositories.medicationIntakeTable.database).delete("MEDICATION_INTAKE",
            NumberConcat.prefixed(profileId, " profileId="), null);
        deleteMedications(profileId);
    }

    /**
     * Items are found by medication id, not by profile, so the medications are read first to learn
     * their ids; deleting the MEDICATION rows before this loop would leave their items with no way
     * to reach them.
     */
    private void deleteMedications(long profileId) {
        String medicationSelection = "profileId=" + profileId;
        final List<Medication> medications = repositories.medicationTable
            .queryMedications(medicationSelection);
        for (Medication medication : medications) {
            repositories.medicationItemTable.deleteByMedicationId(medication.getId());
        }
        ((SQLiteDatabase) repositories.medicationTable.database).delete("MEDICATION",
            NumberConcat.prefixed(profileId, " profileId="), null);
    }
}
