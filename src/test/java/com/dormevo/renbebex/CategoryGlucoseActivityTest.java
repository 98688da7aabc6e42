package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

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

    @Test
    public void editedNormalRangeIsSavedAndReadingsRecategorised() {
        Context context = ApplicationProvider.getApplicationContext();
        TranxRepository repository = new TranxRepository(context);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setGlucose(8.5f);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);

        CategoryGlucoseActivity activity = Robolectric.buildActivity(CategoryGlucoseActivity.class,
                new Intent().setClass(context, CategoryGlucoseActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GlucoseCategoryFragment f = (GlucoseCategoryFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Normal widened from 4.0-7.7 to 4.0-9.0 mmol/L; early diabetes then starts at 9.1.
        f.getView().findViewById(R.id.trNormal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GlucoseRangeSheet sheet =
                (GlucoseRangeSheet) f.getChildFragmentManager().findFragmentByTag("dialog");
        sheet.highEdit.setText("9.0");
        sheet.confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9.1f, f.category.getLevel3L(), 0.001f);

        f.saveButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(9.0f, PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("prefCategoryGlucoseMmolHighLevel2", 0), 0.001f);
        assertEquals(2, repository.loadTranx("profileId=1", null).get(0).getCategoryIdGlucose());
    }
}
