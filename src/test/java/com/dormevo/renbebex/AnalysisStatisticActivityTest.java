/*
 * Robolectric test for the blood-pressure summary page opened from the analysis hub. The page
 * shows the days with readings out of the period's days, and a max/min/average row per value with
 * the previous period's average. After the page loads, the test waits on the background executor
 * of each live StatisticFragment and keeps the one whose index matches the pager's position. row
 * binds a fresh view holder and joins its five columns with spaces, which gives the expected
 * strings.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import app.ui.StatisticFragment;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalysisStatisticActivityTest {

    @Test
    public void showsDaysAndMaxMinAvgWithThePreviousAverage() throws Exception {
        // The previous-average column appears only with this preference on.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefAnalysisPreviousAvg", true).commit();
        LocalDate today = LocalDate.parse(ClockAndScreen.today());
        HomeClassicActivityTest.saveReading(120, 80, today.toString(), "07:00");
        HomeClassicActivityTest.saveReading(140, 90, today.toString(), "19:00");
        // Yesterday's reading is in the same 7-day period, so two days count as measured.
        HomeClassicActivityTest.saveReading(151, 100, today.minusDays(1).toString(), "07:00");
        // An ignored reading counts nowhere; a pulse-only one adds no zeros to sys/dia.
        AnalysisLineChartBPActivityTest.save(today.toString(), "12:00", t -> { t.setSys(210); t.setDia(130); t.setIgnoreCalculation(true); });
        AnalysisLineChartBPActivityTest.save(today.toString(), "13:00", t -> t.setPulse(70));
        // Last period's only reading.
        HomeClassicActivityTest.saveReading(110, 70, today.minusDays(10).toString(), "07:00");

        AnalysisCategoryActivity hub = AnalysisCategoryActivityTest.startHub();
        hub.findViewById(R.id.btnBPSumm).performClick();
        AnalysisStatisticActivity activity = Robolectric.buildActivity(AnalysisStatisticActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StatisticFragment page = null;
        // The pager can keep neighbouring pages alive; each one with a view is waited on and only
        // the current one is kept; if none matches, page stays null and the checks below throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticFragment && f.getView() != null) {
                StatisticFragment s = (StatisticFragment) f;
                s.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
                if (activity.getCurrentPosition() == s.pageIndex) {
                    page = s;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Today and yesterday have readings, out of a 7-day period.
        assertEquals("2", page.tvMeasureDay.getText().toString());
        assertEquals("7", page.tvTotalDay.getText().toString());
        LinearLayout cards = page.layoutStatistic;
        View overall = cards.getChildAt(0);
        assertEquals(activity.getString(R.string.lbOverall),
                ((TextView) overall.findViewById(R.id.tvName)).getText().toString());
        RecyclerView rows = overall.findViewById(R.id.rvStatistic);
        assertEquals(3, rows.getAdapter().getItemCount());
        // name, max, min, average, previous period's average
        assertEquals("Systolic 151 120 137 110", row(rows, 0));
        // Dia: max 100, min 80, mean (80 + 90 + 100) / 3 = 90, previous 70 from the 10-day-old
        // reading.
        assertEquals("Diastolic 100 80 90 70", row(rows, 1));
        // Pulse was measured once this period and never in the last one.
        assertEquals("Pulse 70 70 70 0", row(rows, 2));
    }

    static String row(RecyclerView rows, int position) {
        // A fresh holder of view type 0 is bound directly, so any row can be read without a layout
        // pass.
        RecyclerView.ViewHolder h = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(h, position);
        return text(h, R.id.tvName) + " " + text(h, R.id.tvMax) + " " + text(h, R.id.tvMin)
                + " " + text(h, R.id.tvAvg) + " " + text(h, R.id.tvAvgPrev);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
