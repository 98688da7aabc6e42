/*
 * Opens the web page named by the companyUrl string resource in a viewing app through an
 * ACTION_VIEW intent whenever a non-null view it listens to is clicked.
 */
package com.dormevo.finance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import shared.R;

public class BaseAboutActivity extends BaseActivity implements View.OnClickListener {
	
    /**
     * {@inheritDoc}.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.companyUrl)));
            startActivity(myIntent);
        }
    }

}
