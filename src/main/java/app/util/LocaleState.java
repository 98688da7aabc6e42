/*
 * Process-wide holder for the locale last applied by LocaleUtil.applyLanguage, which starts as
 * Locale.US.
 */
package app.util;

import java.util.Locale;

public final class LocaleState {

    public static LocaleState instance;
    public static Locale defaultLocale = Locale.US;

}
