package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryBloodPressureActivityTest {

    @Test
    public void savingAnotherStandardStoresItAndRecategorisesReadings() {
        Context context = ApplicationProvider.getApplicationContext();
        TranxRepository repository = new TranxRepository(context);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setSys(125);
        tranx.setDia(75);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
        repository.assignCategories();
        // ACC/AHA (type 0, the default): 125/75 is elevated.
        assertEquals(2, repository.loadTranx("profileId=1", null).get(0).getCategoryId());

        Intent intent = new Intent().setClass(context, CategoryBloodPressureActivity.class);
        CategoryBloodPressureActivity activity =
                Robolectric.buildActivity(CategoryBloodPressureActivity.class, intent).setup().get();
        activity.findViewById(R.id.chipEshEsc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof CategoryBloodPressureFragment4);
        assertEquals(context.getString(R.string.category_long_eshesc),
                ((TextView) activity.findViewById(R.id.tvCategoryLong)).getText().toString());

        shown.getView().findViewById(R.id.btnSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("prefCategoryBloodPressureType", 0));
        // ESH/ESC: 125/75 is normal.
        List<Tranx> list = repository.loadTranx("profileId=1", null);
        assertEquals(0, list.get(0).getCategoryId());
        assertTrue(activity.isFinishing());
    }
}
