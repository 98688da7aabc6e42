/*
 * Formats chart values by passing each one to TextNumberUtils.formatWithGrouping with 0 as its
 * second argument.
 */
package app.chart2;

import app.renbebex.util.TextNumberUtils;

public final class WholeNumberFormatter extends z4.d_2 {
    public WholeNumberFormatter() {
    }

    @Override
    public final String a(float value) {
        return  TextNumberUtils.formatWithGrouping(value, 0);
    }
}
