package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads_mobile_sdk.zx0;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    /** Opens the record list with the intent the home screen's list button builds. */
    static RecordListActivity openList() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnList).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void listsThisPeriodsReadingsAndTapEditsOne() {
        HomeClassicActivityTest.saveReading(130, 85, zx0.d(), "07:30");
        HomeClassicActivityTest.saveReading(120, 75, zx0.d(), "19:30");
        RecordListActivity list = openList();

        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(2, HomeClassicActivityTest.readingRows(recycler));

        int row = recycler.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        Tranx tapped = edit.getParcelableExtra("bean");
        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class, edit).setup().get();
        EditText sys = add.findViewById(R.id.etSys);
        assertEquals("" + tapped.getSys(), sys.getText().toString());
        sys.setText("155");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> rows = RecordAddActivityTest.readings();
        assertEquals(2, rows.size());
        int changed = 0;
        for (Tranx t : rows) {
            changed += t.getId() == tapped.getId() && t.getSys() == 155 ? 1 : 0;
        }
        assertEquals(1, changed);
        assertTrue(add.isFinishing());
    }

    @Test
    public void longPressSelectsTapTogglesAndDeleteRemovesOnlyThePicked() {
        HomeClassicActivityTest.saveReading(130, 85, zx0.d(), "07:30");
        HomeClassicActivityTest.saveReading(120, 75, zx0.d(), "12:30");
        HomeClassicActivityTest.saveReading(140, 90, zx0.d(), "19:30");
        RecordListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            if (recycler.getAdapter().getItemViewType(i) == 1) {
                rows.add(i);
            }
        }
        assertEquals(3, rows.size());

        recycler.findViewHolderForAdapterPosition(rows.get(0)).itemView.performLongClick();
        assertTrue(list.isContextMode);
        recycler.findViewHolderForAdapterPosition(rows.get(1)).itemView.performClick();
        recycler.findViewHolderForAdapterPosition(rows.get(2)).itemView.performClick();
        recycler.findViewHolderForAdapterPosition(rows.get(2)).itemView.performClick();
        assertEquals(2, list.getSelectedIds().length);

        ((BottomAppBar) list.findViewById(R.id.bottomBarMultiple)).getMenu().performIdentifierAction(R.id.menuDelete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> left = RecordAddActivityTest.readings();
        assertEquals(1, left.size());
        assertFalse(list.isContextMode);
    }
}
