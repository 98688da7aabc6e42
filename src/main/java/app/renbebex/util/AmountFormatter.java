package app.renbebex.util;

import android.text.TextUtils;

import app.bloodpressure.BpClassifier;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.ui.util.ColorUtil;
import app.bloodpressure.CategoryLevels;

import java.util.Locale;

/**
 * Reading values as HTML text in their category colour (blended for the dark theme), for the
 * record lists, the calendar and the report. withCategory adds the category name in brackets.
 */
public final class AmountFormatter {

    private static String colored(String text, int color, boolean dark) {
        int blended = ColorUtil.getBlendedColor(color, dark);
        return String.format(Locale.US, "<font color='#%06X'>%s</font>", blended & 0xFFFFFF, TextUtils.htmlEncode(text));
    }

    private static String measure(String label, String value, String unit, String categoryName, int color, boolean withCategory, boolean dark) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(label)) {
            sb.append(label).append(' ');
        }
        sb.append(value);
        if (!TextUtils.isEmpty(unit)) {
            sb.append(' ').append(unit);
        }
        if (withCategory && !TextUtils.isEmpty(categoryName)) {
            sb.append(" (").append(categoryName).append(')');
        }
        return colored(sb.toString(), color, dark);
    }

    /** The systolic value in the colour of its band. */
    public static String formatSystolic(int sys, CategoryBloodPressure category, BpClassifier classifier, boolean dark) {
        return colored(String.valueOf(sys), classifier.getSystolicColor(sys), dark);
    }

    /** The diastolic value in the colour of its band. */
    public static String formatDiastolic(int dia, CategoryBloodPressure category, BpClassifier classifier, boolean dark) {
        return colored(String.valueOf(dia), classifier.getDiastolicColor(dia), dark);
    }

    /** The name of a BP category level in its colour. */
    public static String formatCategory(int categoryId, BpClassifier classifier, boolean dark) {
        return colored(classifier.getCategoryName(categoryId), classifier.getCategoryColor(categoryId), dark);
    }

    public static String formatBmi(int categoryId, float bmi, String label, CategoryLevels categories, boolean withCategory, boolean dark) {
        return measure(label, TextNumberUtils.formatPlain(FloatRounder.round(1, bmi)), null, categories.weightLevelName(categoryId), categories.weightLevelColor(categoryId), withCategory, dark);
    }

    public static String formatGlucose(int categoryId, float glucose, String label, String unit, CategoryLevels categories, boolean withCategory, boolean dark) {
        return measure(label, TextNumberUtils.formatPlain(glucose), unit, categories.glucoseLevelName(categoryId), categories.glucoseLevelColor(categoryId), withCategory, dark);
    }

    public static String formatOxygen(int categoryId, int oxygen, String label, String unit, CategoryLevels categories, boolean withCategory, boolean dark) {
        return measure(label, String.valueOf(oxygen), unit, categories.oxygenLevelName(categoryId), categories.oxygenLevelColor(categoryId), withCategory, dark);
    }
}
