/*
 * Builds a BpLineChart from a single reading and inspects the chart object it passes to its
 * callback. The left axis's limit lines come from the stored blood-pressure targets. The right
 * axis's range depends on the last two flags given to loadBpChart.
 */
package app.chart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BpLineChartTest {

    @Test
    public void storedTargetsAreDrawnAsLimitLines() {
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("prefHighLineBP", 135).putInt("prefLowLineBP", 85).commit();
        Tranx tranx = new Tranx();
        tranx.setSys(128);
        tranx.setDia(82);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        List<Tranx> list = new ArrayList<>();
        list.add(tranx);
        // A one-element array lets the lambda hand the drawn chart back, since a lambda captures
        // only effectively final locals.
        final w4.c_2[] drawn = new w4.c_2[1];
        BpLineChart chart = new BpLineChart(context, 0, false, c -> drawn[0] = c);
        chart.loadBpChart(list, "2024-05-01", "2024-05-07", null, null, null,
                true, true, false, false, false, false);

        // The left axis's limit lines, high target first, then low.
        List<x4.g> lines = drawn[0].getAxisLeft().u;
        assertEquals(2, lines.size());
        assertEquals(135f, lines.get(0).f, 0f);
        assertEquals(85f, lines.get(1).f, 0f);
    }

    @Test
    public void rightAxisTakesSpo2ClampedAt101AndTemperatureOverIt() {
        Context context = ApplicationProvider.getApplicationContext();
        Tranx tranx = new Tranx();
        tranx.setSys(128);
        tranx.setDia(82);
        tranx.setOxygen(97);
        tranx.setTemperature(36.6f);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        List<Tranx> list = new ArrayList<>();
        list.add(tranx);
        final w4.c_2[] drawn = new w4.c_2[1];
        // With the second-to-last flag on, an SpO2 of 97 gives a right axis from 90 to 101.
        new BpLineChart(context, 0, false, c -> drawn[0] = c).loadBpChart(list, "2024-05-01", "2024-05-07",
                null, null, null, true, true, false, false, true, false);
        x4.j_2 right = drawn[0].getAxisRight();
        assertEquals(90f, right.minimum, 0.001f);
        assertEquals(101f, right.maximum, 0.001f);

        // With the last flag also on, temperature takes the axis: 36.6 gives 35.9 to 37.3, which
        // is 0.7 on either side, in steps of 0.1.
        new BpLineChart(context, 0, false, c -> drawn[0] = c).loadBpChart(list, "2024-05-01", "2024-05-07",
                null, null, null, true, true, false, false, true, true);
        right = drawn[0].getAxisRight();
        assertEquals(35.9f, right.minimum, 0.001f);
        assertEquals(37.3f, right.maximum, 0.001f);
        assertEquals(0.1f, right.granularity, 0.001f);
    }
}
