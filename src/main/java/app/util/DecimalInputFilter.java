/*
 * Limits how many digits may follow the first '.' or ',' in a text field. It returns null to
 * accept an edit, an empty string to reject it, or replacement text.
 */
package app.util;

import android.text.InputFilter;

public final class DecimalInputFilter implements InputFilter {

    public final int maxDecimalPlaces;

    public DecimalInputFilter(int maxDecimalPlaces) {
        this.maxDecimalPlaces = maxDecimalPlaces;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
        // Deletions (empty source) and edits that replace a selected range both pass without
        // checks.
        if (source.length() == 0) {
            return null;
        }
        if (dend - dstart > 0) {
            return null;
        }
        if (maxDecimalPlaces == 0) {
            if (source.equals(".") || source.equals(",")) {
                return "";
            }
            return null;
        } else {
            String before = dest.subSequence(0, dstart).toString() + source.toString() + dest.subSequence(dend, dest.length()).toString();
            if (before.equals(".") || before.equals(",")) {
                // Typing a lone separator into an empty field yields "0." or "0,".
                return "0" + source;
            } else {
                int length = dest.length();
                int dotPlace = -1;
                for (int i = 0; i < length; i++) {
                    char c = dest.charAt(i);
                    if (c == '.' || c == ',') {
                        dotPlace = i;
                        break;
                    }
                }
                // With a maximum of 2, "12.3" gives 4-2=2, which is not above 2, so one more digit
                // is accepted. "12.34" gives 3, so further digits after the separator are
                // rejected. Edits at or before the separator, or a separator at index 0, skip the
                // limit.
                if (dotPlace > 0) {
                    if (dend <= dotPlace) {
                        return null;
                    }
                    if (length - dotPlace > maxDecimalPlaces) {
                        return "";
                    }
                }
                return null;
            }
        }
    }
}
