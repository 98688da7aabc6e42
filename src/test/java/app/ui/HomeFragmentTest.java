/*
 * Stores blood-pressure readings for the current profile, opens the modern home screen through the
 * splash screen, and checks the trend chart the home card draws. The chart must hold one point for
 * each day of the last seven days that has readings, each point being the mean of that day's
 * readings. Readings flagged to be ignored, and anything older than the period, are left out.
 * Because the card loads on another thread, the test polls until the chart view appears before
 * reading its data sets.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import app.data.TranxRepository;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.HomeModernActivity;
import com.dormevo.renbebex.SplashActivity;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Saves one reading at 08:00 on the given date for the current profile through the
     * repository's save listener; ignored sets the flag that keeps it out of calculations.
     */
    static void save(LocalDate date, int sys, int dia, boolean ignored) {
        TranxRepository repository = new TranxRepository(ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        tranx.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        tranx.setSys(sys);
        tranx.setDia(dia);
        tranx.setIgnoreCalculation(ignored);
        tranx.setTranxDate(date.toString());
        tranx.setTranxTime("08:00");
        repository.saveListener.onSaved(tranx);
    }

    @Test
    public void trendCardDrawsDailyAveragesOfThePeriodWithoutIgnoredReadings() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // prefHomeScreenStyle false selects the modern style, so the splash goes on to
        // HomeModernActivity.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefHomeScreenStyle", false).commit();
        // Today comes from the app's own clock helper, parsed as an ISO date, so the test's day
        // slots agree with the ones the card computes.
        LocalDate today = LocalDate.parse(app.util.ClockAndScreen.today());
        save(today, 120, 80, false);
        save(today.minusDays(3), 140, 90, false);
        save(today.minusDays(3), 150, 100, false);
        save(today.minusDays(3), 210, 130, true);
        // Before the card's period (the last 7 days).
        save(today.minusDays(10), 180, 110, false);

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The splash is started with the launcher intent, and the home screen is built from the
        // intent the splash queued.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        HomeModernActivity home = Robolectric.buildActivity(HomeModernActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        HomeFragment card = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The card loads on its own thread, then draws on the main one.
        for (int i = 0; i < 1000 && card.chartLayout.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        w4.c_2 chart = (w4.c_2) card.chartLayout.getChildAt(0);
        y4.h_2 sys = chart.data.sets.get(0);
        y4.h_2 dia = chart.data.sets.get(1);
        // Only two days have counted readings, today-3 and today; the today-10 reading falls
        // outside the period.
        assertEquals(2, sys.entries.size());
        // Day slots today-6 .. today: today-3 is slot 3, today slot 6.
        assertEquals(3f, sys.entries.get(0).x, 0f);
        // Worked example: the ignored 210/130 is dropped, so today-3 averages (140 + 150) / 2 =
        // 145 and (90 + 100) / 2 = 95. Counting it would give 500 / 3 ≈ 166.7 systolic.
        assertEquals(145f, sys.entries.get(0).y, 0f);
        assertEquals(95f, dia.entries.get(0).y, 0f);
        assertEquals(6f, sys.entries.get(1).x, 0f);
        assertEquals(120f, sys.entries.get(1).y, 0f);
        // substring(8) of an ISO date is its two-digit day, which is what the x value 3 must map
        // to.
        assertEquals(today.minusDays(3).toString().substring(8), chart.getXAxis().f.a(3f));
    }
}
