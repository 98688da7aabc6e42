/*
 * Runs BaseActivity's shared setup and then sets the window title to the data screen's title
 * string.
 */
package com.dormevo.finance;

import android.os.Bundle;

import base.R;

public abstract class BaseDataActivity extends BaseActivity {


    /**
     * {@inheritDoc}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleData);
    }
}
