/*
 * Formats values with grouping and at most one decimal, then appends " %", so 1234.56 becomes
 * "1,234.6 %" in an English locale.
 */
package app.chart2;

import java.text.DecimalFormat;

public final class PercentValueFormatter extends z4.d_2 {
    public final DecimalFormat percentFormat;

    public PercentValueFormatter() {
        this.percentFormat = new DecimalFormat("###,###,##0.#");
    }

    @Override
    public final String b(float value) {
        return this.percentFormat.format(value) + " %";
    }
}
