/*
 * Line chart screen base. onCreate sizes the chart to the display in density-independent units and
 * shrinks it to fit limits. buildChartUrl joins subclass-set fields and the given data into a
 * query string.
 */
package com.dormevo.finance.library;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class BaseLineChartActivity extends FlingChartActivity {

    public String labels;
    public String title;
    public double minValue, maxValue;
    public int width, height;
    public String lineColor ="006934";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.chart_line);
        setTitle(R.string.titleLine);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        width = (int) (display.getWidth() / (metrics.densityDpi / 160f));
        height = (int) (display.getHeight() / (metrics.densityDpi / 160f));

        // Leaves 110 units of height for other content. For example, 1080x1920 pixels at
        // densityDpi 480 gives 360x640, then a height of 530.
        height = height - 60 - 50;

        // Scales both sides by 0.9 until the area is at most 300000 and each side is at most 1000.
        // At 360x530 the area is 190800, so the size is kept.
        while(300000 < (width*height) || width > 1000 || height > 1000) {
            width = (int)(width * .9f);
            height = (int)(height * .9f);
        }
    }

    @Override
    public String buildChartUrl(String data) {

        // minValue and maxValue are truncated to int, so 12.7 becomes 12 in both the scale and the
        // axis range.
        String min_max = "&chds=" + (int) minValue + "," + (int) maxValue;

        String titles = "&chtt=" + title;

        String size = "&chs=" + width + "x" + height;

        String values = "&chd=t:" + data;

        String lineColors = "&chco=" + lineColor;

        String xAxisLegend = "&chdlp=b&chdl=" + labels;

        String xAxisRange = "&chxp=2,1&chxr=0,1,12,1|1," + (int) minValue + "," + (int) maxValue + "|2,1,3";

        String chart = "&cht=lc&chls=2|2|2&chm=N*f2*,000000,0,-1,10,,h::8|x,006934,0,-1,10"
                + min_max + titles + "&chts=000000,13.5" + size + values + lineColors
                + "&chxt=x,y&chxs=0,000000,12.5,-0.5,lt,000000|1,000000,12.5,-0.5,lt,000000|2,000000,12.5,0,l,000000"
                + "&chxtc=0,5|1,5"
                + xAxisRange + xAxisLegend;

        return chart;
    }

}
