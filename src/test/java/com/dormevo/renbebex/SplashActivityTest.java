package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launcherIntent() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the splash with the intent and returns the intent of the screen it opens. */
    private static Intent route(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals("v16.11.11-inApp", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensClassicHomeByDefaultAndModernWhenChosen() {
        Intent launcher = launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Intent home = route(launcher);
        assertEquals("com.dormevo.renbebex.HomeClassicActivity", home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefHomeScreenStyle", false).commit();
        assertEquals("com.dormevo.renbebex.HomeModernActivity", route(launcherIntent()).getComponent().getClassName());
    }

    @Test
    public void widgetActionsOpenAddReadingCalendarOrHome() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent add = new Intent(context, SplashActivity.class).setAction("com.dormevo.renbebex.action.ADD");
        Intent opened = route(add);
        assertEquals("com.dormevo.renbebex.RecordAddActivity", opened.getComponent().getClassName());
        Profile profile = opened.getParcelableExtra("profile");
        assertEquals(FinanceApp.instance.getCurrentProfile().getId(), profile.getId());

        Intent calendar = new Intent(context, SplashActivity.class).setAction("com.dormevo.renbebex.action.CALENDAR");
        assertEquals("com.dormevo.renbebex.CalendarMonthActivity", route(calendar).getComponent().getClassName());

        Intent main = new Intent(context, SplashActivity.class).setAction("com.dormevo.renbebex.action.MAIN");
        assertEquals("com.dormevo.renbebex.HomeClassicActivity", route(main).getComponent().getClassName());
    }
}
