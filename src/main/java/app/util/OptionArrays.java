package app.util;

import android.text.TextUtils;

/** Array helpers for the option lists (names with their stored values). */
public final class OptionArrays {

    /** Parses a comma list such as "1,3" into ints; null when the text is empty. */
    public static int[] parseIds(String csv) {
        if (TextUtils.isEmpty(csv)) {
            return null;
        }
        String[] parts = csv.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    /** The name whose stored value is value, or "" when none matches. */
    public static String nameForValue(String[] names, String[] values, int value) {
        String text = String.valueOf(value);
        for (int i = 0; i < values.length && i < names.length; i++) {
            if (text.equals(values[i])) {
                return names[i];
            }
        }
        return "";
    }

    /**
     * The names of the ids in the comma list selectedIds, joined with ", "; allText when the list
     * is empty or holds every id.
     */
    public static String selectedNames(String[] names, int[] ids, String selectedIds, String allText) {
        if (TextUtils.isEmpty(selectedIds)) {
            return allText;
        }
        String[] selected = selectedIds.split(",");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            for (String s : selected) {
                if (s.equals(String.valueOf(ids[i]))) {
                    if (count > 0) {
                        sb.append(", ");
                    }
                    sb.append(names[i]);
                    count++;
                    break;
                }
            }
        }
        return count == 0 || count == ids.length ? allText : sb.toString();
    }

    /** Index of value in values, or 0 when it is not there. */
    public static int indexOrFirst(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /** names[index], or "" when index is outside the array. */
    public static String textAt(String[] names, int index) {
        if (names == null || index < 0 || index >= names.length) {
            return "";
        }
        return names[index];
    }
}
