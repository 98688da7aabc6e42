/*
 * Hosts the email template fragment under the email-message title and passes it the launching
 * intent's extras as arguments.
 */
package com.dormevo.renbebex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;
import app.ui.EmailTemplateFragment;

public class SettingEmailMessageActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        this.setTitle(R.string.prefEmailMessageTitle);
        // The fragment is created only on a fresh start. After recreation the FragmentManager
        // restores it with the arguments it already had.
        if (savedInstanceState == null) {
            Fragment fragment = new EmailTemplateFragment();
            fragment.setArguments(this.getIntent().getExtras());
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment, null);
            transaction.commit();
        }
    }
}
