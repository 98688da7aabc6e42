/*
 * Shows the color settings fragment in the settings layout, under the change-color title.
 */
package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;
import app.ui.ColorSettingsFragment;

public class SettingChangeColorActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setupToolbar(savedInstanceState, R.layout.activity_setting, true);
        this.setTitle(R.string.preTitleChangeColor);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ColorSettingsFragment fragment = new ColorSettingsFragment();
        // The replace runs on every create, including recreation, so a fragment restored by the
        // FragmentManager is swapped for a new instance.
        transaction.replace(R.id.container, fragment, null);
        transaction.commit();
    }
}
