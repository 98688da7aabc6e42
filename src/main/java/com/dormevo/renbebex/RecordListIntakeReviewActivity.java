/*
 * Hosts the intake review fragment in the container, handing it the launching intent's extras as
 * arguments, under the medication intake title. Leaving with back sets RESULT_OK and finishes.
 */
package com.dormevo.renbebex;

import android.os.Bundle;

import activity.BackCallbacks;
import activity.ToolbarActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

import app.ui.RecordListIntakeReviewFragment;

public class RecordListIntakeReviewActivity extends ToolbarActivity {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.menuMedicationIntake);
        // Only the first creation adds the fragment; after recreation the FragmentManager restores
        // it, and adding again would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment itemListFragment = new RecordListIntakeReviewFragment();
            itemListFragment.setArguments(getIntent().getExtras());
            ft.add(R.id.container, itemListFragment, null);
            ft.commit();
        }
        // RESULT_OK makes the reading screen reload its last intake, which may have been edited here.
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), () -> { setResult(RESULT_OK); finish(); return true; });
    }
}
