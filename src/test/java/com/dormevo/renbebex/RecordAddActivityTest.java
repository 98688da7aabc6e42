/*
 * Robolectric tests of the reading add/edit screen. The screen is opened either from the classic
 * home screen's add button or with the bean and profile extras that a list tap passes. Every check
 * of saved data reloads the current profile's readings from TranxRepository. The tests cover
 * saving and validation, the delete and discard confirmations, the live category, pulse pressure
 * and MAP, tag picking, optional measures enabled in settings with BMI from a set height, the
 * medication context, and a site pick that survives recreation. Results passed between screens are
 * delivered by hand with receiveResult.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import app.bloodpressure.BpClassifier;
import app.data.TranxRepository;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.util.ClockAndScreen;
import app.data.MedicationIntakeDao;
import app.data.MedicationIntakeInsertTask;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.MedicationIntake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.os.Bundle;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordAddActivityTest {

    /** Opens the add screen with the intent the home screen's add button builds. */
    static RecordAddActivity openAdd() {
        // Starting the home screen first gives FinanceApp a current profile.
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.fabAdd).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        RecordAddActivity activity = Robolectric.buildActivity(RecordAddActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<Tranx> readings() {
        // The filter is a raw where clause, such as "profileId=1" for profile id 1, so only the
        // current profile's readings come back.
        return new TranxRepository(ApplicationProvider.getApplicationContext())
                .loadTranx("profileId=" + FinanceApp.instance.getCurrentProfile().getId(), null);
    }

    @Test
    public void savesTypedReadingAndReturns() {
        RecordAddActivity add = openAdd();
        ((EditText) add.findViewById(R.id.etSys)).setText("142");
        ((EditText) add.findViewById(R.id.etDia)).setText("91");
        ((EditText) add.findViewById(R.id.etPulse)).setText("66");
        add.btnSave.performClick();
        // Lets posted work run before storage is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> list = readings();
        // The typed 142/91 with pulse 66 is stored as one reading, and the screen finishes with
        // RESULT_OK.
        assertEquals(1, list.size());
        assertEquals(142, list.get(0).getSys());
        assertEquals(91, list.get(0).getDia());
        assertEquals(66, list.get(0).getPulse());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void emptySystolicShowsErrorAndSavesNothing() {
        RecordAddActivity add = openAdd();
        EditText sys = add.findViewById(R.id.etSys);
        // A blank systolic with a valid diastolic: the field gets errorInput, nothing is stored,
        // and the screen stays open.
        sys.setText("");
        ((EditText) add.findViewById(R.id.etDia)).setText("80");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(add.getString(R.string.errorInput), String.valueOf(sys.getError()));
        assertEquals(0, readings().size());
        assertFalse(add.isFinishing());
    }

    /** Opens a saved reading for editing with the extras a list tap (launchRecordAdd) passes. */
    static RecordAddActivity openEdit(Tranx tranx) {
        // The home screen is started only to set up FinanceApp's current profile, which is then
        // put into the extras.
        HomeClassicActivityTest.startHome();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RecordAddActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bean", tranx);
        extras.putParcelable("profile", FinanceApp.instance.getCurrentProfile());
        intent.putExtras(extras);
        RecordAddActivity activity = Robolectric.buildActivity(RecordAddActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void deleteAfterConfirmRemovesTheReading() {
        HomeClassicActivityTest.saveReading(135, 88, "2024-03-04", "08:00");
        HomeClassicActivityTest.saveReading(125, 80, "2024-03-04", "20:00");
        // Both readings share a date; the first one loaded is opened, and its id is kept.
        RecordAddActivity edit = openEdit(readings().get(0));
        long id = edit.tranx.getId();

        edit.findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's confirm button reuses the btnDelete id.
        confirm.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> left = readings();
        assertEquals(1, left.size());
        // The other reading survives, so only the opened one was removed.
        assertTrue(left.get(0).getId() != id);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        HomeClassicActivityTest.saveReading(135, 88, "2024-03-04", "08:00");
        RecordAddActivity edit = openEdit(readings().get(0));

        ((EditText) edit.findViewById(R.id.etSys)).setText("170");
        // Going back through the dispatcher with an edited systolic shows the ask dialog instead
        // of finishing.
        edit.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(edit.isFinishing());

        // Discard finishes without saving, so the stored systolic stays 135.
        ask.findViewById(R.id.btnDiscard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals(135, readings().get(0).getSys());
    }

    @Test
    public void backKeyWithUnsavedChangesAsksFirst() {
        HomeClassicActivityTest.saveReading(135, 88, "2024-03-04", "08:00");
        RecordAddActivity edit = openEdit(readings().get(0));

        ((EditText) edit.findViewById(R.id.etSys)).setText("170");
        // The device's back key reaches the activity's onBackPressed, not the dispatcher directly.
        edit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void typingShowsCategoryPulsePressureAndMap() {
        RecordAddActivity add = openAdd();
        ((EditText) add.findViewById(R.id.etSys)).setText("150");
        ((EditText) add.findViewById(R.id.etDia)).setText("95");

        // The expected category is computed with BpClassifier rather than written out, so the test
        // follows the classifier's thresholds.
        BpClassifier classifier = new BpClassifier(add);
        String expected = classifier.getCategoryName(classifier.classify(150, 95));
        assertEquals(expected, ((TextView) add.findViewById(R.id.tvBpCategory)).getText().toString());
        // Pulse pressure is 150 − 95 = 55, and MAP is (150 + 2 × 95) / 3 = 113.3, shown as 113.
        assertEquals("55", ((TextView) add.findViewById(R.id.tvPp)).getText().toString());
        assertEquals("113", ((TextView) add.findViewById(R.id.tvMap)).getText().toString());
    }

    @Test
    public void tagsPickedInTheTagListAreSavedWithTheReading() {
        RecordAddActivity add = openAdd();
        // Tapping the tag area starts TagListActivity with action_type 1.
        add.flexboxTag.performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("action_type", 0));
        TagListActivity tagList = Robolectric.buildActivity(TagListActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = tagList.findViewById(R.id.recyclerView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        // Rows 0 and 2 are selected, and confirm returns their ids comma-joined in "ids".
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        tagList.findViewById(R.id.btnConfirm).performClick();
        String ids = shadowOf(tagList).getResultIntent().getStringExtra("ids");
        assertEquals(2, ids.split(",").length);

        // The picker's result is handed to the add screen by hand, before the reading is filled in
        // and saved.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(tagList).getResultIntent());
        ((EditText) add.findViewById(R.id.etSys)).setText("118");
        ((EditText) add.findViewById(R.id.etDia)).setText("76");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved reading keeps the ids string exactly as returned.
        assertEquals(ids, readings().get(0).getTagIds());
    }

    @Test
    public void optionalMeasuresFollowTheSettingsAndSettingAHeightGivesBmiAndBodyFat() {
        RecordAddActivity plain = openAdd();
        // With default settings, weight shows while glucose and HRV stay hidden.
        assertEquals(View.VISIBLE, plain.layoutWeight.getVisibility());
        assertEquals(View.GONE, plain.layoutGlucose.getVisibility());
        assertEquals(View.GONE, plain.layoutHrv.getVisibility());

        // The seven optional measures are enabled and committed before a new add screen is opened;
        // the asserts show that the screen reads them on creation.
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(plain).edit();
        for (String key : new String[]{"prefGlucoseEnable", "prefOxygenEnable", "prefTemperatureEnable",
                "prefFev1Enable", "prefHrvEnable", "prefArrhythmiaEnable", "prefAfibEnable"}) {
            settings.putBoolean(key, true);
        }
        settings.commit();
        RecordAddActivity add = openAdd();
        for (View row : new View[]{add.layoutGlucose, add.layoutOxygen, add.layoutTemperature, add.layoutFev1,
                add.layoutHrv, add.layoutArrhythmia, add.layoutAfib}) {
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        add.etWeight.setText("160.0");
        // Weight without a profile height shows the set-height button and leaves BMI as "-".
        assertEquals(View.VISIBLE, add.btnSetHeight.getVisibility());
        assertEquals("-", add.tvBmi.getText().toString());

        // Set height opens the profile screen; its picker is accepted at the starting value, the
        // profile is saved, and the result is handed back.
        add.btnSetHeight.performClick();
        Intent edit = shadowOf(add).getNextStartedActivity();
        AddProfileActivity profile = Robolectric.buildActivity(AddProfileActivity.class, edit).setup().get();
        profile.heightView.performClick();
        RecordListActivityTest.confirm();
        profile.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the add screen, BMI is 703 × 160 / 72² = 112480 / 5184 ≈ 21.70, shown as 21.7.
        shadowOf(add).receiveResult(edit, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        // units start as lb, inch, mg/dL and °F here; 160 lb at the picker's default 6 ft; body fat with no birth date counts age 0
        assertEquals("21.7", add.tvBmi.getText().toString());
        assertEquals("20.6", add.tvBfp.getText().toString());

        // Every optional field is filled and arrhythmia is checked before saving.
        add.etSys.setText("128");
        add.etDia.setText("82");
        add.etGlucose.setText("98");
        add.etOxygen.setText("97");
        add.etTemperature.setText("98.6");
        add.etFev1.setText("3.2");
        add.etHrv.setText("45");
        add.scArrhythmia.setChecked(true);
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Tranx saved = readings().get(0);
        // Weight is stored as entered, 160 in pounds, along with the BMI computed on screen.
        assertEquals(160f, saved.getWeight(), 0.001f);
        assertEquals(21.7f, saved.getBmi(), 0.001f);
        assertEquals(98f, saved.getGlucose(), 0.001f);
        assertEquals(97, saved.getOxygen());
        assertEquals(98.6f, saved.getTemperature(), 0.001f);
        assertEquals(3.2f, saved.getFev1(), 0.001f);
        assertEquals(45, saved.getHrv());
        assertTrue(saved.isArrhythmia());
        // Afib was never checked, so it is saved as false.
        assertFalse(saved.isAfib());
    }

    @Test
    public void medicationTakenShowsTheDaysLastIntakeAndItsConfirmationIsSaved() {
        // The medication context card is expected to show with this preference on, so the
        // preference is written before the add screen opens.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
                .putBoolean("prefEnableMedicationContext", true).commit();
        HomeClassicActivityTest.startHome();
        // One intake today at 00:00 provides the snapshot the add screen shows once medication
        // taken is answered yes.
        MedicationIntake intake = new MedicationIntake();
        intake.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        intake.setNames("Amlodipine");
        intake.setTypes("0");
        intake.setQuantities("1");
        intake.setMedicationIds("0");
        intake.setRecordDate(ClockAndScreen.today());
        intake.setRecordTime("00:00");
        TaskRunner.execute(new MedicationIntakeInsertTask(new MedicationIntakeDao(ApplicationProvider.getApplicationContext()), intake));

        RecordAddActivity add = openAdd();
        assertEquals(View.VISIBLE, add.cardViewMedicationContext.getVisibility());
        add.etSys.setText("133");
        add.etDia.setText("86");
        // Answering yes fills the snapshot text from today's intake, starting with its name and
        // quantity.
        add.medTakenGroup.check(R.id.rbMedYes);
        assertTrue(add.tvMedicationSnapshot.getText().toString().startsWith("Amlodipine 1 "));
        assertEquals(View.VISIBLE, add.btnConfirmMedication.getVisibility());
        // Confirming the snapshot shows the confirmed chip.
        add.btnConfirmMedication.performClick();
        assertEquals(View.VISIBLE, add.chipConfirmed.getVisibility());
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Tranx saved = readings().get(0);
        // The saved reading records the answer and the snapshot type as numbers, and copies the
        // intake time and the snapshot text shown.
        assertEquals(2, saved.getMedTaken());
        assertEquals(2, saved.getLastMedSnapshotType());
        assertEquals("00:00", saved.getLastMedTime());
        assertEquals(add.tvMedicationSnapshot.getText().toString(), saved.getLastMedSnapshot());
    }

    @Test
    public void aSitePickedBeforeRotationIsStillShownAfterIt() {
        HomeClassicActivityTest.saveReading(135, 88, "2024-03-04", "08:00");
        HomeClassicActivityTest.startHome();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RecordAddActivity.class);
        intent.putExtra("bean", readings().get(0));
        intent.putExtra("profile", FinanceApp.instance.getCurrentProfile());
        // Parcelled as the system delivers it, so each read of the extras gives a fresh bean.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<RecordAddActivity> controller = Robolectric.buildActivity(RecordAddActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the site opens a dialog listing the sites.
        controller.get().tvSite.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sites = (AlertDialog) ShadowDialog.getLatestDialog();
        RecordAddIntakeActivityTest.laidOut(sites.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(2).itemView.performClick();   // Left wrist
        assertEquals("Left wrist", controller.get().tvSite.getText().toString());

        // recreate() destroys and rebuilds the activity as a rotation does, saving instance state.
        // The rebuilt screen reads the parcelled intent again, so its bean holds the saved site,
        // and the pick has to survive through the recreation instead.
        RecordAddActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The site id 2 and its label are both present on the new instance.
        assertEquals(2, rotated.tranx.getSiteId());
        assertEquals("Left wrist", rotated.tvSite.getText().toString());
    }
}
