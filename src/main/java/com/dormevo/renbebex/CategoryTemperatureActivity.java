/*
 * Hosts a single TemperatureCategoryFragment in the container under the temperature category
 * title, with the launch intent's extras as its arguments.
 */
package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

import activity.ToolbarActivity;
import app.ui.TemperatureCategoryFragment;

public class CategoryTemperatureActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.prefCategoryTitleTemperature);

        // Runs only on first creation; after recreation the FragmentManager has already put the
        // restored fragment back, and a second add would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            Fragment fragment = new TemperatureCategoryFragment();
            // If the intent carries no extras, the fragment is left without arguments.
            fragment.setArguments(getIntent().getExtras());
            fTransaction.add(R.id.container, fragment, null);
            fTransaction.commit();
        }
    }
}
