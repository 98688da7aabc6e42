/*
 * Checks where the splash activity routes under Robolectric. From the launcher intent it opens the
 * classic or the modern home, depending on the prefHomeScreenStyle preference. From the month
 * widget's buttons it opens record adding, the month calendar or home. route builds the splash,
 * checks its version text and that it finishes, then returns the intent it started. clickWidget
 * turns a widget click into the splash intent that click starts, so the widget cases chain the two
 * helpers.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.view.WidgetMonthCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Asks the package manager for the package's launch intent, so the tests start the splash just
     * as a launcher would.
     */
    private static Intent launcherIntent() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the splash with the intent and returns the intent of the screen it opens. */
    private static Intent route(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Every route passes this check, so each splash start, whatever its intent, must show the
        // same version label.
        assertEquals("v16.11.11-inApp", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensClassicHomeByDefaultAndModernWhenChosen() {
        Intent launcher = launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Intent home = route(launcher);
        assertEquals(HomeClassicActivity.class.getName(), home.getComponent().getClassName());
        // Masking keeps only these two flags, so other flags on the intent don't affect the check;
        // both must be set, which makes home start in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

        // With the key unset the classic home was chosen above; writing false switches to the
        // modern home, and commit writes synchronously so the next route already sees the value.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefHomeScreenStyle", false).commit();
        assertEquals(HomeModernActivity.class.getName(), route(launcherIntent()).getComponent().getClassName());
    }

    /**
     * Clicks a button of the month widget and returns the splash intent its PendingIntent starts,
     * checking that the home screen goes below the splash when it should.
     */
    private static Intent clickWidget(View widget, int button, boolean homeBelow) {
        widget.findViewById(button).performClick();
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        Intent splash = null;
        boolean home = false;
        // Drains every activity the application recorded as started after the click, keeping the
        // last splash intent and noting whether a classic home was among the rest.
        for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
            String name = started.getComponent().getClassName();
            if (name.equals(SplashActivity.class.getName())) {
                splash = started;
            } else {
                home |= name.equals(HomeClassicActivity.class.getName());
            }
        }
        assertEquals(homeBelow, home);
        return splash;
    }

    @Test
    public void widgetButtonsOpenAddReadingCalendarOrHomeThroughTheSplash() {
        Context context = ApplicationProvider.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The widget shadow creates a month calendar widget with the widget_calendar layout and
        // returns its inflated view, so clicks on its buttons fire the PendingIntents attached to
        // them.
        View widget = shadowOf(manager).getViewFor(
                shadowOf(manager).createWidget(WidgetMonthCalendar.class, R.layout.widget_calendar));

        Intent opened = route(clickWidget(widget, R.id.btnAdd, true));
        assertEquals(RecordAddActivity.class.getName(), opened.getComponent().getClassName());
        // The add screen gets a profile extra, which must be the app's current profile, compared
        // by id.
        Profile profile = opened.getParcelableExtra("profile");
        assertEquals(FinanceApp.instance.getCurrentProfile().getId(), profile.getId());

        opened = route(clickWidget(widget, R.id.btnMonthLabel, true));
        assertEquals(CalendarMonthActivity.class.getName(), opened.getComponent().getClassName());

        // Unlike the add and month label buttons, the icon button starts no classic home beneath
        // the splash, and the splash itself then routes to the classic home.
        opened = route(clickWidget(widget, R.id.btnIcon, false));
        assertEquals(HomeClassicActivity.class.getName(), opened.getComponent().getClassName());
    }
}
