package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import ads_mobile_sdk.zx0;
import app.bloodpressure.BpClassifier;
import app.ui.ChartFragment2;

import androidx.fragment.app.Fragment;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisLineChartBPActivityTest {

    static w4.c_2 drawnChart(androidx.fragment.app.FragmentActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment2 && ((ChartFragment2) f).chartLayout.getChildCount() == 0) {
                ((ChartFragment2) f).executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment2 && ((ChartFragment2) f).chartLayout.getChildCount() > 0) {
                return (w4.c_2) ((ChartFragment2) f).chartLayout.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void drawsDailyAveragesOfTheSeededReadings() throws Exception {
        HomeClassicActivityTest.saveReading(120, 80, zx0.d(), "07:00");
        HomeClassicActivityTest.saveReading(140, 90, zx0.d(), "19:00");
        AnalysisCategoryActivity hub = AnalysisCategoryActivityTest.startHub();
        hub.findViewById(R.id.btnBPLine).performClick();
        AnalysisLineChartBPActivity activity = Robolectric.buildActivity(AnalysisLineChartBPActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();

        w4.c_2 chart = drawnChart(activity);
        assertNotNull(chart);
        y4.h_2 sys = chart.data.sets.get(0);
        y4.h_2 dia = chart.data.sets.get(1);
        assertEquals(2, chart.data.sets.size());
        assertEquals(activity.getString(R.string.lbSystolic), sys.label);
        assertEquals(activity.getColor(R.color.sys), sys.color);
        // Two readings of today make one point, their average, in today's slot (the last one).
        assertEquals(1, sys.entries.size());
        assertEquals(130f, sys.entries.get(0).y, 0f);
        assertEquals(85f, dia.entries.get(0).y, 0f);
        assertEquals(zx0.d().substring(8), chart.getXAxis().f.a(sys.entries.get(0).x));
        assertEquals(new BpClassifier(activity).getSystolicColor(130), (int) sys.z.get(0));
        // The target lines of the BP target setting.
        assertEquals(2, chart.getAxisLeft().u.size());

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
}
