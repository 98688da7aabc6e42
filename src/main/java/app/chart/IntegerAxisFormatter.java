/*
 * Formats a float as its integer part: 7.9 gives "7", -2.5 gives "-2".
 */
package app.chart;

public final class IntegerAxisFormatter extends z4.d_2 {

    @Override
    public final String b(float value) {
        return String.valueOf((int) value);
    }
}
