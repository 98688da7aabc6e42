package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import ads_mobile_sdk.zx0;
import app.data.MedicationIntakeDao;
import app.data.MedicationIntakeInsertTask;
import app.storage.dao.BpDatabase;
import app.ui.MedicationIntakeListFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.MedicationIntake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordListIntakeActivityTest {

    static void seedIntake(String names, String types, String quantities, String time) {
        MedicationIntake intake = new MedicationIntake();
        intake.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        intake.setNames(names);
        intake.setTypes(types);
        intake.setQuantities(quantities);
        intake.setMedicationIds("0");
        intake.setRecordDate(zx0.d());
        intake.setRecordTime(time);
        new MedicationIntakeInsertTask(new MedicationIntakeDao(ApplicationProvider.getApplicationContext()), intake).run();
    }

    /** Waits for the page's background load, then returns its list laid out. */
    static RecyclerView loadedPage(RecordListIntakeActivity history) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MedicationIntakeListFragment page = (MedicationIntakeListFragment) history.intakeFragment.getCurrentFragment();
            if (page != null && page.intakeAdapter != null) {
                page.recyclerView.measure(0, 0);
                page.recyclerView.layout(0, 0, 1000, 2000);
                return page.recyclerView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("intakes not loaded");
    }

    static int intakeCount() {
        Cursor c = BpDatabase.getInstance().openDatabase().rawQuery("select count(*) from MEDICATION_INTAKE", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void listsTodaysIntakesAndDeletesTheSelected() throws Exception {
        seedIntake("Aspirin#Metformin", "0#0", "1#2", "08:00");
        seedIntake("Aspirin", "0", "1", "20:00");
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();

        RecyclerView rows = loadedPage(history);
        // One date header, then the newest intake first.
        assertEquals(3, rows.getAdapter().getItemCount());
        View evening = rows.getChildAt(1);
        assertTrue(((TextView) evening.findViewById(R.id.tvValue)).getText().toString().endsWith("Aspirin"));
        assertTrue(((TextView) rows.getChildAt(2).findViewById(R.id.tvValue)).getText().toString().contains("\n2 "));

        // Long-press enters selection mode; select all, then delete and confirm.
        evening.performLongClick();
        assertTrue(history.contextMode);
        assertEquals(1, history.selectedIntakes.size());
        history.contextToolbar.getMenu().performIdentifierAction(R.id.menuSelectAll, 0);
        assertEquals(2, history.selectedIntakes.size());
        history.contextToolbar.getMenu().performIdentifierAction(R.id.menuDelete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, intakeCount());
        assertFalse(history.contextMode);
    }
}
