/*
 * Tests the screen that picks a blood-pressure category standard, opened directly and from the
 * add-reading screen. Each save writes the chosen type to the default preferences and
 * recategorises stored readings. The tests check the stored type and every reading's category
 * after each save. A save that changes the standard goes through a confirmation dialog, and the
 * screen finishes afterwards. open builds the screen with a bare intent, and shown returns the
 * fragment in its container.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.data.TranxRepository;
import app.ui.CategoryBloodPressureFragment4;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryBloodPressureActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private CategoryBloodPressureActivity open() {
        Intent intent = new Intent().setClass(context, CategoryBloodPressureActivity.class);
        return Robolectric.buildActivity(CategoryBloodPressureActivity.class, intent).setup().get();
    }

    private static Fragment shown(CategoryBloodPressureActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachStandardSavedStoresItsTypeAndRecategorisesReadings() {
        TranxRepository repository = new TranxRepository(context);
        // {chip, type, level of 135/85 under that standard}; each save must rewrite a stale level.
        int[][] chips = {{R.id.chipEshEsc, 1, 2}, {R.id.chipJnc7, 2, 2}, {R.id.chipCustom, 3, 2},
                {R.id.chipIsh, 4, 2}, {R.id.chipTsocThs2016, 5, 2}, {R.id.chipCh2024, 6, 2},
                {R.id.chipNice2019Clinic, 7, 0}, {R.id.chipNice2019Hbpm, 8, 3},
                {R.id.chipHC2020, 9, 2}, {R.id.chipNhfa2016, 10, 2}, {R.id.chipJsh2019, 11, 2},
                {R.id.chipAccAha, 0, 3}};
        // Readings accumulate across rounds, all for profile 1. Checking every saved reading
        // therefore proves each save rewrites the earlier readings too, not only the new one with
        // the stale category 9.
        for (int[] chip : chips) {
            Tranx tranx = new Tranx();
            tranx.setProfileId(1);
            tranx.setSys(135);
            tranx.setDia(85);
            tranx.setCategoryId(9);
            tranx.setTranxDate("2024-05-06");
            tranx.setTranxTime("08:15");
            repository.saveListener.onSaved(tranx);

            CategoryBloodPressureActivity activity = open();
            activity.findViewById(chip[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only ESH/ESC (type 1) is checked for its fragment, its long label and the and/or
            // logic of its optimal and normal rows.
            if (chip[1] == 1) {
                assertTrue(shown(activity) instanceof CategoryBloodPressureFragment4);
                assertEquals(context.getString(R.string.category_long_eshesc),
                        activity.categoryLabel.getText().toString());
                // Optimal needs both values under its bounds (as BpClassifier tests it), normal
                // either.
                TextView optimalLogic = activity.findViewById(R.id.tvOptimalLogic);
                TextView normalLogic = activity.findViewById(R.id.tvNormalLogic);
                assertEquals("and", optimalLogic.getText().toString());
                assertEquals("or", normalLogic.getText().toString());
            }
            shown(activity).getView().findViewById(R.id.btnSave).performClick();
            // A changed standard must be confirmed in a dialog before it is saved.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(chip[1], PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("prefCategoryBloodPressureType", -1));
            for (Tranx saved : repository.loadTranx("profileId=1", null)) {
                assertEquals("type " + chip[1], chip[2], saved.getCategoryId());
            }
            assertTrue(activity.isFinishing());
        }

        // Saving the standard already in use asks nothing and just closes.
        Dialog last = ShadowDialog.getLatestDialog();
        CategoryBloodPressureActivity activity = open();
        shown(activity).getView().findViewById(R.id.btnSave).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void standardChangedFromAddReadingIsUsedForTheReadingSavedThere() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.fabAdd).performClick();
        ActivityController<RecordAddActivity> add = Robolectric.buildActivity(
                RecordAddActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The category button on the add screen starts the standard screen. The add screen is then
        // paused and stopped, as it would be behind that screen.
        add.get().btnBpCategory.performClick();
        Intent intent = shadowOf(add.get()).getNextStartedActivity();
        add.pause().stop();
        CategoryBloodPressureActivity activity = Robolectric.buildActivity(
                CategoryBloodPressureActivity.class, intent).setup().get();
        activity.findViewById(R.id.chipJnc7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(activity).getView().findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Restarting and resuming lets the add screen pick up the standard chosen meanwhile, so
        // its button now names JNC7.
        add.restart().start().resume();
        assertEquals(context.getString(R.string.category_jnc7),
                add.get().btnBpCategory.getText().toString());
        add.get().etSys.setText("125");
        add.get().etDia.setText("85");
        // Saving 125/85 after the resume should classify the reading under JNC7, not the standard
        // the add screen started with.
        add.get().btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // JNC7 prehypertension (ACC/AHA, the standard the screen opened with, says stage 1).
        assertEquals(2, new TranxRepository(context).loadTranx(null, null).get(0).getCategoryId());
    }
}
