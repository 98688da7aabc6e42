/*
 * Accepts file names that end with any of the given extensions, compared without regard to case
 * under Locale.US.
 */
package app.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class ExtensionFilter implements FilenameFilter {
    public final String[] extensions;

    public ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File dir, String name) {
        // A null or empty extension list rejects every name.
        if (this.extensions == null || this.extensions.length == 0) {
            return false;
        }
        String nameLower = name.toLowerCase(Locale.US);
        for (String extension : this.extensions) {
            if (extension == null) {
                continue;
            }
            String normalizedExtension = extension.toLowerCase(Locale.US);
            // A leading dot is added when missing, so "csv" matches "Report.CSV" but not
            // "filecsv". Null entries are skipped.
            if (!normalizedExtension.startsWith(".")) {
                normalizedExtension = "." + normalizedExtension;
            }
            if (nameLower.endsWith(normalizedExtension)) {
                return true;
            }
        }
        return false;
    }
}
