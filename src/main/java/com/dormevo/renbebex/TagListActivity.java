package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a_2;
import androidx.fragment.app.f0_2;

import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;
import app.ui.TagListFragment;

public class TagListActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        this.setTitle(R.string.prefTagTitle);
        // Only a fresh start adds the fragment. The intent extras, which may be null, are passed
        // on unchanged.
        if (savedInstanceState == null) {
            f0_2 fragmentManager = this.w();
            a_2 transaction = new a_2(fragmentManager);
            Fragment fragment = new TagListFragment();
            fragment.h0(this.getIntent().getExtras());
            transaction.d(R.id.container, fragment, null);
            transaction.f(false);
        }
    }
}
