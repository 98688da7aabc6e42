/*
 * Hosts the tag list fragment under the tag title and passes it the launching intent's extras as
 * arguments.
 */
package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;
import app.ui.TagListFragment;

public class TagListActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        this.setTitle(R.string.prefTagTitle);
        // The fragment is added only on a fresh start. After recreation the restored fragment
        // already fills the container, so adding again would stack a second one.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new TagListFragment();
            fragment.setArguments(this.getIntent().getExtras());
            transaction.add(R.id.container, fragment, null);
            transaction.commit();
        }
    }
}
