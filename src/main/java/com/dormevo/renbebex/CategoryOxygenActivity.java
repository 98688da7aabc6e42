package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a_2;
import androidx.fragment.app.f0_2;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

import activity.ToolbarActivity;
import app.ui.CategoryOxygenFragment;

public class CategoryOxygenActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.prefCategoryTitleOxygen);

        // The fragment is added only on the first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            f0_2 fManager = w();
            a_2 fTransaction = new a_2(fManager);
            Fragment fragment = new CategoryOxygenFragment();
            // The intent extras become the fragment's arguments as they are, and are null when the
            // intent has no extras.
            fragment.h0(getIntent().getExtras());
            fTransaction.d(R.id.container, fragment, null);
            fTransaction.f(false);
        }
    }
}
