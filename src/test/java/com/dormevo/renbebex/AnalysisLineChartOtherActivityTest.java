/*
 * Robolectric tests for the glucose and SpO2 line charts, which are reached only through the type
 * toggle on the BP chart. open seeds readings through a callback handed to the BP test's opener,
 * checks a type button and builds the activity that toggle started, so the intent extras are kept.
 * filterOut opens the filter screen from the chart's menu and hands the saved result back to the
 * chart; the weight chart test reuses it. Each test reads the drawn chart's data sets and compares
 * daily averages before and after a change.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import chart.ChartPagerActivity;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AnalysisLineChartOtherActivityTest {

    /** Opens the glucose or SpO2 chart from the BP chart's type toggle. */
    static AnalysisLineChartOtherActivity open(int typeButton, Runnable seed) {
        // The seed callback runs inside the BP opener, so the readings exist before either chart
        // loads its data.
        AnalysisLineChartBPActivity bp = AnalysisLineChartBPActivityTest.open(seed);
        ((MaterialButtonToggleGroup) bp.findViewById(R.id.toggleGroupType)).check(typeButton);
        // The toggle starts a new activity rather than redrawing; building it from the queued
        // intent keeps whatever extras the BP chart put in it.
        return Robolectric.buildActivity(AnalysisLineChartOtherActivity.class,
                shadowOf(bp).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the chart's filter from its menu, unticks one time-of-day chip and saves; the chart
     * receives the result.
     */
    static void filterOut(ChartPagerActivity chart, int filterType, int timeChip) {
        shadowOf(chart).clickMenuItem(R.id.menuFilter);
        // Taking the request removes it from the queue, so the peek below sees only what was
        // started after it.
        ShadowActivity.IntentForResult request = shadowOf(chart).getNextStartedActivityForResult();
        // The filter screen opens once.
        ShadowActivity.IntentForResult next = shadowOf(chart).peekNextStartedActivityForResult();
        assertTrue(next == null || !FilterActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        // The -1 default makes a missing extra fail here instead of matching.
        assertEquals(filterType, request.intent.getIntExtra("filterType", -1));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        ((Chip) filter.findViewById(timeChip)).setChecked(false);
        // Saving sets the filter's result intent, which is read back on the next line.
        shadowOf(filter).clickMenuItem(R.id.menuSave);
        // Delivering the result to the chart with RESULT_OK is what makes it reload, so the next
        // drawnChart call sees the filtered data.
        shadowOf(chart).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void glucoseTrendFollowsTheLineChartFilter() throws Exception {
        // commit writes the flag at once, so glucose is enabled by the time the chart is built.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefGlucoseEnable", true).commit();
        // mg/dL, the unit the first start picks for this machine's country.
        AnalysisLineChartOtherActivity activity = open(R.id.btnGlucose, () -> {
            AnalysisLineChartBPActivityTest.save(ClockAndScreen.today(), "07:00", t -> { t.setGlucose(94); t.setMeasurementSlotId(0); });
            AnalysisLineChartBPActivityTest.save(ClockAndScreen.today(), "20:00", t -> { t.setGlucose(133); t.setMeasurementSlotId(2); });
            // This BP-only reading must not enter the glucose average: counted as zero it would
            // give (94 + 133 + 0) / 3 = 75.67 instead of 113.5.
            AnalysisLineChartBPActivityTest.save(ClockAndScreen.today(), "12:00", t -> { t.setSys(120); t.setDia(80); });
        });

        w4.c_2 chart = AnalysisLineChartBPActivityTest.drawnChart(activity);
        // Only the glucose set is drawn, with no set for the BP values.
        assertEquals(1, chart.data.sets.size());
        y4.h_2 glucose = chart.data.sets.get(0);
        assertEquals(activity.getString(R.string.lbGlucose), glucose.label);
        assertEquals(1, glucose.entries.size());
        // 113.5 is (94 + 133) / 2, the two same-day readings merged into one point.
        assertEquals(113.5f, glucose.entries.get(0).y, 0.001f);

        // Unticking the night chip drops the 20:00 reading in slot 2, leaving the 07:00 value 94
        // alone.
        filterOut(activity, 3, R.id.chipNight);
        chart = AnalysisLineChartBPActivityTest.drawnChart(activity);
        assertEquals(94f, chart.data.sets.get(0).entries.get(0).y, 0.001f);
    }

    @Test
    public void spo2TrendDrawsTheDailyAverageWithThePreviousPeriod() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefOxygenEnable", true).commit();
        java.time.LocalDate today = java.time.LocalDate.parse(ClockAndScreen.today());
        AnalysisLineChartOtherActivity activity = open(R.id.btnOxygen, () -> {
            AnalysisLineChartBPActivityTest.save(today.toString(), "07:00", t -> t.setOxygen(95));
            AnalysisLineChartBPActivityTest.save(today.toString(), "20:00", t -> t.setOxygen(98));
            // This reading falls outside the current period and feeds only the comparison line.
            AnalysisLineChartBPActivityTest.save(today.minusDays(8).toString(), "07:00", t -> t.setOxygen(91));
        });
        // Ticking the compare box adds the previous period as a second data set.
        activity.compareCheck.setChecked(true);

        w4.c_2 chart = AnalysisLineChartBPActivityTest.drawnChart(activity);
        assertEquals(2, chart.data.sets.size());
        assertEquals(activity.getString(R.string.lbOxygen), chart.data.sets.get(0).label);
        // 97 is the day's mean (95 + 98) / 2 = 96.5 rounded to a whole number, as the zero
        // tolerance requires.
        assertEquals(97f, chart.data.sets.get(0).entries.get(0).y, 0f);
        y4.h_2 previous = chart.data.sets.get(1);
        // The previous-period line is told apart by its compare colour, not by its label.
        assertEquals(activity.getColor(R.color.compare_oxygen), previous.color);
        assertEquals(91f, previous.entries.get(0).y, 0f);
        // 8 days back is one slot before today's.
        assertEquals(chart.data.sets.get(0).entries.get(0).x - 1, previous.entries.get(0).x, 0f);
    }
}
