/*
 * Base activity whose onCreate creates the record DAO, label resolver and preference helper and
 * reads the legend from preferences. Subclasses must call super.onCreate before using these
 * fields, which stay null until then.
 */
package com.dormevo.renbebex;

import android.os.Bundle;

import com.dormevo.renbebex.dao.TranxDao;
import com.dormevo.renbebex.util.LabelResolver;
import com.dormevo.renbebex.util.PreferenceHelper;
import com.dormevo.finance.library.BaseActivity;

/**
 * Base activity that sets up the data access and helper objects.
 *
 */
public abstract class BloodPressureActivity extends BaseActivity {

    TranxDao tranxDao;
    LabelResolver labels;
    PreferenceHelper prefs;
    String legend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tranxDao = new TranxDao();
        labels = new LabelResolver(this);
        prefs = new PreferenceHelper(this);
        legend = prefs.getLegend();
    }

}
