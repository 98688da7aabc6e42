/*
 * Formats chart values by passing each one to TextNumberUtils.formatWithGrouping with 1 as its
 * second argument.
 */
package app.chart2;

import app.renbebex.util.TextNumberUtils;

public final class DecimalValueFormatter extends z4.d_2 {
    public DecimalValueFormatter() {
    }

    @Override
    public final String a(float value) {
        return  TextNumberUtils.formatWithGrouping(value, 1);
    }
}
