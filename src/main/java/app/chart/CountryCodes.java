/*
 * Two fixed sets of two-letter country codes; every code in the limited set is also in the
 * supported set.
 */
package app.chart;

import java.util.Arrays;
import java.util.HashSet;

public final class CountryCodes {
    public static final HashSet supportedCountries = new HashSet(Arrays.asList("US", "CA", "JP", "TW", "DE"));
    public static final HashSet limitedCountries = new HashSet(Arrays.asList("US", "DE"));
}
