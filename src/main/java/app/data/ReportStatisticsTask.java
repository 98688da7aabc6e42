/*
 * Builds summary statistics (max, min, average and previous average) for each enabled measurement
 * between startDate and endDate. Each measure is queried from TranxDao by its column. Weight,
 * glucose and temperature come from columns holding kg, mmol/L and °C and are converted to the
 * chosen units through VitalsCalculator; oxygen, FEV1 and HRV are added as returned. The list
 * order follows the checks: weight, glucose, oxygen, temperature, FEV1, HRV.
 */
package app.data;

import android.content.Context;

import app.bloodpressure.VitalsCalculator;
import app.chart.AppPreferences;
import app.storage.dao.TranxDao;
import app.task.TaskRunner;

import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;

/** Builds the report summary statistics, converting them to the selected units. */
public final class ReportStatisticsTask implements TaskRunner.ReadTask {

    /**
     * Supplies the table, the unit settings and, through dateFormat, the context used for the
     * localized labels.
     */
    public final TranxRepository dependencies;
    /**
     * Both dates are passed unchanged to every statistic query.
     */
    public final String startDate;
    public final String endDate;

    public ReportStatisticsTask(TranxRepository dependencies, String startDate, String endDate) {
        this.dependencies = dependencies;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final Object call() {
        // Stays empty when no measure is enabled or when each enabled one reports a max of 0.
        ArrayList<ReportStatistic> statisticList = new ArrayList<>();
        TranxDao tranxDao = dependencies.tranxTable;
        AppPreferences settings = dependencies.unitSettings;
        Context context = (Context) dependencies.dateFormat;

        if (settings.isWeightEnabled()) {
            ReportStatistic stats =
                    tranxDao.getStatistic(
                            context.getString(R.string.lbWeight), "weightKg", startDate, endDate);
            // A statistic whose max is 0 is left out of the list, and conversion happens only
            // after this check.
            if (stats.getMax() != 0) {
                // All four values, avgPrev included, use the same unit code, so the current and
                // previous averages stay comparable.
                stats.setMax(
                        VitalsCalculator.toPounds(settings.getWeightUnitCode(), stats.getMax()));
                stats.setMin(
                        VitalsCalculator.toPounds(settings.getWeightUnitCode(), stats.getMin()));
                stats.setAvg(
                        VitalsCalculator.toPounds(settings.getWeightUnitCode(), stats.getAvg()));
                stats.setAvgPrev(
                        VitalsCalculator.toPounds(
                                settings.getWeightUnitCode(), stats.getAvgPrev()));
                statisticList.add(stats);
            }
        }
        if (settings.isGlucoseEnabled()) {
            ReportStatistic stats =
                    tranxDao.getStatistic(
                            context.getString(R.string.lbGlucose),
                            "glucoseMmol",
                            startDate,
                            endDate);
            if (stats.getMax() != 0) {
                // The stored mmol/L values are converted according to isGlucoseMg, matching how
                // GlucoseCategoryUpdater derives each record's glucose.
                stats.setMax(
                        VitalsCalculator.convertGlucose(stats.getMax(), settings.isGlucoseMg()));
                stats.setMin(
                        VitalsCalculator.convertGlucose(stats.getMin(), settings.isGlucoseMg()));
                stats.setAvg(
                        VitalsCalculator.convertGlucose(stats.getAvg(), settings.isGlucoseMg()));
                stats.setAvgPrev(
                        VitalsCalculator.convertGlucose(
                                stats.getAvgPrev(), settings.isGlucoseMg()));
                statisticList.add(stats);
            }
        }

        if (settings.isOxygenEnabled()) {
            String label = context.getString(R.string.lbOxygen);
            // Oxygen goes through getRoundedStatistic with a null last argument and gets no unit
            // conversion.
            ReportStatistic stats =
                    tranxDao.getRoundedStatistic(label, "oxygen", startDate, endDate, null);
            if (stats.getMax() != 0) {
                statisticList.add(stats);
            }
        }
        if (settings.isTemperatureEnabled()) {
            ReportStatistic stats =
                    tranxDao.getStatistic(
                            context.getString(R.string.lbBodyTemperature),
                            "temperatureC",
                            startDate,
                            endDate);
            if (stats.getMax() != 0) {
                // Each temperature value is converted from the °C column according to
                // isTemperatureFahrenheit.
                stats.setMax(
                        VitalsCalculator.convertTemperature(
                                stats.getMax(), settings.isTemperatureFahrenheit()));
                stats.setMin(
                        VitalsCalculator.convertTemperature(
                                stats.getMin(), settings.isTemperatureFahrenheit()));
                stats.setAvg(
                        VitalsCalculator.convertTemperature(
                                stats.getAvg(), settings.isTemperatureFahrenheit()));
                stats.setAvgPrev(
                        VitalsCalculator.convertTemperature(
                                stats.getAvgPrev(), settings.isTemperatureFahrenheit()));
                statisticList.add(stats);
            }
        }
        if (settings.isFev1Enabled()) {
            String label = context.getString(R.string.menuFev1);
            // FEV1 uses the plain getStatistic and is reported as stored.
            ReportStatistic stats = tranxDao.getStatistic(label, "fev1", startDate, endDate);
            if (stats.getMax() != 0) {
                statisticList.add(stats);
            }
        }
        if (settings.isHrvEnabled()) {
            String label = context.getString(R.string.menuHrv);
            // HRV, like oxygen, comes from the rounded query and is not converted here.
            ReportStatistic stats = tranxDao.getRoundedStatistic(label, "hrv", startDate, endDate, null);
            if (stats.getMax() != 0) {
                statisticList.add(stats);
            }
        }
        // Returned as Object to fit TaskRunner.ReadTask; the value is an ArrayList of
        // ReportStatistic.
        return statisticList;
    }
}
