/*
 * Filtered pie chart base that sets the pie layout and sizes the chart like the pie chart base. It
 * keeps the value range and colour list for subclasses.
 */
package com.dormevo.finance.library;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class BasePieChartFilterActivity extends FlingChartActivity {

    public double minValue =0f, maxValue = 100f;
    public String colors ="3366CC,DC3912,FF9900,109618,990099";
    public int width, height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.chart_pie);
        setTitle(R.string.titleCharts);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        width = (int) (display.getWidth() / (metrics.densityDpi / 160f));
        height = (int) (display.getHeight() / (metrics.densityDpi / 160f));

        width = width - 10;
        height = height - 80 - 60;

        // Shrinks in 10% steps. For example, 1000x1000 goes through 900, 810, 729, 656 and 590,
        // and stops at 531x531 with area 281961.
        while(300000 < (width*height) || width > 1000 || height > 1000) {
            width = (int)(width * .9f);
            height = (int)(height * .9f);
        }

    }

}
