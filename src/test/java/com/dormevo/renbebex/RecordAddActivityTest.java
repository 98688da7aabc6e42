package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import app.bloodpressure.BpClassifier;
import app.data.TranxRepository;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordAddActivityTest {

    /** Opens the add screen with the intent the home screen's add button builds. */
    static RecordAddActivity openAdd() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.fabAdd).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        RecordAddActivity activity = Robolectric.buildActivity(RecordAddActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<Tranx> readings() {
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
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> list = readings();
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
        RecordAddActivity edit = openEdit(readings().get(0));
        long id = edit.tranx.getId();

        edit.findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> left = readings();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getId() != id);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        HomeClassicActivityTest.saveReading(135, 88, "2024-03-04", "08:00");
        RecordAddActivity edit = openEdit(readings().get(0));

        ((EditText) edit.findViewById(R.id.etSys)).setText("170");
        edit.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(edit.isFinishing());

        ask.findViewById(R.id.btnDiscard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals(135, readings().get(0).getSys());
    }

    @Test
    public void typingShowsCategoryPulsePressureAndMap() {
        RecordAddActivity add = openAdd();
        ((EditText) add.findViewById(R.id.etSys)).setText("150");
        ((EditText) add.findViewById(R.id.etDia)).setText("95");

        BpClassifier classifier = new BpClassifier(add);
        String expected = classifier.getCategoryName(classifier.classify(150, 95));
        assertEquals(expected, ((TextView) add.findViewById(R.id.tvBpCategory)).getText().toString());
        assertEquals("55", ((TextView) add.findViewById(R.id.tvPp)).getText().toString());
        assertEquals("113", ((TextView) add.findViewById(R.id.tvMap)).getText().toString());
    }

    @Test
    public void tagsPickedInTheTagListAreSavedWithTheReading() {
        RecordAddActivity add = openAdd();
        add.flexboxTag.performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("action_type", 0));
        TagListActivity tagList = Robolectric.buildActivity(TagListActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = tagList.findViewById(R.id.recyclerView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        tagList.findViewById(R.id.btnConfirm).performClick();
        String ids = shadowOf(tagList).getResultIntent().getStringExtra("ids");
        assertEquals(2, ids.split(",").length);

        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(tagList).getResultIntent());
        ((EditText) add.findViewById(R.id.etSys)).setText("118");
        ((EditText) add.findViewById(R.id.etDia)).setText("76");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ids, readings().get(0).getTagIds());
    }
}
