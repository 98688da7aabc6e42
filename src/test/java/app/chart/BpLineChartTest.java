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
        final w4.c_2[] drawn = new w4.c_2[1];
        BpLineChart chart = new BpLineChart(context, 0, false, c -> drawn[0] = c);
        chart.loadBpChart(list, "2024-05-01", "2024-05-07", null, null, null,
                true, true, false, false, false, false);

        List<x4.g> lines = drawn[0].getAxisLeft().u;
        assertEquals(2, lines.size());
        assertEquals(135f, lines.get(0).f, 0f);
        assertEquals(85f, lines.get(1).f, 0f);
    }
}
