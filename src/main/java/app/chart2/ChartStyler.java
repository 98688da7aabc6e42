/*
 * Holds a chart's theme colours and settings objects and applies shared styling. createTargetLine
 * builds a dashed reference line at a given value, styleHighlightLine configures a line data set,
 * and refresh redraws the chart and reports it to the listener. The chart field is assigned
 * outside the constructor and must be set before refresh is called.
 */
package app.chart2;

import app.util.ThemeCheck;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import app.bloodpressure.BpSettings;
import app.calendar.PreferenceSettings;

import com.dormevo.lite.renbebex.R;

import com.dormevo.ui.util.ColorUtil;

import java.util.ArrayList;

import x4.g;

public class ChartStyler {
    public final Context context;
    public final BpSettings settings;
    public final PreferenceSettings colorHelper;
    public final int foregroundColor;
    public final boolean darkTheme;
    public final boolean useDarkTheme;
    public final ChartUpdateListener listener;
    public final Resources resources;
    public ArrayList entries;
    public ArrayList highlights;
    public w4.c_2 chart;

    public ChartStyler(Context context, boolean useDarkTheme, ChartUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.resources = context.getResources();
        this.settings = new BpSettings(context);
        this.colorHelper = new PreferenceSettings(context);
        this.useDarkTheme = useDarkTheme;
        // The dark theme forces a black foreground and never calls ThemeCheck.isDarkTheme, so darkTheme
        // (colour blending) is always off there.
        if (useDarkTheme) {
            this.foregroundColor = Color.BLACK;
            this.darkTheme = false;
        } else {
            this.foregroundColor = ColorUtil.getColorOnSurface(context);
            this.darkTheme = ThemeCheck.isDarkTheme(context);
        }
    }

    public final g createTargetLine(String label, float value) {
        // Fields f, g, h and k are assigned twice below, and the later values win. The line keeps
        // value, f5.g.c(2.0f), the targetLine resource colour and a dash effect of 10 on and 10
        // off.
        g line = new g();
        line.f = 0.0f;
        line.g = 2.0f;
        line.h = Color.rgb(237, 91, 91);
        line.i = Paint.Style.FILL_AND_STROKE;
        line.k = null;
        line.l = g.a_2.RIGHT_TOP;
        line.f = value;
        line.j = label;
        line.g = f5.g.c(2.0f);
        line.a(12.0f);
        line.k = new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f);
        line.e = this.foregroundColor;
        line.h = this.resources.getColor(R.color.targetLine);
        return line;
    }

    public final void refresh() {
        // Invalidating first means the listener is told only after a redraw has been requested.
        this.chart.invalidate();
        this.listener.onChartUpdated(this.chart);
    }

    public final void styleHighlightLine(y4.h_2 dataSet) {
        dataSet.j = false;
        dataSet.x = f5.g.c(2.0f);
        dataSet.B = f5.g.c(4.0f);
        dataSet.i = 3.0f;
        dataSet.F = false;
        dataSet.g_3 = x4.e_2.b_2.LINE;
        dataSet.v = false;
        dataSet.u = true;
        dataSet.y = y4.h_2.a_2.LINEAR;
        dataSet.w = f5.g.c(1.0f);
        // The colour comes from the highlightLine resource whatever the theme.
        dataSet.t = this.resources.getColor(R.color.highlightLine);
    }

    public interface ChartUpdateListener {
        void onChartUpdated(w4.c_2 chart);
    }
}
