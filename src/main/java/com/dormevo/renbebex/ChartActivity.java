/*
 * Shows the chart menu layout and sends taps on its four button rows to separate chart screens.
 * onCreate inflates the layout and makes this activity the click listener of each row. onClick
 * compares the clicked view by reference with the stored rows and starts the matching activity
 * with an explicit intent.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dormevo.lite.renbebex.R;

/**
 * Menu that opens the blood pressure, weight and summary charts.
 *
 */
public class ChartActivity extends BloodPressureActivity implements View.OnClickListener {

    private LinearLayout pieButton;
    private LinearLayout lineButton;
    private LinearLayout weightLineButton;
    private LinearLayout summaryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);
        setTitle(R.string.titleStats);

        // Each id must be a LinearLayout in the chart layout, or the cast throws.
        pieButton = (LinearLayout) findViewById(R.id.btnBPPie);
        pieButton.setOnClickListener(this);

        lineButton = (LinearLayout) findViewById(R.id.btnBPLine);
        lineButton.setOnClickListener(this);

        weightLineButton = (LinearLayout) findViewById(R.id.btnWLine);
        weightLineButton.setOnClickListener(this);

        summaryButton = (LinearLayout) findViewById(R.id.btnBPSumm);
        summaryButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Views are matched by identity, so a click from any view not stored in these four fields
        // does nothing.
        if (v == pieButton) {
            Intent i = new Intent();
            i.setClass(this, PieChartActivity.class);
            startActivity(i);
        } else if (v == lineButton) {
            Intent i = new Intent();
            i.setClass(this, LineChartActivity.class);
            startActivity(i);
        } else if (v == weightLineButton) {
            Intent i = new Intent();
            i.setClass(this, WeightLineChartActivity.class);
            startActivity(i);
        } else if (v == summaryButton) {
            Intent i = new Intent();
            i.setClass(this, TranxSummActivity.class);
            startActivity(i);
        }
    }

}
