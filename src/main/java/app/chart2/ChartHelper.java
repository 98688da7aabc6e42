/*
 * Static helpers for time-based charts: buildDateRange lists one timestamp per day or per month
 * between two date strings, setAxisLabels turns such a list into day-of-month or short month-name
 * labels, and the axis methods set bounds and steps. Any mode above 32 selects months in both
 * buildDateRange and setAxisLabels, so passing the same mode to both keeps labels in step with
 * points. Both y-axis methods share one recipe: a step from a twenty-fifth of the range, padMax
 * and padMin to widen the span, then rounding to whole steps with one extra step on each side.
 */
package app.chart2;

import app.calendar.DateMath;

import android.content.Context;

import app.renbebex.util.MathUtils;
import app.renbebex.util.TextNumberUtils;

import app.calendar.DateRanges;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import x4.j_2;

public final class ChartHelper {
    // Raises the maximum so that it lies at least six steps above the minimum.
    public static float padMax(float f, float f2, float f3) {
        // Example: step 2, max 50, min 40 gives a needed height of 12; 50 is below 52, so 52 is
        // returned.
        f *= 6.0F;
        if (f2 < f + f3) {
            f2 = f3 + f;
        }
        return f2;
    }

    // Lowers the minimum so that it lies at least twelve steps below the maximum.
    public static float padMin(float f, float f2, float f3) {
        f *= 12.0F;
        if (f3 > f2 - f) {
            f3 = f2 - f;
        }
        return f3;
    }

    /**
     * Months start from DateRanges.getStartMonth for str instead of str itself. Mode 32 ends at
     * 24:00 of str2, while other modes end at 23:59. Calendar arithmetic, not fixed millisecond
     * steps, advances the date.
     */
    public static ArrayList buildDateRange(Context context, int i, String str, String str2) {
        ArrayList arrayList = new ArrayList();
        long h = DateMath.millisAt(i > 32 ? DateRanges.getStartMonth(context, str) : str, "00:00");
        long h2 = DateMath.millisAt(str2, "23:59");
        if (i == 32) {
            h2 = DateMath.millisAt(str2, "24:00");
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(h);
        // The start is always added, even when it lies past the end.
        do {
            arrayList.add(Long.valueOf(h));
            if (i > 32) {
                instance.add(Calendar.MONTH, 1);
            } else {
                instance.add(Calendar.DAY_OF_MONTH, 1);
            }
            h = instance.getTimeInMillis();
        } while (h <= h2);
        return arrayList;
    }

    public static void configureXAxis(x4.i_2 axis, int i, int i2) {
        axis.g(0.0F);
        axis.f((float) (i - 1));
        // Modes other than 30, 31, 32 and 2 get only the two calls above.
        if (i2 == 30) {
            axis.i(7);
            axis.q = true;
        } else if (i2 == 31) {
            axis.i(14);
            axis.q = true;
        } else if (i2 == 32) {
            axis.i(16);
            axis.q = true;
        } else if (i2 == 2) {
            axis.h(2.0f);
            axis.i(16);
            axis.q = false;
        }
    }

    public static void setAxisLabels(x4.i_2 axis, List<Long> list, int i) {
        int size = list.size();
        String[] strArr = new String[size];
        int i2 = 0;
        if (i > 32) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM");
            while (i2 < list.size()) {
                strArr[i2] = simpleDateFormat.format(list.get(i2));
                i2++;
            }
        } else {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd");
            while (i2 < list.size()) {
                strArr[i2] = simpleDateFormat2.format(list.get(i2));
                i2++;
            }
        }
        z4.c_2 labelFormatter = new z4.c_2();
        labelFormatter.a = strArr;
        labelFormatter.b = size;
        axis.f = labelFormatter;
    }

    public static void configurePercentYAxis(j_2 axis, float f, float f2) {
        float f3 = (f - f2) / 25.0f;
        float step = 1.0f;
        if (!(f3 <= 1.0f)) {
            step = MathUtils.round(f3, 2.0f);
        }
        float max = padMax(step, f, f2);
        // Example with f 20 and f2 0: f3 is 0.8, so step stays 1, padMax keeps 20 and padMin keeps
        // 0. That gives min -1 and top 21. A top above 100 is cut to 101.
        float min = (((float) Math.round(padMin(step, max, f2) / step)) * step) - step;
        float top = (((float) Math.round(max / step)) * step) + step;
        if (top > 100.0f) {
            top = 101.0f;
        }
        axis.g(min);
        axis.f(top);
        axis.h(step);
    }

    public static void configureYAxis(j_2 axis, float f, float f2) {
        float f3;
        float f4 = (f - f2) / 25.0f;
        if (((double) f4) <= 0.5d) {
            f3 = 0.5f;
        } else {
            f3 = MathUtils.round(f4, 1.0f);
        }
        float max = padMax(f3, f, f2);
        // Example with f 10 and f2 8: f4 is 0.08, so the step is 0.5. padMax lifts the top to 11
        // and padMin lowers the bottom to 5, giving min 4.5 and top 11.5.
        float min = (((float) Math.round(padMin(f3, max, f2) / f3)) * f3) - f3;
        float top = (((float) Math.round(max / f3)) * f3) + f3;
        axis.g(min);
        axis.f(top);
        axis.h(f3);
        axis.f = new z4.d_2() {
            @Override
            public final String a(float value) {
                return TextNumberUtils.formatWithGrouping(value, 1);
            }
        };
    }
}
