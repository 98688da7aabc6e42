/*
 * Checks the month calendar widget through Robolectric's widget manager. It draws one
 * blood-pressure marker per day with a reading in the shown month, and it pages months with its
 * buttons and a RESET_MONTH broadcast. It also refreshes when readings are saved or deleted, and
 * opens the app's screens through the splash activity. Readings are written by saveReading and
 * markers counted by count. After each click or broadcast the main looper is idled and the view is
 * fetched again before it is checked.
 */
package com.dormevo.renbebex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import app.data.TranxRepository;
import intents.IntentLauncher;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.CalendarMonthActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.SplashActivity;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetMonthCalendarTest {

    static void saveReading(int sys, int dia, String date) {
        TranxRepository repository = new TranxRepository(ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        tranx.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        tranx.setSys(sys);
        tranx.setDia(dia);
        tranx.setTranxDate(date);
        tranx.setTranxTime("08:00");
        // Runs the unit conversion and then the repository's save listener, with no screen
        // involved, so a reading can be stored for any date.
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
    }

    static int count(View view, int id) {
        // Counts the view itself and, recursing into every ViewGroup, all descendants with the
        // given id; with one marker per day cell that has a reading, the result is the number of
        // such days shown.
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    @Test
    public void showsMonthReadingsPagesMonthsAndOpensTheApp() {
        Context context = ApplicationProvider.getApplicationContext();
        // One reading today, so the current month must show exactly one marker.
        saveReading(151, 96, ClockAndScreen.today());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WidgetMonthCalendar.class, R.layout.widget_calendar);
        View view = widgets.getViewFor(id);

        Calendar month = Calendar.getInstance();
        // The expected label is the abbreviated month name in the default locale, formatted the
        // same way as here.
        assertEquals(DateFormat.format("MMM", month).toString(),
                ((TextView) view.findViewById(R.id.btnMonthLabel)).getText().toString());
        // Weekday header starts on Sunday (the default first day of the week).
        assertEquals("Sun", ((TextView) view.findViewById(R.id.tvWeekNum)).getText().toString());
        assertEquals(1, count(view, R.id.ivBloodPressure));

        view.findViewById(R.id.btnMonthPrev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = widgets.getViewFor(id);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -1);
        assertEquals(DateFormat.format("MMM", month).toString(),
                ((TextView) view.findViewById(R.id.btnMonthLabel)).getText().toString());
        // RESET_MONTH brings the widget back to this month (no view of the widget sends it).
        context.sendBroadcast(new Intent(context, WidgetMonthCalendar.class)
                .setAction("com.dormevo.renbebex.action.RESET_MONTH"));
        shadowOf(Looper.getMainLooper()).idle();
        view = widgets.getViewFor(id);
        // Back on the current month, today's reading shows again.
        assertEquals(1, count(view, R.id.ivBloodPressure));
        view.findViewById(R.id.btnMonthPrev).performClick();
        // Prev then Next, both queued before idling, lands on the same month, so the count is
        // unchanged.
        view.findViewById(R.id.btnMonthNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = widgets.getViewFor(id);
        assertEquals(1, count(view, R.id.ivBloodPressure));

        // A saved reading refreshes the widget through the app's update broadcast.
        String firstOfMonth = ClockAndScreen.today().substring(0, 8) + "01";
        // The 1st of this month, or the 2nd if today is the 1st, so the new reading falls in this
        // month but on a different day from today's, giving a second marker; the first eight
        // characters of today() are taken as the year and month part.
        String secondDay = ClockAndScreen.today().equals(firstOfMonth) ? ClockAndScreen.today().substring(0, 8) + "02" : firstOfMonth;
        saveReading(118, 76, secondDay);
        // Sends the update broadcast the app uses to refresh this widget.
        IntentLauncher.updateMonthWidget(context);
        shadowOf(Looper.getMainLooper()).idle();
        view = widgets.getViewFor(id);
        assertEquals(2, count(view, R.id.ivBloodPressure));

        // The month label opens the month calendar through the splash.
        view.findViewById(R.id.btnMonthLabel).performClick();
        Intent splashIntent = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals("com.dormevo.renbebex.action.CALENDAR", splashIntent.getAction());
        // Building the splash with the widget's intent checks that the splash forwards the
        // CALENDAR action to the month calendar.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(CalendarMonthActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void plusOpensAddReadingThroughTheSplashAndTheSavedReadingShows() {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WidgetMonthCalendar.class, R.layout.widget_calendar);
        View view = widgets.getViewFor(id);
        // A fresh widget with no readings shows no markers.
        assertEquals(0, count(view, R.id.ivBloodPressure));

        view.findViewById(R.id.btnAdd).performClick();
        Intent splashIntent = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals("com.dormevo.renbebex.action.ADD", splashIntent.getAction());
        // The ADD action sent by the plus button is forwarded by the splash to the add-reading
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), opened.getComponent().getClassName());

        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps one widget manager per context (a device has one service): the widget
        // is placed where the screen looks for it.
        widgets = shadowOf(AppWidgetManager.getInstance(add));
        // A new widget is created on this activity's manager; the id from the application's
        // manager means nothing here.
        id = widgets.createWidget(WidgetMonthCalendar.class, R.layout.widget_calendar);
        assertEquals(0, count(widgets.getViewFor(id), R.id.ivBloodPressure));
        ((EditText) add.findViewById(R.id.etSys)).setText("137");
        ((EditText) add.findViewById(R.id.etDia)).setText("88");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save refreshes the widget: today's cell now has its reading.
        assertEquals(1, count(widgets.getViewFor(id), R.id.ivBloodPressure));

        // Deleting it from its edit screen refreshes the widget again.
        Intent editIntent = new Intent(context, RecordAddActivity.class)
                .putExtra("bean", new TranxRepository(context).loadTranx("sys=137", null).get(0))
                .putExtra("profile", FinanceApp.instance.getCurrentProfile());
        // Opens the saved reading, found by its systolic value, in the edit screen with the
        // current profile.
        RecordAddActivity edit = Robolectric.buildActivity(RecordAddActivity.class, editIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        widgets = shadowOf(AppWidgetManager.getInstance(edit));
        id = widgets.createWidget(WidgetMonthCalendar.class, R.layout.widget_calendar);
        // The widget on the edit screen's manager starts with the one saved reading showing.
        assertEquals(1, count(widgets.getViewFor(id), R.id.ivBloodPressure));
        edit.findViewById(R.id.btnDelete).performClick();
        // The first click only opens a confirmation dialog; its own delete button performs the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the deletion no markers remain.
        assertEquals(0, count(widgets.getViewFor(id), R.id.ivBloodPressure));
    }
}
