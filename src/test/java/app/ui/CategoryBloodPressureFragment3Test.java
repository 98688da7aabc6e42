/*
 * Opens the blood-pressure category screen with the Custom standard (type 3) chosen in the default
 * preferences and edits its systolic bands through the range sheet. The edit helper taps a row,
 * fills the sheet's systolic low and high fields and confirms, after which the fragment shifts the
 * neighbouring bounds. Saving either refuses an inconsistent set with an error dialog, or stores
 * the set and asks whether to recategorise. Stored values are read back through a fresh
 * BloodPressureCategories, so the checks do not depend on the fragment's in-memory copy.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.bloodpressure.BloodPressureCategories;
import app.dialog.BloodPressureRangeSheet;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.CategoryBloodPressureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Custom standard (type 3): ranges edited in BloodPressureRangeSheet, checked on save. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBloodPressureFragment3Test {

    private static void edit(CategoryBloodPressureFragment3 f, int rowId, int sysLow, int sysHigh) {
        // The tapped row opens BloodPressureRangeSheet in the fragment's child fragment manager
        // under the tag "dialog"; idling commits that transaction before the lookup.
        f.getView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BloodPressureRangeSheet sheet =
                (BloodPressureRangeSheet) f.getChildFragmentManager().findFragmentByTag("dialog");
        // Only the systolic fields are filled; the diastolic fields keep whatever the sheet
        // already showed.
        sheet.sysLowEdit.setText("" + sysLow);
        sheet.sysHighEdit.setText("" + sysHigh);
        sheet.getView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedRangesAreCheckedOnSaveAndResetRestoresDefaults() {
        Context context = ApplicationProvider.getApplicationContext();
        // commit, unlike apply, writes the type synchronously, so the activity created next
        // already sees type 3 and hosts CategoryBloodPressureFragment3.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("prefCategoryBloodPressureType", 3).commit();
        CategoryBloodPressureActivity activity = Robolectric.buildActivity(
                CategoryBloodPressureActivity.class,
                new Intent().setClass(context, CategoryBloodPressureActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryBloodPressureFragment3 f = (CategoryBloodPressureFragment3)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Widening Normal moves the neighbouring bounds with it; Optimal is "< 121".
        edit(f, R.id.trNormal, 121, 134);
        assertEquals(121, f.category.getSysOptimalH());
        assertEquals(134, f.category.getSysNormalH());
        // Worked example: Normal 121–134 makes the optimal upper value 121 and moves the next
        // band's start to 134 + 1 = 135.
        assertEquals(135, f.category.getSysHighL());

        // An inverted Normal range (low above high) is refused on save and nothing is stored.
        edit(f, R.id.trNormal, 128, 110);
        // 128 over 110 has its low above its high, so the save fails the check.
        f.saveButton.performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.errorSetupCategory),
                ((TextView) error.findViewById(R.id.tvMessage)).getText().toString());
        // 129 is the stored default normal upper bound; it is unchanged because the refused save
        // wrote nothing.
        assertEquals(129, new BloodPressureCategories(context).getCategory(3).getSysNormalH());

        // Reset shows the defaults again, which save stores and then asks to recategorise.
        f.resetButton.performClick();
        // Reset puts the in-memory set back to its defaults (129 again) without saving them.
        assertEquals(129, f.category.getSysNormalH());
        edit(f, R.id.trHigh, 130, 144);
        f.saveButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.recategoryRecord),
                ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        // These reads run while the recategorise question is still open, so save has already
        // stored the set before asking. The stored values are 144 as the high upper bound and 144
        // + 1 = 145 as the grade 1 lower bound.
        assertEquals(144, new BloodPressureCategories(context).getCategory(3).getSysHighH());
        assertEquals(145, new BloodPressureCategories(context).getCategory(3).getSysGrade1L());
    }
}
