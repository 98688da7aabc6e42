/*
 * Builds and styles a pie chart with a hole and fills it with one data set. The constructor fixes
 * the theme colours. setupPieChart creates the chart and applies layout, hole, text and legend
 * settings. setPieData wraps the caller's entries and colours into a single data set with percent
 * labels and hands it to the chart. setupPieChart must run first, since setPieData writes to the
 * pieChart field that it creates.
 */
package app.chart2;

import app.util.ThemeCheck;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.FrameLayout;

import c5.h_2;

import com.dormevo.lite.renbebex.R;

import com.dormevo.ui.util.ColorUtil;

import f5.g;

import java.util.ArrayList;
import java.util.Iterator;

import y4.j_2;
import y4.k_2;

public class PieChartBuilder {
    public final Context context;
    public final Resources resources;
    public final int surfaceColor;
    public final boolean darkTheme;
    public final int backgroundColor;
    public final PieChartListener listener;
    public w4.d_2 pieChart;

    public PieChartBuilder(Context context, boolean useDarkTheme, PieChartListener listener) {
        this.context = context;
        this.resources = context.getResources();
        this.listener = listener;
        // The dark theme uses fixed black and white and never calls ThemeCheck.isDarkTheme, so darkTheme
        // (colour blending) is off.
        if (useDarkTheme) {
            this.backgroundColor = Color.BLACK;
            this.surfaceColor = Color.WHITE;
            this.darkTheme = false;
        } else {
            this.backgroundColor = ColorUtil.getColorOnSurface(context);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorSurface, typedValue, true);
            this.surfaceColor = typedValue.data;
            this.darkTheme = ThemeCheck.isDarkTheme(context);
        }
    }

    public final void setupPieChart() {
        w4.d_2 chart = new w4.d_2(this.context);
        // initial state of the chart's fields
        chart.E = 270.0F;
        chart.F = 270.0F;
        chart.G = true;
        chart.H = 0.0F;
        chart.I = new RectF();
        chart.J = true;
        chart.K = new float[1];
        chart.L = new float[1];
        chart.M = true;
        chart.N = false;
        chart.O = false;
        chart.P = false;
        chart.Q = "";
        chart.R = f5.d_2.b(0.0F, 0.0F);
        chart.S = 50.0F;
        chart.T = 55.0F;
        chart.U = true;
        chart.V = 100.0F;
        chart.W = 360.0F;
        chart.a0 = 0.0F;
        this.pieChart = chart;
        // Filling the parent lets the chart take the whole container it is added to.
        this.pieChart.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.pieChart.setTouchEnabled(true);
        // Percent values pair with the PercentValueFormatter set in setPieData, which appends the
        // percent sign.
        this.pieChart.setUsePercentValues(true);
        this.pieChart.getDescription().a = false;
        // The local is typed as w4.b_2 and shadows the field name. Left and right get 22 of extra
        // offset, while top and bottom get none.
        w4.b_2 pieChart = this.pieChart;
        pieChart.setExtraLeftOffset(22.0f);
        pieChart.setExtraTopOffset(0.0f);
        pieChart.setExtraRightOffset(22.0f);
        pieChart.setExtraBottomOffset(0.0f);
        this.pieChart.setDragDecelerationFrictionCoef(0.95f);
        this.pieChart.setMinAngleForSlices(4.0f);
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setHoleColor(this.resources.getColor(R.color.transparent));
        // -1 is the ARGB int for opaque white.
        this.pieChart.setTransparentCircleColor(-1);
        this.pieChart.setTransparentCircleAlpha(110);
        this.pieChart.setHoleRadius(42.0f);
        this.pieChart.setTransparentCircleRadius(54.0f);
        this.pieChart.setRotationAngle(0.0f);
        this.pieChart.setRotationEnabled(false);
        this.pieChart.setHighlightPerTapEnabled(true);
        this.pieChart.setDrawEntryLabels(false);
        this.pieChart.setDescription(null);
        // backgroundColor goes to text and surfaceColor to the view background, so the dark theme
        // draws black text on white.
        this.pieChart.setCenterTextColor(this.backgroundColor);
        this.pieChart.setEntryLabelColor(this.backgroundColor);
        this.pieChart.setBackgroundColor(this.surfaceColor);
        this.pieChart.setNoDataText(this.context.getString(R.string.empty));
        // The paint read from field h is changed in place, so the changes land on the chart's own
        // object.
        Paint paint = this.pieChart.h;
        paint.setTextSize(38.0f);
        paint.setColor(this.resources.getColor(R.color.secondary_text));
        x4.e_2 legend = this.pieChart.getLegend();
        legend.a = true;
        legend.h = x4.e_2.e_3.BOTTOM;
        legend.g = x4.e_2.c_2.LEFT;
        legend.i = x4.e_2.d_2.HORIZONTAL;
        legend.a(11.0f);
        legend.u = true;
        legend.e = this.backgroundColor;
        // The value passes through f5.g.c before it is stored, as other sizes in these files do.
        legend.b = f5.g.c(-25.0f);
    }

    public final void setPieData(ArrayList entries, ArrayList colors) {
        // Fields t, u and x are set twice below, and the later values win. t and u hold f5.g.c of
        // 1 and 4, and x holds backgroundColor.
        k_2 dataSet = new k_2("", entries);
        dataSet.t = 0.0f;
        dataSet.u = 18.0F;
        dataSet.x = Color.BLACK;
        dataSet.y = 1.0F;
        dataSet.C = true;
        dataSet.k = false;
        dataSet.w = dataSet.v = k_2.a_2.OUTSIDE_SLICE;
        dataSet.g_3 = x4.e_2.b_2.CIRCLE;
        dataSet.z = 100.0F;
        dataSet.A = 0.4F;
        dataSet.B = 0.5F;
        dataSet.t = g.c(1.0F);
        dataSet.u = g.c(4.0F);
        // The caller's colour list is stored by reference, not copied.
        dataSet.a = colors;
        dataSet.x = backgroundColor;
        h_2[] dataSets = new h_2[]{dataSet};
        j_2 pieData = new j_2(0);
        pieData.a = -Float.MAX_VALUE;
        pieData.b = Float.MAX_VALUE;
        pieData.c = -Float.MAX_VALUE;
        pieData.d = Float.MAX_VALUE;
        pieData.e = -Float.MAX_VALUE;
        pieData.f = Float.MAX_VALUE;
        pieData.g = -Float.MAX_VALUE;
        pieData.h = Float.MAX_VALUE;
        ArrayList dataSetList = new ArrayList();
        dataSetList.add(dataSets[0]);
        pieData.i = dataSetList;
        // pieData.a() is called only after the one-element data set list is stored in i.
        pieData.a();
        PercentValueFormatter formatter = new PercentValueFormatter();
        Iterator iterator = dataSetList.iterator();

        while (iterator.hasNext()) {
            ((c5.d_2) iterator.next()).T(formatter);
        }

        // dataSetList and pieData.i are the same list, so all three loops visit the single data
        // set.
        iterator = pieData.i.iterator();

        while (iterator.hasNext()) {
            Object i = iterator.next();
            ((c5.d_2) i).L(12.0F);
        }

        Iterator colorIterator = pieData.i.iterator();

        while (colorIterator.hasNext()) {
            Object i = colorIterator.next();
            ((c5.d_2) i).u(backgroundColor);
        }

        // Handing the data over last means the chart receives a fully styled data set.
        this.pieChart.setData(pieData);
    }

    public interface PieChartListener {
        void onPieChartReady(w4.d_2 chart);
    }
}
