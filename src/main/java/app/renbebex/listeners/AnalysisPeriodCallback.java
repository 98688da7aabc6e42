/*
 * Copies the period type and dates chosen in PeriodChooseDialog into the pie screen, relabels the
 * period chip and rebuilds the pages.
 */
package app.renbebex.listeners;

import app.renbebex.dialog.PeriodChooseDialog;
import app.renbebex.util.PeriodFormatter;

import com.dormevo.renbebex.AnalysisPieChartActivity;

/**
 * The period chosen for the category pie screen: stored, shown on the chip, pages rebuilt.
 */
public final class AnalysisPeriodCallback implements PeriodChooseDialog.PeriodListener {
    public final AnalysisPieChartActivity activity;

    public AnalysisPeriodCallback(AnalysisPieChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPeriodSelected(int period, String startDate, String endDate) {
        activity.periodType = period;
        activity.startDate = startDate;
        activity.endDate = endDate;
        activity.periodChip.setText(PeriodFormatter.getPeriodName(activity, period));
        // Runs last, once the period and both dates are already stored on the activity.
        activity.recreatePager();
    }
}
