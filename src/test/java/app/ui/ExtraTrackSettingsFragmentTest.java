/*
 * Checks the Extra tracking tab (settings tab 1). Each category entry must start its own category
 * screen, and the enable boxes and glucose unit chosen here decide what the record-add screen
 * shows. The first test pairs each preference with the activity class it must open and also builds
 * that activity from the captured intent. The second changes preferences, reaches
 * RecordAddActivity through IntentLauncher, and reads its views.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.dormevo.renbebex.CategoryGlucoseActivity;
import com.dormevo.renbebex.CategoryOxygenActivity;
import com.dormevo.renbebex.CategoryWeightActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.renbebex.SettingActivityTest;

import intents.IntentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Extra tracking tab of the settings. */
@RunWith(RobolectricTestRunner.class)
public class ExtraTrackSettingsFragmentTest {

    @Test
    public void categoryEntriesOpenTheirScreens() {
        SettingActivity settings = SettingActivityTest.openSettings();
        ExtraTrackSettingsFragment page = (ExtraTrackSettingsFragment) SettingActivityTest.selectTab(settings, 1);
        // Drops intents queued while settings opened, so the loop's first read belongs to its
        // first tap.
        shadowOf(settings).clearNextStartedActivities();
        // Each row pairs a preference with the activity class its tap must start; the loop relies
        // on getNextStartedActivity consuming exactly one intent per tap.
        Object[][] entries = {{page.oxygenPref, CategoryOxygenActivity.class},
                {page.glucosePref, CategoryGlucoseActivity.class}, {page.weightPref, CategoryWeightActivity.class}};
        for (Object[] entry : entries) {
            ((Preference) entry[0]).performClick();
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class) entry[1]).getName(), started.getComponent().getClassName());
            // Building and setting up the started activity from the captured intent checks that it
            // can be created with exactly the extras it was given.
            Robolectric.buildActivity((Class) entry[1], started).setup();
        }
    }

    @Test
    public void enabledMeasuresAndUnitsAreFollowedByTheAddScreen() {
        SettingActivity settings = SettingActivityTest.openSettings();
        ExtraTrackSettingsFragment page = (ExtraTrackSettingsFragment) SettingActivityTest.selectTab(settings, 1);
        ((CheckBoxPreference) page.findPreference("prefGlucoseEnable")).performClick();
        ((CheckBoxPreference) page.findPreference("prefWeightEnable")).performClick();
        // setValue picks the unit whose value is "0" directly, without the list dialog; idling
        // lets the summary follow.
        page.glucoseUnitPref.setValue("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mg/dL", page.glucoseUnitPref.getSummary().toString());

        shadowOf(settings).clearNextStartedActivities();
        // The add screen is started for the current profile the same way the app starts it, then
        // built from the intent that call queued.
        IntentLauncher.startRecordAdd(settings, FinanceApp.instance.getCurrentProfile());
        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Glucose must be shown with the chosen unit as its hint while weight is hidden, since
        // each checkbox click above flipped its setting.
        assertEquals(View.VISIBLE, add.layoutGlucose.getVisibility());
        assertEquals("mg/dL", add.etGlucose.getHint().toString());
        assertEquals(View.GONE, add.layoutWeight.getVisibility());
    }
}
