/*
 * Tests the blood-pressure line chart: the data sets it builds from stored readings, the pixels it
 * draws, the previous-period comparison, the weight line and the tap marker. Readings are stored
 * through the repository's save listener after toMetricUnits. open() runs the seeding after the
 * hub has started and before the chart screen is built. drawnChart waits on the page's executor
 * and idles the main looper on both sides, then takes the first child of the chart layout. Native
 * graphics mode lets the test read real pixels from the drawn bitmap.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import app.util.ClockAndScreen;
import app.bloodpressure.BpClassifier;
import app.chart.BpLineChart;
import app.data.TranxRepository;
import app.ui.ChartFragment;
import chart.ChartPagerActivity;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.dormevo.renbebex.bean.Tranx;

import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisLineChartBPActivityTest {

    /** The chart of the page on screen, once its load has run. */
    static w4.c_2 drawnChart(ChartPagerActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The page's executor is read by reflection from its public field executor. An empty task
        // is submitted and waited on for up to ten seconds, and get throws TimeoutException if it
        // does not complete.
        ChartFragment page = (ChartFragment) activity.getFragment(activity.getCurrentPosition());
        ((ExecutorService) page.getClass().getField("executor").get(page)).submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty chart layout yields null, so a caller can tell that no chart was drawn.
        return page.chartLayout.getChildCount() == 0 ? null : (w4.c_2) page.chartLayout.getChildAt(0);
    }

    static void save(String date, String time, Consumer<Tranx> values) {
        TranxRepository repository = new TranxRepository(ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        tranx.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        tranx.setTranxDate(date);
        tranx.setTranxTime(time);
        values.accept(tranx);
        // Values are converted with toMetricUnits before the save listener stores them.
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
    }

    /** Opens the BP chart from the hub; seed runs once the app has started (and set its units). */
    static AnalysisLineChartBPActivity open(Runnable seed) {
        AnalysisCategoryActivity hub = AnalysisCategoryActivityTest.startHub();
        seed.run();
        hub.findViewById(R.id.btnBPLine).performClick();
        return Robolectric.buildActivity(AnalysisLineChartBPActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    @Test
    public void drawsDailyAveragesOfTheSeededReadings() throws Exception {
        // Two readings of today, 120/80 and 140/90, average to 130/85.
        HomeClassicActivityTest.saveReading(120, 80, ClockAndScreen.today(), "07:00");
        HomeClassicActivityTest.saveReading(140, 90, ClockAndScreen.today(), "19:00");
        AnalysisLineChartBPActivity activity = open(() -> { });

        w4.c_2 chart = drawnChart(activity);
        assertNotNull(chart);
        y4.h_2 sys = chart.data.sets.get(0);
        y4.h_2 dia = chart.data.sets.get(1);
        // Only the systolic and diastolic sets are built, because the weight and comparison
        // options are off.
        assertEquals(2, chart.data.sets.size());
        assertEquals(activity.getString(R.string.lbSystolic), sys.label);
        assertEquals(activity.getColor(R.color.sys), sys.color);
        // Two readings of today make one point, their average, in today's slot (the last one).
        assertEquals(1, sys.entries.size());
        assertEquals(130f, sys.entries.get(0).y, 0f);
        assertEquals(85f, dia.entries.get(0).y, 0f);
        // substring(8) of yyyy-MM-dd is today's two-digit day, which the axis label for the
        // point's x must equal.
        assertEquals(ClockAndScreen.today().substring(8), chart.getXAxis().f.a(sys.entries.get(0).x));
        // The first value of the set's z list is compared with the classifier's systolic colour
        // for the averaged 130.
        assertEquals(new BpClassifier(activity).getSystolicColor(130), (int) sys.z.get(0));
        // The target lines of the BP target setting.
        assertEquals(2, chart.getAxisLeft().u.size());

        // The chart is laid out at 1800 by 1000 so that its bitmap has a size; more than 20 pixels
        // in the systolic colour for 130 show that the point and line were drawn.
        chart.layout(0, 0, 1800, 1000);
        Bitmap bitmap = chart.getChartBitmap();
        int[] pixels = new int[1800 * 1000];
        bitmap.getPixels(pixels, 0, 1800, 0, 0, 1800, 1000);
        int sysPixels = 0;
        for (int p : pixels) {
            sysPixels += p == new BpClassifier(activity).getSystolicColor(130) ? 1 : 0;
        }
        assertTrue(sysPixels > 20);
    }

    @Test
    public void comparesWithThePreviousPeriodAndPutsWeightOnTheRightAxis() throws Exception {
        // Parsing today into a LocalDate lets the seed dates be worked out by subtracting days.
        LocalDate today = LocalDate.parse(ClockAndScreen.today());
        AnalysisLineChartBPActivity activity = open(() -> {
            save(today.toString(), "07:00", t -> { t.setSys(120); t.setDia(80); t.setWeight(155.2f); });
            // Last 7 days run from today-6; the previous period is today-13 .. today-7.
            save(today.minusDays(7).toString(), "07:00", t -> { t.setSys(150); t.setDia(96); });
            // Fourteen days back is outside both periods, so the 170/99 reading appears in neither
            // set.
            save(today.minusDays(14).toString(), "07:00", t -> { t.setSys(170); t.setDia(99); });
        });
        // Both options are turned on before drawnChart waits for the load, so the drawn chart
        // includes the weight set and the comparison sets.
        activity.weightChip.setChecked(true);
        activity.compareCheck.setChecked(true);

        w4.c_2 chart = drawnChart(activity);
        // sys, dia, weight of this period, then sys and dia of the previous one.
        assertEquals(5, chart.data.sets.size());
        y4.h_2 weight = chart.data.sets.get(2);
        assertEquals(activity.getString(R.string.lbWeight), weight.label);
        assertEquals(155.2f, weight.entries.get(0).y, 0.001f);
        assertEquals(x4.j_2.a_2.RIGHT, weight.d);
        assertTrue(chart.getAxisRight().a);
        y4.h_2 compareSys = chart.data.sets.get(3);
        assertEquals(activity.getString(R.string.lbSystolic) + " (" + activity.getString(R.string.compare) + ")",
                compareSys.label);
        // The comparison set takes its own compare_sys colour and a label with the compare suffix.
        assertEquals(activity.getColor(R.color.compare_sys), compareSys.color);
        assertEquals(1, compareSys.entries.size());
        // Only the reading from seven days back falls in today-13 .. today-7, which gives one
        // point of 150.
        assertEquals(150f, compareSys.entries.get(0).y, 0f);
        // The day 7 days back sits in the same slot as today.
        assertEquals(chart.data.sets.get(0).entries.get(0).x, compareSys.entries.get(0).x, 0f);
    }

    @Test
    public void tapOnAReadingShowsTheMarkerWithNoteAndTags() throws Exception {
        // With daily averages off, each reading is its own point, so the tap selects the 08:15
        // reading itself.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefDailyAverage", false).commit();
        // Any existing tag id from the app's tag map is attached, and its name must show in the
        // marker.
        String tagId = FinanceApp.instance.getTagMap().keySet().iterator().next();
        AnalysisLineChartBPActivity activity = open(() -> save(ClockAndScreen.today(), "08:15",
                t -> { t.setSys(132); t.setDia(84); t.setNote("after the walk"); t.setTagIds(tagId); }));
        w4.c_2 chart = drawnChart(activity);
        chart.layout(0, 0, 1800, 1000);
        // The first draw lays out the chart so the tap can be matched to a point; a down and an up
        // at (900, 500) make one tap.
        chart.getChartBitmap();
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 500, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 900, 500, 0));
        // This second draw happens after the tap, and the marker's fields are read after it.
        chart.getChartBitmap();

        BpLineChart.BpMarkerView marker = (BpLineChart.BpMarkerView) chart.marker;
        assertEquals("132", marker.textSys.getText().toString());
        assertEquals("after the walk", marker.tvNote.getText().toString());
        assertEquals(FinanceApp.instance.getTagMap().get(tagId).getName(), marker.tvTag.getText().toString());
    }
}
