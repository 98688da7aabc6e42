package numbers;

import java.util.Locale;

/** Zero padding for date parts: 3 gives "03", 12 gives "12". */
public final class NumberPadding {

    public static String padTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
