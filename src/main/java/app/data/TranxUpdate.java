/*
 * Saves an edited reading over its existing tranx row, matched by rowid. It first runs
 * TranxRepository.toMetricUnits on the reading, which fills the metric fields and preferred units
 * from the entered values and the current settings. It then writes every column from the Tranx, so
 * whatever the object holds, defaults included, replaces what the row held.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.WriteTask;

import com.dormevo.renbebex.bean.Tranx;

public final class TranxUpdate implements WriteTask {
    public final TranxRepository tranxRepo;
    public final Tranx tranx;

    public TranxUpdate(TranxRepository tranxRepo, Tranx tranx) {
        this.tranxRepo = tranxRepo;
        this.tranx = tranx;
    }

    @Override
    public void run() {
        // This has to run before the ContentValues are built; otherwise weightKg, heightValueCm,
        // glucoseMmol and temperatureC would be written from old values that no longer match the
        // entered weight, height, glucose and temperature. For a reading entered as 126 mg/dL,
        // glucoseMmol becomes 7.0 here, and both columns are stored.
        TranxRepository.toMetricUnits(tranxRepo, tranx);
        ContentValues values = new ContentValues();
        values.put("sys", Integer.valueOf(tranx.getSys()));
        values.put("dia", Integer.valueOf(tranx.getDia()));
        values.put("pulse", Integer.valueOf(tranx.getPulse()));
        // Each measure is stored twice, as a metric value and as entered, together with the unit
        // it was entered in; the load methods of TranxRepository convert the metric value back for
        // display.
        values.put("weightKg", Float.valueOf(tranx.getWeightKg()));
        values.put("weight", Float.valueOf(tranx.getWeight()));
        values.put("preferredWeightUnit", tranx.getPreferredWeightUnit());
        values.put("heightValueCm", Float.valueOf(tranx.getHeightValueCm()));
        values.put("heightValue", Float.valueOf(tranx.getHeightValue()));
        values.put("preferredHeightUnit", tranx.getPreferredHeightUnit());
        values.put("ageValue", Integer.valueOf(tranx.getAgeValue()));
        values.put("bmi", Float.valueOf(tranx.getBmi()));
        values.put("bfp", Float.valueOf(tranx.getBfp()));
        values.put("glucoseMmol", Float.valueOf(tranx.getGlucoseMmol()));
        values.put("glucose", Float.valueOf(tranx.getGlucose()));
        values.put("preferredGlucoseUnit", tranx.getPreferredGlucoseUnit());
        values.put("oxygen", Integer.valueOf(tranx.getOxygen()));
        values.put("temperatureC", Float.valueOf(tranx.getTemperatureC()));
        values.put("temperature", Float.valueOf(tranx.getTemperature()));
        values.put("preferredTemperatureUnit", tranx.getPreferredTemperatureUnit());
        values.put("fev1", Float.valueOf(tranx.getFev1()));
        values.put("hrv", Integer.valueOf(tranx.getHrv()));
        values.put("siteId", Integer.valueOf(tranx.getSiteId()));
        values.put("positionId", Integer.valueOf(tranx.getPositionId()));
        values.put("note", tranx.getNote());
        values.put("tranxDate", tranx.getTranxDate());
        values.put("tranxTime", tranx.getTranxTime());
        values.put("tagIds", tranx.getTagIds());
        values.put("categoryId", Integer.valueOf(tranx.getCategoryId()));
        values.put("categoryIdGlucose", Integer.valueOf(tranx.getCategoryIdGlucose()));
        values.put("categoryIdOxygen", Integer.valueOf(tranx.getCategoryIdOxygen()));
        values.put("categoryIdWeight", Integer.valueOf(tranx.getCategoryIdWeight()));
        values.put("arrhythmia", Boolean.valueOf(tranx.isArrhythmia()));
        values.put("afib", Boolean.valueOf(tranx.isAfib()));
        // The flag written here is whatever the Tranx object carries, so a value set earlier
        // through TranxIgnoreUpdate survives only if the object was loaded after that change.
        values.put("ignoreCalculation", Boolean.valueOf(tranx.isIgnoreCalculation()));
        values.put("measurementSlotId", Integer.valueOf(tranx.getMeasurementSlotId()));
        values.put("medTaken", Integer.valueOf(tranx.getMedTaken()));
        values.put("lastMedTime", tranx.getLastMedTime());
        values.put("lastMedSnapshotType", Integer.valueOf(tranx.getLastMedSnapshotType()));
        values.put("lastMedSnapshot", tranx.getLastMedSnapshot());
        values.put("profileId", Integer.valueOf(tranx.getProfileId()));
        ((SQLiteDatabase) tranxRepo.tranxTable.database).update("tranx", values,
            "rowid=" + tranx.getId(), null);
    }
}
