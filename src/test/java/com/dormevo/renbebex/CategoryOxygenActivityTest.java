/*
 * Robolectric test for the oxygen category screen. It stores one reading of 93 for profile 1 and
 * opens CategoryOxygenActivity. It then edits the moderate range twice: an overlapping range must
 * be refused with the setup error and leave nothing stored, and a narrower range must be saved and
 * move the reading into category 2.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.data.TranxRepository;
import app.dialog.OxygenRangeSheet;
import app.ui.CategoryOxygenFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryOxygenActivityTest {

    /**
     * The moderate row opens an OxygenRangeSheet under the tag "dialog". Both bounds are typed,
     * and confirm() is called directly rather than through a button click. The idle lets the
     * fragment take the new range before save is pressed.
     */
    private static void editModerate(CategoryOxygenFragment f, String low, String high) {
        f.getView().findViewById(R.id.trModerate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OxygenRangeSheet sheet =
                (OxygenRangeSheet) f.getChildFragmentManager().findFragmentByTag("dialog");
        sheet.lowEdit.setText(low);
        sheet.highEdit.setText(high);
        sheet.confirm();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlappingRangeRefusedThenSavedRangeRecategorisesReadings() {
        Context context = ApplicationProvider.getApplicationContext();
        TranxRepository repository = new TranxRepository(context);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setOxygen(93);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        TranxRepository.toMetricUnits(repository, tranx);
        // The repository created here is later queried for the recategorised reading.
        repository.saveListener.onSaved(tranx);

        CategoryOxygenActivity activity = Robolectric.buildActivity(CategoryOxygenActivity.class,
                new Intent().setClass(context, CategoryOxygenActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryOxygenFragment f = (CategoryOxygenFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Moderate up to 95 passes mild's upper bound of 94: refused, nothing stored.
        editModerate(f, "86", "95");
        f.saveButton.performClick();
        assertEquals(context.getString(R.string.errorSetupCategory), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // The default of -1 separates "never written" from any real bound, so the refused save is
        // shown to have stored nothing.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("prefCategoryOxygenHighLevel2", -1));

        // Moderate 86-93 (mild narrows to 94): 93 % becomes moderate.
        editModerate(f, "86", "93");
        f.saveButton.performClick();
        // Save asks for confirmation first, and the bound is checked only after the confirm button
        // is pressed and the looper idled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(93, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("prefCategoryOxygenHighLevel2", -1));
        // 93 lies inside the saved 86–93 range, so the stored reading's oxygen category is 2.
        assertEquals(2, repository.loadTranx("profileId=1", null).get(0).getCategoryIdOxygen());
    }
}
