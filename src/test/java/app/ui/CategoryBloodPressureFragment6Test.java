/*
 * Runs the blood-pressure category screen with the ISH standard (type 4) and edits its bands on
 * both systolic and diastolic values. One reading is stored first. After a refused save, a reset
 * and an accepted edit, confirming the recategorise dialog must rewrite that reading's category
 * from the newly saved bounds. The edit helper drives BloodPressureRangeSheet the same way for
 * every row, then idles the main looper so the fragment's labels and in-memory bands are updated.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.data.TranxRepository;
import app.dialog.BloodPressureRangeSheet;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.CategoryBloodPressureActivity;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ISH (type 4): its four bands are edited like Custom's and read back from the stored set. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBloodPressureFragment6Test {

    private static void edit(CategoryBloodPressureFragment6 f, int rowId, int sysL, int sysH,
                             int diaL, int diaH) {
        f.getView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BloodPressureRangeSheet sheet = (BloodPressureRangeSheet)
                f.getParentFragmentManager().findFragmentByTag("dialog");
        sheet.sysLowEdit.setText("" + sysL);
        sheet.sysHighEdit.setText("" + sysH);
        sheet.diaLowEdit.setText("" + diaL);
        sheet.diaHighEdit.setText("" + diaH);
        sheet.getView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedBandsAreCheckedSavedAndUsedForReadings() {
        Context context = ApplicationProvider.getApplicationContext();
        // Written with commit so that the activity built below reads type 4 straight away.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("prefCategoryBloodPressureType", 4).commit();
        TranxRepository repository = new TranxRepository(context);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setSys(142);
        tranx.setDia(80);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        // The reading is saved through the repository's save listener before the screen exists, so
        // it is already in storage when recategorising runs.
        repository.saveListener.onSaved(tranx);
        CategoryBloodPressureActivity activity = Robolectric.buildActivity(
                CategoryBloodPressureActivity.class,
                new Intent().setClass(context, CategoryBloodPressureActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryBloodPressureFragment6 f = (CategoryBloodPressureFragment6)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Diastolic high normal pushed past grade 1 (95-100 over 90-99): refused on save.
        edit(f, R.id.trHigh, 130, 139, 95, 100);
        // The inconsistent diastolic band makes save show an error dialog whose message must be
        // errorSetupCategory.
        f.saveButton.performClick();
        assertEquals(context.getString(R.string.errorSetupCategory), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());

        // Reset goes back to the stored set; high normal then widened to 130-144 / 85-89.
        f.resetButton.performClick();
        edit(f, R.id.trHigh, 130, 144, 85, 89);
        // Worked example: high normal starting at 130 leaves normal as "< 130", and its upper
        // value 144 pushes grade 1 to 144 + 1 = 145 through 159.
        assertEquals("< 130", f.normalSysText.getText().toString());
        assertEquals("145 – 159", f.grade1SysText.getText().toString());
        f.saveButton.performClick();
        // Pressing confirm on the recategorise dialog and then idling lets the recategorisation
        // finish before storage is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The edited high-normal upper bound is stored under
        // prefCategoryBloodPressureSysHighLevel2; the 0 fallback makes the check fail if the key
        // is missing.
        assertEquals(144, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("prefCategoryBloodPressureSysHighLevel2", 0));
        // 142/80 is grade 1 under the defaults and high normal under the edited set.
        assertEquals(2, repository.loadTranx("profileId=1", null).get(0).getCategoryId());
    }
}
