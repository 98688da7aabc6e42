/*
 * Shows the medication list fragment for one profile and lets the user switch profiles from a
 * toolbar menu. onCreate takes the profile from the "profile" extra or falls back to the app's
 * current profile, and loads all profiles. onCreateOptionsMenu builds a submenu whose item ids are
 * indexes into that list. onOptionsItemSelected maps an id back to a profile, redraws the toolbar
 * icon and asks the fragment to refresh.
 */
package com.dormevo.renbebex;

import app.util.ProfileInitials;

import activity.ToolbarActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.MedicationListFragment;
import app.ui.dialog.CircleTextDrawable;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;

import java.util.List;

public class MedicationListActivity extends ToolbarActivity {

    /**
     * Created on first launch or looked up in the fragment manager after recreation; the profile
     * switch calls refreshData on it.
     */
    public MedicationListFragment listFragment;
    public MenuItem userMenuItem;
    /**
     * The "profile" extra wins over the app's current profile.
     */
    public Profile currentProfile;
    public List<Profile> profiles;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        setTitle(R.string.menuMedication);

        // Get intent data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.currentProfile = extras.getParcelable("profile");
        }

        FinanceApp financeApp = FinanceApp.instance;
        this.profiles = financeApp.getProfiles();
        if (currentProfile == null) {
            currentProfile = financeApp.getCurrentProfile();
        }

        FragmentManager fm = getSupportFragmentManager();
        // A null bundle means first creation; on recreation the manager has already restored the
        // fragment, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            listFragment = new MedicationListFragment();
            fragmentTransaction.add(R.id.container, listFragment, null);
            fragmentTransaction.commit();
        } else {
            listFragment = (MedicationListFragment) fm.findFragmentById(R.id.container);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.medication_list, menu);
        userMenuItem = menu.findItem(R.id.menuUser);
        // The profile menu appears only with two or more profiles; its icon is the current
        // profile's first initial drawn in its color.
        if (profiles.size() > 1) {
            CircleTextDrawable circleDrawable = new CircleTextDrawable(this, ProfileInitials.initialAt(currentProfile, 0), currentProfile.getColor(), 28);
            userMenuItem.setIcon(circleDrawable);
            SubMenu subMenu = userMenuItem.getSubMenu();
            // Each item id is the profile's list index, so the third profile gets id 2 and
            // onOptionsItemSelected can look it up directly.
            for (int i = 0; i < profiles.size(); i++) {
                subMenu.add(R.id.groupUser, i, Menu.NONE, profiles.get(i).getName());
            }
        } else {
            userMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.groupUser) {
            // Ignores ids that are not a valid index into the profile list.
            if (item.getItemId() < profiles.size()) {
                Profile profile = profiles.get(item.getItemId());
                // Picking the profile already shown changes nothing; any other profile becomes
                // current, updates the icon and reloads the list.
                if (!profile.equals(currentProfile)) {
                    currentProfile = profile;
                    CircleTextDrawable circleDrawable = new CircleTextDrawable(this, ProfileInitials.initialAt(currentProfile, 0), currentProfile.getColor(), 28);
                    userMenuItem.setIcon(circleDrawable);
                    listFragment.refreshData();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
