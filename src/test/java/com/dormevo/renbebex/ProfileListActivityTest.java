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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileListActivityTest {

    @Test
    public void addedProfileIsListedAndChosen() {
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
        assertEquals(2, FinanceApp.instance.getProfiles().size());
        Profile current = FinanceApp.instance.getCurrentProfile();
        assertEquals("Anna", current.getName());
    }
}
