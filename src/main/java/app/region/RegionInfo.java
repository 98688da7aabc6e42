package app.region;

import java.util.Locale;

public final class RegionInfo {
    /** The user's country (upper-case ISO code, "" when unknown), from the device locale. */
    public static String countryCode = Locale.getDefault().getCountry().toUpperCase(Locale.US);
}
