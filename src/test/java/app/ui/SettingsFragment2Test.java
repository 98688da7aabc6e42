/*
 * Drives the Preferences tab of the settings screen under Robolectric and checks that each choice
 * made there reaches the code that reads it. Every test opens the settings, selects tab 3 through
 * SettingActivityTest and clicks a preference. It then reads back the default shared preferences,
 * the next started intent, a home-screen widget's views or the screen that was started. Idling the
 * main looper after a change lets the work the change posted finish before the assertions run. The
 * started-activity queue is cleared before a click whenever the test later reads the next started
 * intent, so intents queued while the settings opened are not mistaken for the click's result.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.renbebex.SettingActivityTest;
import com.dormevo.renbebex.SettingEmailMessageActivity;
import com.dormevo.renbebex.view.WidgetMonthCalendar;

import intents.IntentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/** The Preferences tab of the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragment2Test {

    /**
     * Index 3 selects the Preferences tab; the cast throws ClassCastException if selectTab returns
     * another fragment type.
     */
    private static SettingsFragment2 open(SettingActivity settings) {
        return (SettingsFragment2) SettingActivityTest.selectTab(settings, 3);
    }

    @Test
    public void dateFormatChosenIsUsedByTheAddScreen() {
        SettingActivity settings = SettingActivityTest.openSettings();
        SettingsFragment2 page = open(settings);
        // Drops intents queued while the settings opened, so the getNextStartedActivity call
        // further down returns the add screen launched at the end of this test.
        shadowOf(settings).clearNextStartedActivities();
        page.dateFormatPref.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // A RecyclerView creates view holders only after it is measured and laid out; without
        // these two calls findViewHolderForAdapterPosition(3) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();   // dd.MM.yyyy
        // Runs the main looper's pending tasks so any work the row click posted has finished
        // before the stored format is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dd.MM.yyyy", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefDateFormat", ""));

        // The shadow records the intent for the add screen instead of starting it, so the screen
        // is built by hand from that intent.
        IntentLauncher.startRecordAdd(settings, FinanceApp.instance.getCurrentProfile());
        Intent add = shadowOf(settings).getNextStartedActivity();
        RecordAddActivity screen = Robolectric.buildActivity(RecordAddActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // today() gives yyyy-MM-dd, so substring(8) is the day, substring(5, 7) the month and
        // substring(0, 4) the year, reordered into the dd.MM.yyyy form chosen above.
        String today = app.util.ClockAndScreen.today();   // yyyy-MM-dd
        assertEquals(today.substring(8) + "." + today.substring(5, 7) + "." + today.substring(0, 4),
                screen.tvDate.getText().toString());
    }

    @Test
    public void firstDayOfWeekRefreshesTheMonthWidget() {
        SettingActivity settings = SettingActivityTest.openSettings();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(settings));
        int id = widgets.createWidget(WidgetMonthCalendar.class, R.layout.widget_calendar);
        // The widget is created before the setting changes; with the default first day of week,
        // its header cell reads Sun.
        assertEquals("Sun", ((TextView) widgets.getViewFor(id).findViewById(R.id.tvWeekNum)).getText().toString());

        SettingsFragment2 page = open(settings);
        // Sets the stored value directly instead of going through the list dialog; value "2" is
        // the Monday entry, as the summary check shows.
        page.firstDayPref.setValue("2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Monday", page.firstDayPref.getSummary().toString());
        // The widget that already exists is redrawn after the change, and its header cell now
        // starts with Mon.
        assertEquals("Mon", ((TextView) widgets.getViewFor(id).findViewById(R.id.tvWeekNum)).getText().toString());
    }

    @Test
    public void exportFolderIsPickedAsADocumentTreeAndKept() {
        SettingActivity settings = SettingActivityTest.openSettings();
        SettingsFragment2 page = open(settings);
        page.exportFolderPref.performClick();
        // The folder preference asks for a result with ACTION_OPEN_DOCUMENT_TREE, the system
        // picker for a document tree.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());

        // A tree URI for a folder named Reports on primary storage; %3A is the URL-encoded colon
        // that appears in the summary check.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AReports");
        // The result carries read and write grant flags; the last assertion checks that the page
        // took a persisted permission for exactly this tree.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tree.toString(),
                PreferenceManager.getDefaultSharedPreferences(settings).getString("prefExportFolderUri", ""));
        // The summary shows the tree's document id, primary:Reports, and not the full content URI
        // that is stored.
        assertEquals("primary:Reports", page.exportFolderPref.getSummary().toString());
        assertEquals(tree, settings.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void notificationEntryOpensTheAppsSettings() {
        SettingActivity settings = SettingActivityTest.openSettings();
        SettingsFragment2 page = open(settings);
        shadowOf(settings).clearNextStartedActivities();
        page.notificationPref.performClick();
        // No notification-settings screen answers here, so the app details screen opens.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The fallback intent targets this package through a package: URI.
        assertEquals("package:" + settings.getPackageName(), started.getDataString());
    }

    @Test
    public void emailTemplateFieldsAreInsertedAndSaved() {
        SettingActivity settings = SettingActivityTest.openSettings();
        SettingsFragment2 page = open(settings);
        shadowOf(settings).clearNextStartedActivities();
        // The email entry starts the template editor screen, which is then built from the recorded
        // intent.
        page.emailPref.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SettingEmailMessageActivity screen = Robolectric.buildActivity(SettingEmailMessageActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        EmailTemplateFragment editor = (EmailTemplateFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // No template is stored yet, so the subject comes from the default text, which already
        // contains the %Create_Month% field.
        assertEquals("Blood pressure readings %Create_Month%", editor.subjectField.getText().toString());

        editor.bodyField.setText("Hello ");
        editor.bodyField.requestFocus();
        // The cursor goes after "Hello " (6 characters), so the user-name chip inserts %User_Name%
        // there. append then adds text at the end, and the date chip inserts %Create_Date% after
        // it, which gives the body checked below.
        editor.bodyField.setSelection(6);
        screen.findViewById(R.id.chipUserName).performClick();
        editor.bodyField.append(", readings of ");
        screen.findViewById(R.id.chipCreateDate).performClick();
        // Saving writes subject and body to the default preferences and finishes the screen, as
        // the last three assertions check.
        editor.saveButton.performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("Blood pressure readings %Create_Month%", prefs.getString("prefEmailTemplateSubject", ""));
        assertEquals("Hello %User_Name%, readings of %Create_Date%", prefs.getString("prefEmailTemplateBody", ""));
        assertEquals(true, screen.isFinishing());
    }
}
