/*
 * Robolectric tests of the profile list: adding, editing and deleting profiles, and the limits on
 * both. Extra profiles are inserted into storage before the list opens, and tapping a row opens
 * AddProfileActivity. The list learns of a change only when the test hands it the edit screen's
 * result. The checks then read the list's in-memory profiles, FinanceApp's profiles and the stored
 * readings.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Profile;

import android.app.Activity;
import android.view.View;

import app.util.ClockAndScreen;
import app.data.ProfileInsert;
import app.data.Repositories;
import app.data.TranxRepository;
import app.task.TaskRunner;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileListActivityTest {

    @Test
    public void addedProfileIsListedAndChosen() {
        // Starts the classic home screen first; after that the list holds a single profile.
        HomeClassicActivityTest.startHome();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProfileListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ProfileListActivity list = Robolectric.buildActivity(ProfileListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(1, recycler.getAdapter().getItemCount());

        list.findViewById(R.id.fabAdd).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddProfileActivity add = Robolectric.buildActivity(AddProfileActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("Anna");
        ((SwitchCompat) add.findViewById(R.id.scCurrent)).setChecked(true);
        add.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(add.isFinishing());
        // The new profile joins the first one, and because its switch was on it becomes the
        // current profile.
        assertEquals(2, FinanceApp.instance.getProfiles().size());
        Profile current = FinanceApp.instance.getCurrentProfile();
        assertEquals("Anna", current.getName());
    }

    /**
     * Starts the classic home screen, inserts a profile for each given name, then opens the list.
     * With no names, the list shows only the startup profile.
     */
    static ProfileListActivity openWith(String... others) {
        HomeClassicActivityTest.startHome();
        for (String name : others) {
            Profile profile = new Profile();
            profile.setName(name);
            TaskRunner.execute(new ProfileInsert(new Repositories(FinanceApp.instance), profile));
        }
        // The app's profile list is reloaded after the inserts so that the list screen reads them.
        FinanceApp.instance.reloadProfiles();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProfileListActivity.class);
        ProfileListActivity list = Robolectric.buildActivity(ProfileListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static Intent tapRow(ProfileListActivity list, int row) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Measuring and laying out creates the rows; without this the view holder would be null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Returns the edit intent the tap started, for the caller to build the screen from.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void tappedProfileIsEditedWithAHeightThenDeletedWithItsReadings() throws Exception {
        ProfileListActivity list = openWith("Ben");
        // Row 1 is Ben; row 0 is the startup profile, which stays current.
        int benId = list.profiles.get(1).getId();
        RecordListActivityTest.save(benId, 140, 90, ClockAndScreen.today(), "08:00", null);

        Intent edit = tapRow(list, 1);
        AddProfileActivity add = Robolectric.buildActivity(AddProfileActivity.class, edit).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("Benjamin");
        add.heightView.performClick();
        // Accepts the height picker at its starting value.
        RecordListActivityTest.confirm();
        add.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list updates its profiles only from the edit screen's result, so the result is
        // delivered by hand.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Six feet is 72 in × 2.54 = 182.88 cm, the value checked next.
        assertEquals("Benjamin", list.profiles.get(1).getName());
        // an unset height starts the picker at 6 ft, stored as centimetres
        assertEquals(182.88f, list.profiles.get(1).getHeightCm(), 0.01f);

        Intent again = tapRow(list, 1);
        AddProfileActivity delete = Robolectric.buildActivity(AddProfileActivity.class, again).setup().get();
        delete.findViewById(R.id.btnDelete).performClick();
        // Confirms in the dialog, whose button shares the btnDelete id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).receiveResult(again, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        assertEquals(1, list.profiles.size());
        assertEquals(1, FinanceApp.instance.getProfiles().size());
        // Deleting the profile also removed the reading saved for it.
        assertEquals(0, new TranxRepository(list).loadTranx("profileId=" + benId, null).size());
    }

    @Test
    public void aSixthProfileIsRefusedAndTheCurrentOneCannotBeDeleted() {
        // Four added names plus the startup profile make five.
        ProfileListActivity list = openWith("B", "C", "D", "E");
        assertEquals(5, list.profiles.size());
        list.findViewById(R.id.fabAdd).performClick();
        // At five profiles the add button starts nothing and shows a dialog instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AddProfileActivity current = Robolectric.buildActivity(AddProfileActivity.class, tapRow(list, 0)).setup().get();
        // Row 0 is the current profile, so its edit screen hides the delete button.
        assertEquals(View.GONE, current.findViewById(R.id.btnDelete).getVisibility());
    }
}
