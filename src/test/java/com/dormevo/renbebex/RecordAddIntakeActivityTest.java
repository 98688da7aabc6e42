package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import ads_mobile_sdk.fe_2;
import ads_mobile_sdk.zx0;
import app.data.MedicationDao;
import app.data.MedicationInsertTask;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordAddIntakeActivityTest {

    static Medication seed(Profile profile, String name, String week, float stock, float alarm, float quantity) {
        Medication medication = new Medication();
        medication.setProfileId(profile.getId());
        medication.setName(name);
        medication.setWeek(week);
        medication.setCurrentStock(stock);
        medication.setAlarmStock(alarm);
        medication.setQuantity(quantity);
        new MedicationInsertTask(new MedicationDao(ApplicationProvider.getApplicationContext()),
                medication, new ArrayList<>()).run();
        return medication;
    }

    static float stock(String name) {
        android.database.Cursor c = app.storage.dao.BpDatabase.getInstance().openDatabase()
                .rawQuery("select currentStock from MEDICATION where name=?", new String[]{name});
        c.moveToFirst();
        float stock = c.getFloat(0);
        c.close();
        return stock;
    }

    @Test
    public void recordsTheDueMedicationsAndLowersTheirStock() {
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        Profile profile = history.selectedProfile;
        int today = fe_2.k(zx0.d());
        seed(profile, "Daily", "1,2,3,4,5,6,7", 5, 4, 2);
        seed(profile, "OtherDay", String.valueOf(today % 7 + 1), 9, 0, 1);
        seed(profile, "Empty", "1,2,3,4,5,6,7", 0, 0, 1);

        history.findViewById(R.id.fabAdd).performClick();
        Intent intent = shadowOf(history).getNextStartedActivityForResult().intent;
        RecordAddIntakeActivity add = Robolectric.buildActivity(RecordAddIntakeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the medications due on today's weekday are offered.
        List<String> names = new ArrayList<>();
        for (Medication m : add.medications) {
            names.add(m.getName());
        }
        assertEquals(List.of("Daily", "Empty"), names);

        // Tapping a row asks the quantity; confirming it checks the row.
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog quantity = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.etQuantity)).setText("1.5");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, add.medications.get(0).getQuantity(), 0f);
        assertTrue(add.medications.get(0).isChecked());

        // Select all takes "Empty" too; save records one intake.
        add.findViewById(R.id.btnAll).performClick();
        add.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        assertEquals(3.5f, stock("Daily"), 0f);
        assertEquals(0f, stock("Empty"), 0f);   // never lowered below the floor of 0
        assertEquals(9f, stock("OtherDay"), 0f);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Daily 3.5"));

        android.database.Cursor c = app.storage.dao.BpDatabase.getInstance().openDatabase()
                .rawQuery("select names, quantities, recordDate from MEDICATION_INTAKE", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Daily#Empty", c.getString(0));
        assertEquals("1.5#1", c.getString(1));
        assertEquals(zx0.d(), c.getString(2));
        c.close();
    }
}
