/*
 * Strips a disallowed character typed into a file name field.
 */
package app.util;

import android.text.InputFilter;

public final class FileNameInputFilter implements InputFilter {

    private static final String REGEX_FILE_NAME = "|\\?*<\":>+[]/'";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
        if (source.length() < 1) {
            return null;
        }
        String lastSymbol = source.toString().substring(source.length() - 1);
        // Only the last character of the inserted text is looked up, with indexOf, in the literal
        // character set. When it matches, that one character is dropped and the rest is kept.
        if (REGEX_FILE_NAME.indexOf(lastSymbol) > -1) {
            return source.subSequence(0, source.length() - 1);
        } else {
            return null;
        }
    }
}
