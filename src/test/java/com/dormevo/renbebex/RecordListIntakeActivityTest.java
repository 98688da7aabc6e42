/*
 * Robolectric tests for the medication-intake history screen. The helpers seed intakes through the
 * insert task, count rows with SQL, and poll until the current page's adapter exists, then lay out
 * its list. Other helpers read each row's last word and clear the page's adapter, so the next
 * loadedPage waits for a fresh load. One test lists today's intakes and deletes a selection. The
 * other covers a custom period, switching profile and tagging the selected intake.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.chip.ChipGroup;
import app.calendar.DateMath;
import app.data.ProfileInsert;
import app.data.Repositories;
import app.task.TaskRunner;
import com.dormevo.renbebex.bean.Profile;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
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

    /**
     * Seeds for the current profile and today's date.
     */
    static void seedIntake(String names, String types, String quantities, String time) {
        seedIntake(FinanceApp.instance.getCurrentProfile().getId(), ClockAndScreen.today(), names, types, quantities, time);
    }

    /**
     * Names, types and quantities are '#'-joined lists in matching order. For example,
     * "Aspirin#Metformin" with "1#2" is one intake of two medicines, with quantities 1 and 2.
     */
    static void seedIntake(int profileId, String date, String names, String types, String quantities, String time) {
        MedicationIntake intake = new MedicationIntake();
        intake.setProfileId(profileId);
        intake.setNames(names);
        intake.setTypes(types);
        intake.setQuantities(quantities);
        intake.setMedicationIds("0");
        intake.setRecordDate(date);
        intake.setRecordTime(time);
        // Calls run() directly, so the row is inserted before this method returns.
        new MedicationIntakeInsertTask(new MedicationIntakeDao(ApplicationProvider.getApplicationContext()), intake).run();
    }

    /** Waits for the page's background load, then returns its list laid out. */
    static RecyclerView loadedPage(RecordListIntakeActivity history) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 s), because the page loads on another
        // thread that idling the looper does not finish. The page counts as loaded once its
        // adapter is set.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MedicationIntakeListFragment page = (MedicationIntakeListFragment) history.intakeFragment.getCurrentFragment();
            if (page != null && page.intakeAdapter != null) {
                page.recyclerView.measure(0, 0);
                // Laying out the list creates its child views, so callers can use getChildAt.
                page.recyclerView.layout(0, 0, 1000, 2000);
                return page.recyclerView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("intakes not loaded");
    }

    static int intakeCount() {
        // Counts rows in the table directly, independent of what the screen shows.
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
        // The morning intake's text has Metformin's quantity 2 at the start of a new line.
        assertTrue(((TextView) rows.getChildAt(2).findViewById(R.id.tvValue)).getText().toString().contains("\n2 "));

        // Long-press enters selection mode; select all, then delete and confirm.
        evening.performLongClick();
        assertTrue(history.contextMode);
        // The long press enters selection mode with just the pressed intake selected.
        assertEquals(1, history.selectedIntakes.size());
        history.contextToolbar.getMenu().performIdentifierAction(R.id.menuSelectAll, 0);
        assertEquals(2, history.selectedIntakes.size());
        history.contextToolbar.getMenu().performIdentifierAction(R.id.menuDelete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming removes both intakes from the database, not only from the list.
        assertEquals(0, intakeCount());
        assertFalse(history.contextMode);
    }

    static String names(RecordListIntakeActivity history) throws InterruptedException {
        RecyclerView rows = loadedPage(history);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView value = rows.getChildAt(i).findViewById(R.id.tvValue);
            if (value != null) {
                String text = value.getText().toString();
                // Keeps the text after the last space; rows with no tvValue, such as headers, are
                // skipped. With no space, lastIndexOf gives -1 and the whole text is kept.
                names.append(text.substring(text.lastIndexOf(' ') + 1)).append(';');
            }
        }
        return names.toString();
    }

    static void reloaded(RecordListIntakeActivity history) {
        // Clearing the adapter makes the next loadedPage wait for a new load. It must happen
        // before the action that reloads, or loadedPage could return the old page.
        shadowOf(Looper.getMainLooper()).idle();
        ((MedicationIntakeListFragment) history.intakeFragment.getCurrentFragment()).intakeAdapter = null;
    }

    @Test
    public void customPeriodProfileSwitchAndTagsForTheSelected() throws Exception {
        HomeClassicActivityTest.startHome();
        Profile ben = new Profile();
        ben.setName("Ben");
        TaskRunner.execute(new ProfileInsert(new Repositories(FinanceApp.instance), ben));
        FinanceApp.instance.reloadProfiles();
        int own = FinanceApp.instance.getCurrentProfile().getId();
        int benId = FinanceApp.instance.getProfiles().get(1).getId();
        String today = ClockAndScreen.today();
        // Twenty days before today, so this intake is outside the default period until the custom
        // period starts on that date.
        String old = DateMath.addDays(-20, today);
        seedIntake(own, today, "Aspirin", "0", "1", "08:00");
        seedIntake(own, old, "Old", "0", "1", "08:00");
        seedIntake(benId, today, "Ben", "0", "1", "09:00");
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        // Only the current profile's intake from today shows; the old one and the second profile's
        // are excluded.
        assertEquals("Aspirin;", names(history));

        // A custom period from 20 days ago takes in the older intake.
        shadowOf(history).clickMenuItem(R.id.menuCustomDate);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog period = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ChipGroup) period.findViewById(R.id.chipGroupPeriod)).check(R.id.chipCustom);
        // With the custom chip checked, tapping the start date opens a picker that typeDate fills
        // with the old date.
        period.findViewById(R.id.etStartDate).performClick();
        RecordAddIntakeActivityTest.typeDate(history, old);
        reloaded(history);
        period.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming stores the chosen start date on the activity, and the reloaded page lists
        // both intakes.
        assertEquals(old, history.dateStart);
        assertEquals("Aspirin;Old;", names(history));

        // The second profile's intakes replace the first's.
        reloaded(history);
        // Item 1 of the user submenu is the second profile; its intakes replace the first
        // profile's.
        history.onOptionsItemSelected(shadowOf(history).getOptionsMenu().findItem(R.id.menuUser).getSubMenu().getItem(1));
        assertEquals(benId, history.selectedProfile.getId());
        assertEquals("Ben;", names(history));

        // Long-press, then tag: the chosen tag goes on the selected intake.
        loadedPage(history).getChildAt(1).performLongClick();
        history.contextToolbar.getMenu().performIdentifierAction(R.id.menuTag, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView tagRows = tags.findViewById(R.id.recyclerView);
        tagRows.measure(0, 0);
        tagRows.layout(0, 0, 1000, 2000);
        // Picks the first tag, and the positive button applies it to the selection and ends
        // selection mode.
        tagRows.getChildAt(0).performClick();
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(history.contextMode);
        // Reads through TaskRunner and casts the result back to a Cursor. Exactly one intake, the
        // second profile's, should now have a tag.
        Cursor c = (Cursor) TaskRunner.run(() -> BpDatabase.getInstance().openDatabase().rawQuery(
                "select names from MEDICATION_INTAKE where tagIds is not null and tagIds<>''", null));
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals("Ben", c.getString(0));
        c.close();
    }
}
