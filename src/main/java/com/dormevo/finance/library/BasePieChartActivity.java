/*
 * Pie chart screen base. onCreate sizes the chart like the line chart base but with its own
 * margins. buildChartUrl joins labels, legends, title, value range, colours and the given data
 * into a query string.
 */
package com.dormevo.finance.library;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class BasePieChartActivity extends FlingChartActivity {

    public StringBuilder labels;
    public StringBuilder legends;
    public double minValue =0f, maxValue = 100f;
    public String title;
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

        // Takes 10 off the width and 140 off the height. For example, 1080x1920 pixels at
        // densityDpi 480 gives 360x640, then 350x500, with area 175000, so no shrinking follows.
        width = width - 10;
        height = height - 80 - 60;

        while(300000 < (width*height) || width > 1000 || height > 1000) {
            width = (int)(width * .9f);
            height = (int)(height * .9f);
        }

    }

    @Override
    public String buildChartUrl(String data) {

        // The builders become text through concatenation, so an unset one appears as the word
        // null.
        String dataLabel = "&chl=" + labels;

        String legend = "&chdl=" + this.legends;

        // The scale range defaults to 0 to 100 and is truncated to int.
        String min_max = "&chds=" + (int) minValue + "," + (int) maxValue;

        String titles = "&chtt=" + title;

        String size = "&chs=" + width + "x" + height;

        String values = "&chd=t:" + data;

        String chartColor = "&chco=" + this.colors + "&chma=50,50,50,50";

        String chart = "&cht=p3"
                + min_max + titles + "&chts=000000,13.5" + size + dataLabel + "&chdlp=b&chxs=0,000000,12.5&chdls=000000,12.5"
                + legend + values + chartColor;

        return chart;
    }

}
