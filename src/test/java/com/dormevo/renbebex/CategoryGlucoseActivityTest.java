/*
 * Robolectric tests for the glucose category screen. Each test stores one reading for profile 1,
 * opens CategoryGlucoseActivity, and changes the upper bound of the normal range through its
 * bottom sheet. It then saves and confirms, and reads back both the stored bound and the category
 * recomputed on the stored reading. The helpers share the application context and its default
 * preferences, and the tests call them in a fixed order: seed, open, edit, save and confirm,
 * check. The second test also switches the glucose unit preference, so the same reading is
 * categorised under mg/dL ranges and then under mmol/L ranges.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.data.TranxRepository;
import app.dialog.GlucoseRangeSheet;
import app.ui.GlucoseCategoryFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryGlucoseActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** A reading entered in the unit set now. */
    private TranxRepository addReading(float glucose) {
        // The returned repository is the one the test later reads the recategorised reading from.
        TranxRepository repository = new TranxRepository(context);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setGlucose(glucose);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        // toMetricUnits runs before onSaved, so the reading is converted according to the unit
        // preference at that moment. The second test writes prefUnitGlucose first, so there 150 is
        // taken as mg/dL.
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
        return repository;
    }

    private GlucoseCategoryFragment open() {
        CategoryGlucoseActivity activity = Robolectric.buildActivity(CategoryGlucoseActivity.class,
                new Intent().setClass(context, CategoryGlucoseActivity.class)).setup().get();
        // Idling the main looper lets posted work, such as the fragment transaction, finish before
        // the fragment is looked up in R.id.container.
        shadowOf(Looper.getMainLooper()).idle();
        return (GlucoseCategoryFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Tapping the normal row opens a GlucoseRangeSheet in the fragment's child manager under the
     * tag "dialog". Only the high edit is changed, so the lower bound keeps whatever the sheet
     * showed. The final idle lets the confirm reach the fragment's category.
     */
    private static void editNormalHigh(GlucoseCategoryFragment f, String high) {
        f.getView().findViewById(R.id.trNormal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GlucoseRangeSheet sheet =
                (GlucoseRangeSheet) f.getChildFragmentManager().findFragmentByTag("dialog");
        sheet.highEdit.setText(high);
        sheet.getView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Save first shows a confirmation dialog. Pressing its confirm button is the step the checks
     * depend on, and the idle lets the work it posts finish before prefs or readings are read.
     */
    private static void saveAndRecategorise(GlucoseCategoryFragment f) {
        f.saveButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int storedCategory(TranxRepository repository) {
        // Each test seeds exactly one reading for profile 1, so index 0 is that reading.
        return repository.loadTranx("profileId=1", null).get(0).getCategoryIdGlucose();
    }

    @Test
    public void editedNormalRangeIsSavedAndReadingsRecategorised() {
        TranxRepository repository = addReading(8.5f);
        GlucoseCategoryFragment f = open();
        // A normal range ending below its start (4.0-3.8) is refused on save, nothing stored.
        editNormalHigh(f, "3.8");
        f.saveButton.performClick();
        assertEquals(context.getString(R.string.errorSetupCategory), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // contains(), not a default value, proves that the refused save wrote no key at all.
        assertFalse(prefs.contains("prefCategoryGlucoseMmolHighLevel2"));

        // Normal widened from 4.0-7.7 to 4.0-9.0 mmol/L; early diabetes then starts at 9.1.
        editNormalHigh(f, "9.0");
        // The next level's lower bound follows the edit before anything is saved: 9.0 + 0.1 gives
        // 9.1 in mmol/L steps.
        assertEquals(9.1f, f.category.getLevel3L(), 0.001f);
        saveAndRecategorise(f);

        assertEquals(9.0f, prefs.getFloat("prefCategoryGlucoseMmolHighLevel2", 0), 0.001f);
        // 8.5 mmol/L falls inside 4.0–9.0, so the reading is stored as category 2.
        assertEquals(2, storedCategory(repository));
    }

    @Test
    public void mgDlRangesAreShownAndSavedApartAndReadingsRecategorisedInEitherUnit() {
        // "0" selects mg/dL here and "1" selects mmol/L further down, as the header and range
        // texts asserted show. commit() makes the value visible before the reading is converted
        // and the screen opens.
        prefs.edit().putString("prefUnitGlucose", "0").commit();
        TranxRepository repository = addReading(150f);
        GlucoseCategoryFragment f = open();
        assertEquals(context.getString(R.string.mg), f.headerText.getText().toString());
        // This is the default normal range in mg/dL, shown with an en dash between the bounds.
        assertEquals("71 – 139", f.normalValue.getText().toString());
        // Whole mg/dL steps: normal up to 160 moves early diabetes to 161.
        editNormalHigh(f, "160");
        // In mg/dL the step is one whole unit, so 160 + 1 gives 161 rather than 160.1.
        assertEquals(161f, f.category.getLevel3L(), 0.001f);
        saveAndRecategorise(f);

        assertEquals(160f, prefs.getFloat("prefCategoryGlucoseMgHighLevel2", 0), 0.001f);
        // An mg/dL edit is stored under its own key, and the mmol/L key stays absent.
        assertFalse(prefs.contains("prefCategoryGlucoseMmolHighLevel2"));
        assertEquals(2, storedCategory(repository));

        // Back in mmol/L its own defaults apply: 150 mg/dL is 8.3 mmol/L, early diabetes.
        prefs.edit().putString("prefUnitGlucose", "1").commit();
        // A fresh activity is built so that it reads the unit preference just written.
        f = open();
        assertEquals("4 – 7.7", f.normalValue.getText().toString());
        saveAndRecategorise(f);
        // Saving in mmol/L recategorises the same stored reading that was entered in mg/dL.
        assertEquals(3, storedCategory(repository));
    }
}
