/*
 * Robolectric test for the weight category screen. It stores one reading with a BMI of 26.1 and
 * opens CategoryWeightActivity. It edits the upper bound of the normal BMI range through a
 * WeightRangeSheet, first to a value below the lower bound, which save must refuse, then to 26.5.
 * It then checks the stored bound and that the reading moved from category 2 to category 1.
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
import app.dialog.WeightRangeSheet;
import app.ui.CategoryWeightFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryWeightActivityTest {

    /**
     * Row trLevel1 opens the normal-range sheet under the tag "dialog". Only the high edit is
     * changed, and confirm() is called directly. The idle lets currentWeight pick up the new
     * bound.
     */
    private static void editNormalHigh(CategoryWeightFragment f, String high) {
        f.getView().findViewById(R.id.trLevel1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WeightRangeSheet sheet =
                (WeightRangeSheet) f.getChildFragmentManager().findFragmentByTag("dialog");
        sheet.highEdit.setText(high);
        sheet.confirm();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widenedNormalBmiIsSavedAndReadingsRecategorised() {
        Context context = ApplicationProvider.getApplicationContext();
        TranxRepository repository = new TranxRepository(context);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setWeight(80f);
        // BMI is set directly beside the weight, and the category checks below follow this 26.1
        // value.
        tranx.setBmi(26.1f);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);

        CategoryWeightActivity activity = Robolectric.buildActivity(CategoryWeightActivity.class,
                new Intent().setClass(context, CategoryWeightActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryWeightFragment f = (CategoryWeightFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // A normal BMI range ending below its start (18.5-18.0) is refused on save.
        editNormalHigh(f, "18.0");
        f.saveButton.performClick();
        assertEquals(context.getString(R.string.errorSetupCategory), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // 0 is the default when the key is missing, so the refused save left the bound unwritten.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("prefCategoryWeightHighLevel1", 0), 0.001f);

        // Normal BMI 18.5-26.5; overweight then starts at 26.6.
        editNormalHigh(f, "26.5");
        // The next level's lower bound follows the edit before saving: 26.5 + 0.1 gives 26.6.
        assertEquals(26.6f, f.currentWeight.getLevel2L(), 0.001f);

        f.saveButton.performClick();
        // Save writes only after this confirm, and the idle lets recategorisation finish before
        // the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(26.5f, PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("prefCategoryWeightHighLevel1", 0), 0.001f);
        // A BMI of 26.1 was overweight (2) by default and is normal (1) now.
        assertEquals(1, repository.loadTranx("profileId=1", null).get(0).getCategoryIdWeight());
    }
}
