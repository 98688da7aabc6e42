/*
 * Gives access to readings (tranx rows) and converts their measurements between the stored metric
 * values and the units chosen in AppPreferences. Reads run through TaskRunner.run as ReadTasks and
 * return readings with their display fields filled in. Writes, such as category assignment and
 * saving through the save listener, are queued on the TaskExecutor held in calendar. toMetricUnits
 * does the opposite conversion on a reading before it is stored, as TranxUpdate does.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.bloodpressure.BpClassifier;
import app.bloodpressure.VitalsCalculator;
import app.renbebex.util.FloatRounder;
import app.chart.AppPreferences;
import app.storage.dao.TaskExecutor;
import app.storage.dao.TranxDao;
import app.task.TaskRunner;
import app.task.TaskRunner.ReadTask;
import app.task.TaskRunner.WriteTask;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.CalendarFormatHolder;

import java.util.ArrayList;
import java.util.List;

public final class TranxRepository extends CalendarFormatHolder {
    public final TranxDao tranxTable;
    public final AppPreferences unitSettings;
    /** Stores each new reading; RecordAddActivity calls it after toMetricUnits. */
    public final SaveListener saveListener;

    /**
     * Callback that receives a reading to be stored; the instance built in the constructor passes
     * it to tranxTable.addTranx on the executor.
     */
    public interface SaveListener {
        void onSaved(Tranx tranx);
    }

    public TranxRepository(Context context) {
        super(context);
        // calendar from the base must be a TaskExecutor; the tranx table object is created there
        // once and shared with the other repositories.
        TaskExecutor executor = (TaskExecutor) calendar;
        if (executor.tranxTable == null) {
            executor.tranxTable = new TranxDao(executor.getDatabase());
        }
        tranxTable = executor.tranxTable;
        unitSettings = new AppPreferences(context);
        // The insert is queued like every other write, so a later read sees the new row.
        saveListener = tranx -> executor.execute(() -> tranxTable.addTranx(tranx));
    }

    /**
     * Recomputes categoryId for every reading, queried with no selection, from its sys and dia
     * through BpClassifier, and writes each row back one at a time; the method returns at once
     * because the work is queued as a WriteTask.
     */
    public void assignCategories() {
        ((TaskExecutor) calendar).execute(new WriteTask() {
            @Override
            public void run() {
                // The holder's dateFormat field is cast to Context, here for the classifier and in
                // loadReportStatistics for string resources.
                BpClassifier bpClassifier = new BpClassifier((Context) dateFormat);
                List<Tranx> list = tranxTable.queryTranxList(null, null);
                for (Tranx tranx : list) {
                    int categoryId = bpClassifier.classify(tranx.getSys(),
                        tranx.getDia());
                    tranx.setCategoryId(categoryId);
                    ContentValues values = new ContentValues();
                    values.put("categoryId", Integer.valueOf(tranx.getCategoryId()));
                    ((SQLiteDatabase) tranxTable.database).update("tranx", values,
                        "rowid=" + tranx.getId(), null);
                }
            }
        });
    }

    /**
     * Loads readings matching selection and groupBy, waiting for the result through
     * TaskRunner.run. It then fills each reading's display height, weight, glucose and temperature
     * from the stored metric fields, converted according to the current unit settings.
     */
    public List<Tranx> loadTranx(final String selection, final String groupBy) {
        return (List<Tranx>) TaskRunner.run(new ReadTask() {
            @Override
            public Object call() {
                List<Tranx> list = tranxTable.queryTranxList(selection, groupBy);
                for (Tranx tranx : list) {
                    // d is only the 0 used to test for an empty height. Example: in inch mode 170
                    // cm becomes 170 / 2.54 ≈ 66.93 before FloatRounder.round(0, …); in cm mode
                    // 170 is only rounded, and a height of 0 stays 0.
                    float heightValue = tranx.getHeightValueCm(), d = 0;
                    boolean isHeightInch = unitSettings.isHeightInch();
                    if (heightValue != d) {
                        if (isHeightInch) {
                            heightValue = FloatRounder.round(0, heightValue / 2.54f);
                        } else {
                            heightValue = FloatRounder.round(0, heightValue);
                        }
                    }
                    tranx.setHeightValue(heightValue);
                    // The stored kilograms and the weight unit code are passed to
                    // VitalsCalculator.toPounds, and its result becomes the displayed weight.
                    float weight = tranx.getWeightKg();
                    weight = VitalsCalculator.toPounds(unitSettings.getWeightUnitCode(),
                        weight);
                    tranx.setWeight(weight);
                    float glucoseMmol = tranx.getGlucoseMmol();
                    float glucose = VitalsCalculator.convertGlucose(glucoseMmol,
                        unitSettings.isGlucoseMg());
                    tranx.setGlucose(glucose);
                    float temperatureC = tranx.getTemperatureC();
                    float temperature = VitalsCalculator.convertTemperature(temperatureC,
                        unitSettings.isTemperatureFahrenheit());
                    tranx.setTemperature(temperature);
                }
                return list;
            }
        });
    }

    /**
     * Does the same conversion as loadTranx, but appends " and ignoreCalculation = 0" to
     * selection, which drops readings flagged through TranxIgnoreUpdate. For that reason selection
     * must be a non-empty condition that can be joined with "and".
     */
    public List<Tranx> loadTranxForCalculation(final String selection, final String groupBy) {
        return (List<Tranx>) TaskRunner.run(new ReadTask() {
            @Override
            public Object call() {
                List<Tranx> list = tranxTable.queryTranxList(
                    selection + " and ignoreCalculation = 0", groupBy);
                for (Tranx tranx : list) {
                    float heightValue = tranx.getHeightValueCm(), d = 0;
                    boolean isHeightInch = unitSettings.isHeightInch();
                    if (heightValue != d) {
                        if (isHeightInch) {
                            heightValue = FloatRounder.round(0, heightValue / 2.54f);
                        } else {
                            heightValue = FloatRounder.round(0, heightValue);
                        }
                    }
                    tranx.setHeightValue(heightValue);
                    float weight = tranx.getWeightKg();
                    weight = VitalsCalculator.toPounds(unitSettings.getWeightUnitCode(),
                        weight);
                    tranx.setWeight(weight);
                    float glucoseMmol = tranx.getGlucoseMmol();
                    float glucose = VitalsCalculator.convertGlucose(glucoseMmol,
                        unitSettings.isGlucoseMg());
                    tranx.setGlucose(glucose);
                    float temperatureC = tranx.getTemperatureC();
                    float temperature = VitalsCalculator.convertTemperature(temperatureC,
                        unitSettings.isTemperatureFahrenheit());
                    tranx.setTemperature(temperature);
                }
                return list;
            }
        });
    }

    /**
     * Builds the statistics for a report between from and to. Systolic comes first; diastolic, and
     * pulse when pulse is enabled in the settings, are added only when the systolic max is above
     * 0. With no systolic data the list is empty.
     */
    public List<ReportStatistic> loadReportStatistics(final String title, final String from,
        final String to) {
        return (List<ReportStatistic>) TaskRunner.run(new ReadTask() {
            @Override
            public Object call() {
                List<ReportStatistic> list = new ArrayList<>();
                String sysLabel = ((Context) dateFormat).getString(R.string.lbSystolic);
                String sysColumn = "sys";
                ReportStatistic sysStat = tranxTable.getRoundedStatistic(sysLabel,
                    sysColumn, title, from, to);
                if (sysStat.getMax() > 0) {
                    list.add(sysStat);
                    String diaLabel = ((Context) dateFormat).getString(R.string.lbDiastolic);
                    String diaColumn = "dia";
                    ReportStatistic diaStat = tranxTable.getRoundedStatistic(diaLabel,
                        diaColumn, title, from, to);
                    // Diastolic is added without checking its own max, so it appears whenever
                    // systolic does.
                    list.add(diaStat);
                    if (unitSettings.isPulseEnabled()) {
                        String pulseLabel = ((Context) dateFormat).getString(R.string.lbPulse);
                        String pulseColumn = "pulse";
                        ReportStatistic pulseStat = tranxTable.getRoundedStatistic(pulseLabel,
                            pulseColumn, title, from, to);
                        // A pulse statistic whose max is 0 is left out, so once systolic is
                        // present the list holds two or three entries.
                        if (pulseStat.getMax() > 0) {
                            list.add(pulseStat);
                        }
                    }
                }

                return list;
            }
        });
    }

    // Converts the entered values to the stored metric units and records the preferred unit.
    public static void toMetricUnits(TranxRepository tranxRepo, Tranx tranx) {
        AppPreferences unitSettings = tranxRepo.unitSettings;
        // Each of the four blocks runs only for a non-zero entered value; a 0 leaves that metric
        // field and preferred unit as they were. The entered values are not changed, so both forms
        // stay on the reading.
        if (tranx.getHeightValue() != 0) {
            float heightCm = VitalsCalculator.toCentimeters(tranx.getHeightValue(),
                unitSettings.isHeightInch());
            tranx.setHeightValueCm(heightCm);
            tranx.setPreferredHeightUnit(unitSettings.getHeightUnit());
        }

        if (tranx.getWeight() != 0) {
            float weight = VitalsCalculator.toKilograms(unitSettings.getWeightUnitCode(),
                tranx.getWeight());
            tranx.setWeightKg(weight);
            String weightUnitCode = unitSettings.getWeightUnitCode();
            // Unit code "0" records "lb", "2" records "st", and any other code, null included,
            // records "kg".
            tranx.setPreferredWeightUnit("0".equals(weightUnitCode) ? "lb"
                : "2".equals(weightUnitCode) ? "st" : "kg");
        }
        if (tranx.getGlucose() != 0) {
            float glucoseMmol = tranx.getGlucose();
            if (glucoseMmol != 0 && unitSettings.isGlucoseMg()) {
                // Example: 126 mg/dL gives 126 / 18 = 7.0 mmol/L; in mmol/L mode the value is kept
                // unchanged.
                glucoseMmol = glucoseMmol / 18;
            }
            tranx.setGlucoseMmol(glucoseMmol);
            tranx.setPreferredGlucoseUnit(unitSettings.isGlucoseMg() ? "mg/dL" : "mmol/L");
        }
        if (tranx.getTemperature() != 0) {
            float temperatureC = tranx.getTemperature();
            if (temperatureC != 0 && unitSettings.isTemperatureFahrenheit()) {
                // Example: 98.6 °F gives (98.6 − 32) × 5 / 9 ≈ 37.0 °C; a Celsius entry passes
                // through unchanged.
                temperatureC = (temperatureC - 32) * 5 / 9;
            }
            tranx.setTemperatureC(temperatureC);
            tranx.setPreferredTemperatureUnit(
                unitSettings.isTemperatureFahrenheit() ? "\u00b0F" : "\u00b0C");
        }
    }
}
