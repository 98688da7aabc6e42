/*
 * Reads the fragment's profile, chart filter and period dates to build one where clause, plus a
 * second one for an earlier range when a setting is on. It then counts the distinct dates with
 * readings and fills an ordered map of card title to statistics, and finally posts one runnable to
 * the main looper that writes the counts and builds the cards. Both threads work from the same
 * fragment's fields.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.bloodpressure.MeasurementSlotManager;
import app.calendar.DateRanges;
import app.data.ReportStatisticsTask;
import app.data.TranxRepository;
import app.renbebex.util.BpHelper;
import app.task.TaskRunner;
import app.ui.StatisticFragment;

import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works out one statistics page off the main thread: the days with readings, the blood pressure
 * figures overall (when more than one measurement slot is on) and per slot, and the other
 * measures; then shows them as cards on the main thread.
 */
public final class StatisticLoadTask implements Runnable {
    public final int type;
    public final StatisticFragment fragment;

    public StatisticLoadTask(int type, StatisticFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StatisticFragment f = fragment;
        TranxRepository repository = f.dbHelper;
        // Every query below uses this clause: the profile's id, the chart filter, and the shown
        // period's start and end.
        String main = BpHelper.buildWhereClause(f.profile.getId(), f.chartFilter, f.formattedStart, f.formattedEnd);
        String previous = null;
        // The previous period's average is asked for only when the setting is on.
        if (f.preferenceStore.preferences.getBoolean("prefAnalysisPreviousAvg", false)) {
            // range[0] and range[1] bound the comparison range; with the setting off, previous
            // stays null and the queries receive null.
            String[] range = DateRanges.getDateRange(f.activity, 7, -1, f.formattedStart, f.formattedEnd);
            previous = BpHelper.buildWhereClause(f.profile.getId(), f.chartFilter, range[0], range[1]);
        }
        // A set counts each date once: three readings on one date and one on another give 2
        // measured days.
        HashSet<String> days = new HashSet<>();
        for (Tranx tranx : repository.loadTranx(main, null)) {
            days.add(tranx.getTranxDate());
        }
        // Insertion order is card order: overall, then the enabled slots in order, then other
        // measures; two cards with one title keep only the later list.
        Map<String, List<ReportStatistic>> cards = new LinkedHashMap<>();
        List<MeasurementSlotConfig> slots = new MeasurementSlotManager(f.activity).getEnabledSlots();
        // With zero or one enabled slot there is no overall card.
        if (slots.size() > 1) {
            cards.put(f.resources.getString(R.string.lbOverall), repository.loadReportStatistics(main, previous, null));
        }
        for (MeasurementSlotConfig slot : slots) {
            // The slot's id is added as an extra condition, e.g. id 2 appends " and
            // (measurementSlotId=2) ".
            cards.put(slot.getName(), repository.loadReportStatistics(main, previous,
                " and (measurementSlotId=" + slot.getId() + ") "));
        }
        cards.put(f.resources.getString(R.string.otherMeasurement),
            (List<ReportStatistic>) TaskRunner.run(new ReportStatisticsTask(repository, main, previous)));
        int measuredDays = days.size();
        new Handler(Looper.getMainLooper()).post(() -> {
            // The view may be gone by the time this runs; then nothing is touched.
            if (f.getView() == null) {
                return;
            }
            f.tvMeasureDay.setText(String.valueOf(measuredDays));
            f.tvTotalDay.setText(String.valueOf(f.dayCount));
            // Old cards are cleared first, so a reload replaces them instead of adding to them.
            f.layoutStatistic.removeAllViews();
            boolean empty = true;
            for (Map.Entry<String, List<ReportStatistic>> card : cards.entrySet()) {
                // Empty lists get no card, so the empty view shows only when every list is empty;
                // each card receives its own copy of the list.
                if (!card.getValue().isEmpty()) {
                    f.addStatisticCard(card.getKey(), new ArrayList<>(card.getValue()));
                    empty = false;
                }
            }
            f.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        });
    }
}
