package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.a_2;
import androidx.fragment.app.f0_2;

import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;
import app.ui.ColorSettingsFragment;

/**
 * Reuses the settings layout for its R.id.container. That container holds a single
 * ColorSettingsFragment, added in onCreate.
 */
public class SettingChangeColorActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setupToolbar(savedInstanceState, R.layout.activity_setting, true);
        this.setTitle(R.string.preTitleChangeColor);
        f0_2 fragmentManager = this.w();
        a_2 transaction = new a_2(fragmentManager);
        ColorSettingsFragment fragment = new ColorSettingsFragment();
        transaction.d(R.id.container, fragment, null);
        transaction.f(false);
    }
}
