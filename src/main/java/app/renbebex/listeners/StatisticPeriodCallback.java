/*
 * Applies a period picked in PeriodChooseDialog to the statistics screen: the period code and its
 * start and end dates go into the activity's fields, the chip shows the period's name, then the
 * pages are rebuilt.
 */
package app.renbebex.listeners;

import app.renbebex.dialog.PeriodChooseDialog;
import app.renbebex.util.PeriodFormatter;

import com.dormevo.renbebex.AnalysisStatisticActivity;

/**
 * The period chosen for the statistics screen: stored, shown on the chip, pages rebuilt.
 */
public final class StatisticPeriodCallback implements PeriodChooseDialog.PeriodListener {
    public final AnalysisStatisticActivity activity;

    public StatisticPeriodCallback(AnalysisStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPeriodSelected(int period, String startDate, String endDate) {
        activity.periodType = period;
        activity.startDate = startDate;
        activity.endDate = endDate;
        // A code outside the chooser's list is named as a custom range.
        activity.periodChip.setText(PeriodFormatter.getPeriodName(activity, period));
        activity.recreatePager();
    }
}
