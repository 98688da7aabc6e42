/*
 * Tests the chart hub opened from the classic home screen: each button starts its chart screen,
 * and the weight chart button follows the weight setting. startHub clicks the home screen's charts
 * button and builds the hub from the intent it started, and the other chart tests use it to reach
 * their screens.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisCategoryActivityTest {

    /**
     * Reaches the hub through the home screen instead of building it directly, so the hub gets the
     * intent the home screen builds.
     */
    static AnalysisCategoryActivity startHub() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnCharts).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AnalysisCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void buttonsOpenTheChartScreens() {
        AnalysisCategoryActivity hub = startHub();
        int[] buttons = {R.id.btnBPPie, R.id.btnBPLine, R.id.btnWLine, R.id.btnBPSumm};
        // Parallel to buttons: screens[i] is the activity that buttons[i] must start.
        Class<? extends android.app.Activity>[] screens = new Class[] {AnalysisPieChartActivity.class, AnalysisLineChartBPActivity.class,
                AnalysisLineChartWeightActivity.class, AnalysisStatisticActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen starts from the intent the hub built.
            Robolectric.buildActivity(screens[i], started).setup();
        }
        // With default settings the weight line button is visible.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btnWLine).getVisibility());
    }

    @Test
    public void weightButtonFollowsTheWeightSetting() {
        // commit writes synchronously, so the setting is stored before the hub reads it.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefWeightEnable", false).commit();
        assertEquals(View.GONE, startHub().findViewById(R.id.btnWLine).getVisibility());
    }
}
