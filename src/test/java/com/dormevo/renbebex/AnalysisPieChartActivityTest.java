/*
 * Robolectric tests for the pie chart of reading categories: blood pressure by default, and
 * glucose and SpO2 through the type toggle. The save helpers store readings with their category
 * ids already worked out by the same classifier classes the tests then use to build the expected
 * labels. page waits for the shown fragment's background work by queueing an empty task on its
 * executor, idling the main looper before and after, and slices reads the pie through it. The
 * first test changes the slot, period and tag filters in turn, then the list menu and the profile,
 * and checks the slices after each step.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import app.bloodpressure.BpClassifier;
import app.data.ProfileInsert;
import app.data.Repositories;
import app.task.TaskRunner;
import app.ui.PieChartFragment2;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Profile;
import app.bloodpressure.CategoryLevels;
import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalysisPieChartActivityTest {

    /** Saves a reading with the categories the add screen stores with it. */
    static void save(String time, int slot, int sys, int dia, float glucose, int oxygen) {
        // Dates the reading today with no tags.
        save(ClockAndScreen.today(), time, slot, sys, dia, glucose, oxygen, null);
    }

    /**
     * Every reading is stored with all three categories, so one saved row can feed the BP, glucose
     * and SpO2 pages alike; zero values are classified too.
     */
    static void save(String date, String time, int slot, int sys, int dia, float glucose, int oxygen, String tagIds) {
        Context context = ApplicationProvider.getApplicationContext();
        AnalysisLineChartBPActivityTest.save(date, time, t -> {
            t.setTagIds(tagIds);
            t.setMeasurementSlotId(slot);
            t.setSys(sys);
            t.setDia(dia);
            t.setGlucose(glucose);
            t.setOxygen(oxygen);
            t.setCategoryId(new BpClassifier(context).classify(sys, dia));
            t.setCategoryIdGlucose(new CategoryLevels(context).glucoseLevel(glucose));
            t.setCategoryIdOxygen(new CategoryLevels(context).oxygenLevel(oxygen));
        });
    }

    static AnalysisPieChartActivity open() {
        AnalysisCategoryActivity hub = AnalysisCategoryActivityTest.startHub();
        hub.findViewById(R.id.btnBPPie).performClick();
        return Robolectric.buildActivity(AnalysisPieChartActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    static PieChartFragment2 page(AnalysisPieChartActivity activity) throws Exception {
        // Idling first lets the pager create the current page before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PieChartFragment2 page = (PieChartFragment2) activity.getFragment(activity.getCurrentPosition());
        ((ExecutorService) page.getClass().getField("executor").get(page)).submit(() -> { }).get(10, TimeUnit.SECONDS);
        // A second idle runs what the loader posted back to the main thread, such as drawing the
        // pie.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** "label value" of each slice of the page's pie. */
    static List<String> slices(AnalysisPieChartActivity activity) throws Exception {
        // The pie is expected as the first child of the page's chart layout.
        w4.d_2 pie = (w4.d_2) page(activity).chartLayout.getChildAt(0);
        List<String> slices = new ArrayList<>();
        // A page with no data has a null data object, which yields an empty list.
        if (pie.data != null) {
            for (y4.l_2 slice : ((y4.k_2) pie.data.i.get(0)).entries) {
                // Slice values are rounded, so 66.67 shows as 67.
                slices.add(slice.label + " " + Math.round(slice.value));
            }
        }
        return slices;
    }

    @Test
    public void bpPieCountsCategoriesAndFollowsSlotChipListAndProfile() throws Exception {
        save("07:00", 0, 115, 75, 0, 0);
        // Any existing tag will do; iterator().next() throws if the app starts with no tags.
        String tag = FinanceApp.instance.getTagMap().keySet().iterator().next();
        save(ClockAndScreen.today(), "07:30", 0, 165, 102, 0, 0, tag);
        save("21:00", 2, 168, 104, 0, 0);
        // In the last 14 days, not in the last 7.
        save(java.time.LocalDate.parse(ClockAndScreen.today()).minusDays(10).toString(), "07:00", 0, 116, 74, 0, 0, null);
        Context context = ApplicationProvider.getApplicationContext();
        BpClassifier classifier = new BpClassifier(context);
        // Expected names come from the classifier, so the test does not depend on category wording
        // or thresholds.
        String low = classifier.getCategoryName(classifier.classify(115, 75));
        String high = classifier.getCategoryName(classifier.classify(165, 102));
        AnalysisCategoryActivity hub = AnalysisCategoryActivityTest.startHub();
        Profile other = new Profile();
        other.setName("Ben");
        // The second profile is inserted and the profiles reloaded before the pie opens, so the
        // user menu lists it.
        TaskRunner.execute(new ProfileInsert(new Repositories(FinanceApp.instance), other));
        FinanceApp.instance.reloadProfiles();
        hub.findViewById(R.id.btnBPPie).performClick();
        AnalysisPieChartActivity activity = Robolectric.buildActivity(AnalysisPieChartActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().visible().get();
        // This week holds 115/75 in the low category and 165/102 and 168/104 in the high one: 1 of
        // 3 is 33%, 2 of 3 is 67%.
        assertEquals(List.of(low + ": 1/3 33", high + ": 2/3 67"), slices(activity));
        // The page before is the 7 days before.
        activity.pager.setCurrentItem(999, false);
        // The 10-day-old 116/74 reading is the only one in that window.
        assertEquals(List.of(low + ": 1/1 100"), slices(activity));
        // Page 1000 is the current period, the one the first check read.
        activity.pager.setCurrentItem(1000, false);

        // Slot chip: untick the night slot (the third enabled one).
        activity.slotChip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        // Measure and layout create the row views; without them findViewHolderForAdapterPosition
        // returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 1000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the 21:00 reading gone, one low and one high remain: 1/2 each.
        assertEquals(List.of(low + ": 1/2 50", high + ": 1/2 50"), slices(activity));

        // Period chip: the last 14 days.
        activity.periodChip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog period = (AlertDialog) ShadowDialog.getLatestDialog();
        ((com.google.android.material.chip.ChipGroup) period.findViewById(R.id.chipGroupPeriod)).check(R.id.chip14);
        period.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 14-day window adds 116/74 while the night slot stays off: low 2 of 3 (67%), high 1
        // of 3 (33%).
        assertEquals(List.of(low + ": 2/3 67", high + ": 1/3 33"), slices(activity));

        // Tag chip: only the tagged reading.
        activity.tagChip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        rows = tags.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // The taller layout gives every tag row a view holder for the loop below.
        rows.layout(0, 0, 500, 2000);
        // Rows are matched by name, since the order of tags in the adapter is not fixed by the
        // test.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String name = ((android.widget.TextView) row.findViewById(R.id.tvName)).getText().toString();
            if (name.equals(FinanceApp.instance.getTagMap().get(tag).getName())) {
                row.performClick();
            }
        }
        tags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the tagged 165/102 reading is left, so one high slice at 100%.
        assertEquals(List.of(high + ": 1/1 100"), slices(activity));

        // The list item opens the records behind the page.
        page(activity).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menuList));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordLinkActivity.class.getName(), list.getComponent().getClassName());
        // The records screen opens at the page's start date.
        assertEquals(page(activity).startLabel, list.getStringExtra("dateStart"));

        // A profile without readings has an empty pie.
        Menu users = activity.userMenuItem.getSubMenu();
        // Item 1 is expected to be the new profile, which the name check confirms.
        activity.onOptionsItemSelected(users.getItem(1));
        assertEquals("Ben", activity.selectedProfile.getName());
        // The new profile has no readings, so the pie has no data and no slices.
        assertEquals(List.of(), slices(activity));
    }

    @Test
    public void glucoseAndSpo2PagesCountTheirCategories() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
                .putBoolean("prefGlucoseEnable", true).putBoolean("prefOxygenEnable", true).commit();
        // The pie opens before the readings exist; switching the type below reloads the page with
        // them.
        AnalysisPieChartActivity activity = open();
        save("07:00", 0, 0, 0, 90, 98);
        save("08:00", 0, 0, 0, 92, 89);
        CategoryLevels levels = new CategoryLevels(activity);
        MaterialButtonToggleGroup type = activity.findViewById(R.id.toggleGroupType);

        type.check(R.id.btnGlucose);
        // 90 and 92 fall in one glucose level, so both land in one slice.
        assertEquals(List.of(levels.glucoseLevelLabel(levels.glucoseLevel(90)) + ": 2/2 100"), slices(activity));
        type.check(R.id.btnOxygen);
        // 98 and 89 fall in different SpO2 levels, one reading each.
        assertEquals(List.of(levels.oxygenLevelLabel(levels.oxygenLevel(98)) + ": 1/2 50", levels.oxygenLevelLabel(levels.oxygenLevel(89)) + ": 1/2 50"), slices(activity));
    }
}
