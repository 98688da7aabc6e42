/*
 * Tests the general settings page that SettingActivity shows by default: the BP target dialog, the
 * hypotension toggle and the entries that open list screens. The open helper builds the activity
 * from an explicit intent, idles the main looper and takes the fragment from R.id.container. Each
 * test clicks a preference, answers the dialog it opens, and then reads back stored preferences,
 * stored readings or the intents the page started.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;

import app.data.TranxRepository;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.CategoryBloodPressureActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.MeasurementSlotActivity;
import com.dormevo.renbebex.MedicationListActivity;
import com.dormevo.renbebex.ProfileListActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.renbebex.TagListActivity;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The general settings page (SettingActivity's default page). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static SettingsFragment open() {
        Context context = ApplicationProvider.getApplicationContext();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent().setClass(context, SettingActivity.class)).setup().get();
        // Idling lets the fragment transaction finish before the lookup; the cast expects
        // SettingsFragment to be the page in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void targetLinesAreStoredAndShownInTheSummary() {
        Context context = ApplicationProvider.getApplicationContext();
        SettingsFragment f = open();
        f.bpTargetPref.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The target dialog has a high and a low field; the positive button stores them as ints
        // under prefHighLineBP and prefLowLineBP.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etHigh)).setText("135");
        ((EditText) dialog.findViewById(R.id.etLow)).setText("85");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(135, PreferenceManager.getDefaultSharedPreferences(context).getInt("prefHighLineBP", 0));
        assertEquals(85, PreferenceManager.getDefaultSharedPreferences(context).getInt("prefLowLineBP", 0));
        // The summary format takes the high and then the low value as strings, here "135" and
        // "85".
        assertEquals(String.format(context.getString(R.string.prefSummaryTargetBP), "135", "85"),
                f.bpTargetPref.getSummary().toString());
    }

    @Test
    public void hypotensionToggleRecategorisesReadings() {
        Context context = ApplicationProvider.getApplicationContext();
        TranxRepository repository = new TranxRepository(context);
        // An 85/55 reading for profile 1 is converted with toMetricUnits, stored through the
        // repository's save listener, and then given a category.
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setSys(85);
        tranx.setDia(55);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
        repository.assignCategories();
        // With the hypotension option still off, the low reading gets category 0.
        assertEquals(0, repository.loadTranx("profileId=1", null).get(0).getCategoryId());

        SettingsFragment f = open();
        f.hypotensionPref.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the option on asks for confirmation; btnConfirm accepts it, and the stored
        // readings are given categories again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the change the same 85/55 reading has category 6.
        assertEquals(6, repository.loadTranx("profileId=1", null).get(0).getCategoryId());
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsFragment f = open();
        // The fragment's activity field holds the hosting SettingActivity, whose shadow records
        // the intents the page starts.
        SettingActivity activity = (SettingActivity) f.activity;
        // Each row pairs a preference with the screen class its click must start.
        Object[][] entries = {{f.profilePref, ProfileListActivity.class}, {f.tagPref, TagListActivity.class},
                {f.medicationPref, MedicationListActivity.class},
                {f.bloodPressureLevelPref, CategoryBloodPressureActivity.class},
                {f.measurementSlotPref, MeasurementSlotActivity.class}};
        for (Object[] entry : entries) {
            ((Preference) entry[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class) entry[1]).getName(), started.getComponent().getClassName());
            // Building each started screen from the page's intent checks that the screen can start
            // with it.
            Robolectric.buildActivity((Class) entry[1], started).setup();
        }
        // The profile entry's summary shows the name of the current profile.
        assertEquals(FinanceApp.instance.getCurrentProfile().getName(), f.profilePref.getSummary().toString());
    }
}
