/*
 * Runs the shared BaseActivity setup and then titles the screen with the data string.
 */
package com.dormevo.finance.library;

import android.os.Bundle;

public abstract class BaseDataActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleData);
    }

}
