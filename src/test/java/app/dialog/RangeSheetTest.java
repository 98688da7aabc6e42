/*
 * Opens a category screen through its real activity, taps a row to open that row's range sheet,
 * edits fields and confirms. A refused confirm leaves the sheet added, with errors on the failing
 * fields and the screen's category untouched. An accepted confirm closes the sheet and copies the
 * values into the screen's category.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.ui.CategoryBloodPressureFragment3;
import app.ui.GlucoseCategoryFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.CategoryBloodPressureActivity;
import com.dormevo.renbebex.CategoryGlucoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The range sheets' own checks: what they refuse keeps them open and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class RangeSheetTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @SuppressWarnings("unchecked")
    private static <T> T openRow(Fragment screen, int rowId) {
        screen.getView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) screen.getChildFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Idling lets the dismissal and result land before the asserts.
     */
    private static void confirm(Fragment sheet) {
        sheet.getView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity with an explicit intent, runs it up to resumed, and returns the fragment
     * placed in the container.
     */
    private Fragment screen(Class<? extends Activity> type) {
        FragmentActivity activity = (FragmentActivity)
                Robolectric.buildActivity(type, new Intent().setClass(context, type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void bloodPressureSheetRefusesOnlyAMissingName() {
        // Type 3 is stored before the screen is built, so the screen shows the editable standard.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("prefCategoryBloodPressureType", 3).commit();
        CategoryBloodPressureFragment3 f =
                (CategoryBloodPressureFragment3) screen(CategoryBloodPressureActivity.class);
        BloodPressureRangeSheet sheet = openRow(f, R.id.trNormal);
        sheet.labelEdit.setText("");
        sheet.sysHighEdit.setText("134");
        confirm(sheet);
        assertEquals(context.getString(R.string.errorInput), sheet.labelLayout.getError());
        assertTrue(sheet.isAdded());
        // Only the name is refused, yet the typed 134 is not applied either: the normal high stays
        // 129.
        assertEquals(129, f.category.getSysNormalH());

        // With a name the bounds go to the screen as typed; ordering is checked on its Save.
        sheet.labelEdit.setText("Ideal");
        confirm(sheet);
        assertFalse(sheet.isAdded());
        assertEquals("Ideal", f.category.getNameNormal());
        assertEquals(134, f.category.getSysNormalH());

        // The optimal row shows only upper bounds, so its sheet hides the lower ones.
        sheet = openRow(f, R.id.trOptimal);
        assertEquals(View.GONE, sheet.sysLowLayout.getVisibility());
        assertEquals(View.VISIBLE, sheet.sysHighLayout.getVisibility());
    }

    @Test
    public void levelSheetNeedsANameAndEachShownBound() {
        GlucoseCategoryFragment f = (GlucoseCategoryFragment) screen(CategoryGlucoseActivity.class);
        // The top level is open-ended: its high bound is hidden and not asked for.
        GlucoseRangeSheet sheet = openRow(f, R.id.trDiabetes);
        assertEquals(View.GONE, sheet.highLayout.getVisibility());
        sheet.nameEdit.setText("");
        sheet.lowEdit.setText("");
        confirm(sheet);
        assertEquals(context.getString(R.string.errorInput), sheet.nameLayout.getError());
        // Both blank fields get the error, not just the first.
        assertEquals(context.getString(R.string.errorInput), sheet.lowLayout.getError());
        assertTrue(sheet.isAdded());
        // The top level still starts at 11.2.
        assertEquals(11.2f, f.category.getLevel4L(), 0.001f);

        sheet.nameEdit.setText("Diabetes");
        sheet.lowEdit.setText("12.0");
        confirm(sheet);
        assertFalse(sheet.isAdded());
        assertEquals(12.0f, f.category.getLevel4L(), 0.001f);
        // Moving the top level to start at 12.0 makes the level below end 0.1 lower, at 11.9.
        assertEquals(11.9f, f.category.getLevel3H(), 0.001f);
    }
}
