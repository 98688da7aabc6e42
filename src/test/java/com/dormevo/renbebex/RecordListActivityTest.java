/*
 * Robolectric tests for the paged list of blood-pressure readings. The static helpers open the
 * list with the intent the home screen builds and wait for each page's background load. They also
 * read the shown systolic values, seed readings straight through the repository, and drive dialog
 * rows and multi-selection. Each test seeds data, calls openList, acts through menus, rows or
 * dialogs, and calls settle before reading the page again. The tests cover editing, deleting a
 * selection, category filtering, sorting, period paging, profile switching, detail and search, and
 * batch edits of the selected readings.
 */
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

import app.util.ClockAndScreen;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.adapter.DetailRecordAdapter;
import app.adapter.SimpleRecordAdapter;
import app.bloodpressure.BpClassifier;
import app.data.ProfileInsert;
import app.data.Repositories;
import app.data.TranxRepository;
import app.task.TaskRunner;
import app.ui.CategoryFilterPage;
import app.ui.RecordListFragment2;

import com.dormevo.renbebex.bean.Profile;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.text.SimpleDateFormat;
import com.google.android.material.chip.ChipGroup;
import java.util.concurrent.ExecutorService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    /** Opens the record list with the intent the home screen's list button builds. */
    static RecordListActivity openList() throws Exception {
        // The button builds the intent, so the list activity gets exactly the extras the home
        // screen puts in it.
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnList).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().visible().get();
        // Returned only after the first load has finished, so callers can read rows right away.
        settle(list);
        return list;
    }

    /** Waits for every page's load (its own thread, then the main looper) and returns the page shown. */
    static RecordListFragment2 settle(RecordListActivity list) throws Exception {
        // Three rounds, because idling the looper can create or reload pages whose loads then need
        // waiting on too. Each round idles, then submits an empty task to every live page executor
        // and blocks on its Future until the executor reaches that task.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : list.listFragment.getChildFragmentManager().getFragments()) {
                // Every child fragment is cast to RecordListFragment2; any other fragment type
                // there would throw ClassCastException.
                ExecutorService executor = ((RecordListFragment2) f).executor;
                // A shut-down executor rejects new tasks with RejectedExecutionException, so pages
                // whose executor was shut down are skipped.
                if (!executor.isShutdown()) {
                    executor.submit(() -> { }).get();
                }
            }
        }
        // A final idle delivers results that the loads posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecordListFragment2) list.listFragment.getCurrentFragment();
    }

    /** The systolic values of the page's readings in the order shown. */
    static List<Integer> shown(RecordListFragment2 page) {
        // Unlike the link test's helper, this does not idle the looper, so callers pass a page
        // returned by settle.
        List<Integer> sys = new ArrayList<>();
        for (Object t : page.records) {
            sys.add(((Tranx) t).getSys());
        }
        return sys;
    }

    /**
     * Builds a reading for any profile and saves it without the edit screen; note may be null. The
     * reading goes through the repository's metric-unit conversion before its save listener is
     * called.
     */
    static void save(int profileId, int sys, int dia, String date, String time, String note) {
        TranxRepository repository = new TranxRepository(ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        tranx.setProfileId(profileId);
        tranx.setSys(sys);
        tranx.setDia(dia);
        tranx.setTranxDate(date);
        tranx.setTranxTime(time);
        tranx.setNote(note);
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
    }

    /** Clicks row i of the list in the latest dialog. */
    static Dialog clickDialogRow(int i) {
        // Idling lets the dialog show and fill its list before the rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // A tall layout gives each row a view holder; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        return dialog;
    }

    /** Presses the latest dialog's positive button once its show listener has wired it. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Long-presses the first of the given reading rows and taps the others. */
    static void select(RecordListFragment2 page, int... readings) {
        // The readings arguments count reading rows (view type 1) only, not adapter positions,
        // because other rows sit between them. For example, select(page, 0, 1) long-presses the
        // first reading and taps the second.
        RecyclerView recycler = page.recyclerView;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            if (recycler.getAdapter().getItemViewType(i) == 1) {
                rows.add(i);
            }
        }
        // The long press starts selection mode with this row; the taps that follow toggle further
        // rows.
        recycler.findViewHolderForAdapterPosition(rows.get(readings[0])).itemView.performLongClick();
        for (int k = 1; k < readings.length; k++) {
            recycler.findViewHolderForAdapterPosition(rows.get(readings[k])).itemView.performClick();
        }
    }

    @Test
    public void listsThisPeriodsReadingsAndTapEditsOne() throws Exception {
        HomeClassicActivityTest.saveReading(130, 85, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(120, 75, ClockAndScreen.today(), "19:30");
        RecordListActivity list = openList();

        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // readingRows counts only reading rows, so any header rows do not affect the 2.
        assertEquals(2, HomeClassicActivityTest.readingRows(recycler));

        // Picks the adapter position of the first reading, which depends on whether a non-reading
        // row comes first.
        int row = recycler.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        Tranx tapped = edit.getParcelableExtra("bean");
        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class, edit).setup().get();
        EditText sys = add.findViewById(R.id.etSys);
        // The edit screen opens prefilled with the tapped reading's systolic value.
        assertEquals("" + tapped.getSys(), sys.getText().toString());
        sys.setText("155");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> rows = RecordAddActivityTest.readings();
        // Still two rows, so the save updated the tapped reading instead of adding a new one.
        assertEquals(2, rows.size());
        int changed = 0;
        for (Tranx t : rows) {
            // Counts rows that have both the tapped id and the new value 155; exactly one must
            // match.
            changed += t.getId() == tapped.getId() && t.getSys() == 155 ? 1 : 0;
        }
        assertEquals(1, changed);
        // A successful save finishes the edit screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void longPressSelectsTapTogglesAndDeleteRemovesOnlyThePicked() throws Exception {
        HomeClassicActivityTest.saveReading(130, 85, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(120, 75, ClockAndScreen.today(), "12:30");
        HomeClassicActivityTest.saveReading(140, 90, ClockAndScreen.today(), "19:30");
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
        // The second tap on the third reading deselects it, leaving the long-pressed first reading
        // and the second.
        recycler.findViewHolderForAdapterPosition(rows.get(2)).itemView.performClick();
        assertEquals(2, list.getSelectedIds().length);

        ((BottomAppBar) list.findViewById(R.id.bottomBarMultiple)).getMenu().performIdentifierAction(R.id.menuDelete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> left = RecordAddActivityTest.readings();
        assertEquals(1, left.size());
        // Deleting ends selection mode.
        assertFalse(list.isContextMode);
    }

    @Test
    public void filterKeepsTheChosenCategoryAndTappingTheBarClearsIt() throws Exception {
        HomeClassicActivityTest.saveReading(112, 72, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(168, 104, ClockAndScreen.today(), "19:30");
        // Gives the seeded readings their categories, which the category filter matches against.
        new TranxRepository(ApplicationProvider.getApplicationContext()).assignCategories();
        RecordListActivity list = openList();
        ((BottomAppBar) list.findViewById(R.id.bottomBarRecord)).getMenu().performIdentifierAction(R.id.menuFilter, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("filterType", -1));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // filterType 0 opens the filter screen on this category page.
        CategoryFilterPage page = (CategoryFilterPage) filter.getSupportFragmentManager().findFragmentById(R.id.container);
        page.categoryLayout.performClick();
        // Finds the dialog row whose category id equals the class the classifier gives 168/104.
        // The loop assumes that id is in categoryIds; otherwise it runs past the end of the array.
        int level = new BpClassifier(filter).classify(168, 104);
        int index = 0;
        while (page.categoryIds[index] != level) {
            index++;
        }
        clickDialogRow(index);
        confirm();
        shadowOf(filter).clickMenuItem(R.id.menuSave);
        assertTrue(filter.isFinishing());
        // The filter reaches the list only through this result, which carries the chosen category.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        RecordListFragment2 shownPage = settle(list);
        assertEquals(Arrays.asList(168), shown(shownPage));

        // Tapping the filter bar clears the filter, so both readings come back.
        shownPage.filterLayout.performClick();
        assertEquals(2, shown(settle(list)).size());
    }

    @Test
    public void sortChoicesOrderTheRowsChoosingOneAgainFlipsItAndTheAverageIsShown() throws Exception {
        HomeClassicActivityTest.saveReading(130, 80, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(120, 70, ClockAndScreen.today(), "12:30");
        HomeClassicActivityTest.saveReading(140, 90, ClockAndScreen.today(), "19:30");
        RecordListActivity list = openList();
        RecordListFragment2 page = settle(list);
        // With no sort chosen, rows run newest first by time: 19:30 (140), 12:30 (120), 07:30
        // (130).
        assertEquals(Arrays.asList(140, 120, 130), shown(page));
        // Averages over the three readings: systolic (130+120+140)/3 = 130, diastolic (80+70+90)/3
        // = 80.
        assertEquals("130", page.avgSysText.getText().toString());
        assertEquals("80", page.avgDiaText.getText().toString());
        assertEquals("3", page.countText.getText().toString());

        Menu bar = ((BottomAppBar) list.findViewById(R.id.bottomBarRecord)).getMenu();
        bar.performIdentifierAction(R.id.menuSortSys, 0);
        // The first systolic sort is descending; choosing it again makes it ascending; the date
        // sort restores newest first.
        assertEquals(Arrays.asList(140, 130, 120), shown(settle(list)));
        bar.performIdentifierAction(R.id.menuSortSys, 0);
        assertEquals(Arrays.asList(120, 130, 140), shown(settle(list)));
        bar.performIdentifierAction(R.id.menuSortDate, 0);
        assertEquals(Arrays.asList(140, 120, 130), shown(settle(list)));
    }

    @Test
    public void previousPageAndAChosenPeriodShowTheirReadings() throws Exception {
        Calendar day = Calendar.getInstance();
        // A reading nine days old is outside the first page's period but within the previous
        // page's.
        day.add(Calendar.DAY_OF_YEAR, -9);
        HomeClassicActivityTest.saveReading(131, 81, ClockAndScreen.today(), "08:00");
        // Formats the date as yyyy-MM-dd with Locale.US, so the string has ASCII digits whatever
        // the default locale.
        HomeClassicActivityTest.saveReading(152, 92, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), "08:00");
        RecordListActivity list = openList();
        assertEquals(Arrays.asList(131), shown(settle(list)));

        shadowOf(list).clickMenuItem(R.id.menuPrev);
        assertEquals(Arrays.asList(152), shown(settle(list)));

        shadowOf(list).clickMenuItem(R.id.menuCustomPeriod);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ChipGroup) dialog.findViewById(R.id.chipGroupPeriod)).check(R.id.chip30);
        // The 30-day period takes in both readings after confirming.
        confirm();
        assertEquals(2, shown(settle(list)).size());
        // The chosen period is written to the activity's preferences under prefChoosePeriod, and
        // the test expects 32 there.
        assertEquals(32, list.appPrefs.preferences.getInt("prefChoosePeriod", 0));
    }

    @Test
    public void choosingAnotherProfileListsItsReadings() throws Exception {
        // Starting home sets up the app instance and its current profile before a second profile
        // is added.
        HomeClassicActivityTest.startHome();
        Profile other = new Profile();
        other.setName("Ben");
        TaskRunner.execute(new ProfileInsert(new Repositories(FinanceApp.instance), other));
        // Reloading refreshes getProfiles, so index 1 is the new profile.
        FinanceApp.instance.reloadProfiles();
        List<Profile> profiles = FinanceApp.instance.getProfiles();
        save(profiles.get(0).getId(), 125, 82, ClockAndScreen.today(), "08:00", null);
        save(profiles.get(1).getId(), 147, 95, ClockAndScreen.today(), "09:00", null);
        RecordListActivity list = openList();
        // Only the current, first profile's reading is listed at first.
        assertEquals(Arrays.asList(125), shown(settle(list)));

        // Item 1 of the user submenu is the second profile, so choosing it switches the list to
        // that profile's readings.
        MenuItem ben = shadowOf(list).getOptionsMenu().findItem(R.id.menuUser).getSubMenu().getItem(1);
        assertEquals("Ben", ben.getTitle().toString());
        list.onOptionsItemSelected(ben);
        assertEquals(Arrays.asList(147), shown(settle(list)));
    }

    @Test
    public void showDetailSwitchesTheRowsAndSearchKeepsNotesThatMatch() throws Exception {
        HomeClassicActivityTest.startHome();
        int id = FinanceApp.instance.getCurrentProfile().getId();
        save(id, 128, 84, ClockAndScreen.today(), "07:30", "After a long Walk");
        save(id, 138, 88, ClockAndScreen.today(), "12:30", "coffee");
        save(id, 118, 78, ClockAndScreen.today(), "19:30", null);
        RecordListActivity list = openList();
        // Rows start with the detail adapter; the show-detail menu switches them to the simple
        // adapter.
        assertTrue(settle(list).adapter instanceof DetailRecordAdapter);

        shadowOf(list).clickMenuItem(R.id.menuShowDetail);
        RecordListFragment2 page = settle(list);
        assertTrue(page.adapter instanceof SimpleRecordAdapter);

        // The search ignores case: "walk" keeps only the note "After a long Walk", and a reading
        // with a null note is dropped. The rows are read without settle, so the search is expected
        // to filter without a reload.
        page.searchView.setQuery("walk", false);
        assertEquals(Arrays.asList(128), shown(page));
        // A query of only a space keeps all three readings.
        page.searchView.setQuery(" ", false);
        assertEquals(3, shown(page).size());
    }

    @Test
    public void batchSitePositionTagsAndIgnoreChangeOnlyTheSelectedReadings() throws Exception {
        HomeClassicActivityTest.saveReading(130, 80, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(120, 70, ClockAndScreen.today(), "12:30");
        HomeClassicActivityTest.saveReading(140, 90, ClockAndScreen.today(), "19:30");
        RecordListActivity list = openList();
        Menu bar = ((BottomAppBar) list.findViewById(R.id.bottomBarMultiple)).getMenu();
        // Rows run newest first (140, 120, 130), so readings 0 and 1 are 140 and 120, which leaves
        // 130 unpicked. Each batch action ends selection mode, which is why the same two are
        // selected again before each one.
        select(settle(list), 0, 1);
        bar.performIdentifierAction(R.id.menuSite, 0);
        // Dialog row 2 sets siteId 2; row 1 of the position dialog below sets positionId 1.
        clickDialogRow(2);
        select(settle(list), 0, 1);
        bar.performIdentifierAction(R.id.menuPosition, 0);
        clickDialogRow(1);
        select(settle(list), 0, 1);
        bar.performIdentifierAction(R.id.menuTag, 0);
        clickDialogRow(0);
        // Unlike site and position, the tag dialog needs its positive button before the tag is
        // applied.
        confirm();
        RecordListFragment2 page = settle(list);
        select(page, 0);
        bar.performIdentifierAction(R.id.menuSelectAll, 0);
        assertEquals(3, list.getSelectedIds().length);
        // After select all gives three, tapping reading 2 (130) deselects it, so ignore
        // calculation applies to 140 and 120 only.
        select(page, 2);
        bar.performIdentifierAction(R.id.menuIgnoreCalculation, 0);
        clickDialogRow(1);
        confirm();
        settle(list);

        String tag = null;
        for (Tranx t : RecordAddActivityTest.readings()) {
            // Every reading except 130 was picked for each batch change.
            boolean picked = t.getSys() != 130;
            assertEquals(picked ? 2 : 0, t.getSiteId());
            assertEquals(picked ? 1 : 0, t.getPositionId());
            assertEquals(picked, t.isIgnoreCalculation());
            if (picked) {
                assertTrue(FinanceApp.instance.getTagMap().containsKey(t.getTagIds()));
                // Both picked readings carry the same tag string, and it is a key of the app's tag
                // map.
                assertTrue(tag == null || tag.equals(t.getTagIds()));
                tag = t.getTagIds();
            } else {
                assertTrue(t.getTagIds() == null || t.getTagIds().isEmpty());
            }
        }
        assertFalse(list.isContextMode);
    }
}
