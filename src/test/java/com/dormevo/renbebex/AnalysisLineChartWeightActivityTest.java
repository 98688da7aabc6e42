/*
 * Robolectric test that opens the weight line chart from the analysis hub, checks that a day's
 * point is the mean of its readings, and checks that the shared filterOut helper narrows that mean
 * by time of day.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.util.ClockAndScreen;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisLineChartWeightActivityTest {

    @Test
    public void weightTrendFollowsTheWeightFilter() throws Exception {
        // The hub is started before the readings are saved; the chart activity built later loads
        // them.
        AnalysisCategoryActivity hub = AnalysisCategoryActivityTest.startHub();
        // lb, the unit the first start picks for this machine's country.
        AnalysisLineChartBPActivityTest.save(ClockAndScreen.today(), "07:00", t -> { t.setWeight(155.2f); t.setMeasurementSlotId(0); });
        AnalysisLineChartBPActivityTest.save(ClockAndScreen.today(), "13:00", t -> { t.setWeight(157.8f); t.setMeasurementSlotId(1); });
        hub.findViewById(R.id.btnWLine).performClick();
        AnalysisLineChartWeightActivity activity = Robolectric.buildActivity(AnalysisLineChartWeightActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();

        w4.c_2 chart = AnalysisLineChartBPActivityTest.drawnChart(activity);
        y4.h_2 weight = chart.data.sets.get(0);
        assertEquals(activity.getString(R.string.lbWeight), weight.label);
        // 156.5 is (155.2 + 157.8) / 2, the two same-day readings merged into one point.
        assertEquals(156.5f, weight.entries.get(0).y, 0.001f);

        // Unticking the afternoon chip drops the 13:00 reading in slot 1; 4 is the filter type the
        // weight chart is expected to send.
        AnalysisLineChartOtherActivityTest.filterOut(activity, 4, R.id.chipAfternoon);
        chart = AnalysisLineChartBPActivityTest.drawnChart(activity);
        assertEquals(155.2f, chart.data.sets.get(0).entries.get(0).y, 0.001f);
    }
}
