/*
 * Static helpers for health values: age from a birth date, BMI and an estimated body-fat
 * percentage, unit conversions for height, weight, glucose and temperature, and display strings
 * for height and date ranges. getBmi runs toCentimeters and toKilograms before applying its
 * formula, and most results pass through FloatRounder. A zero input is returned as zero, or as an
 * empty string, instead of being converted.
 */
package app.bloodpressure;

import app.calendar.DateMath;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import activity.ToolbarActivity;
import app.renbebex.util.FloatRounder;
import app.renbebex.util.TextNumberUtils;
import app.calendar.DateFormatter;
import app.util.AppUtil;
import app.util.CrashReporter;

import com.dormevo.lite.renbebex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class VitalsCalculator {

    public static int getAge(String birthDateString) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar birthCal = Calendar.getInstance();

        try {
            // If parsing fails, the exception is logged and birthCal keeps the current time, so
            // the method returns 0 instead of throwing.
            birthCal.setTime(dateFormat.parse(birthDateString));
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }

        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);

        // Birthday not reached yet this year
        if (today.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
            // Example: for someone born 1990-08-15, on 2024-03-01 the year difference of 34 drops
            // to 33 because March comes before August.
            age--;
        }

        return age;
    }

    public static float getBodyFatPercent(
            float bmiValue, int ageValue, int genderValue) {
        float bodyFat;
        if (bmiValue != 0) {
            // Example: BMI 22, age 30 and gender 1 give 26.4 + 6.9 - 10.8 - 5.4 = 17.1 before
            // rounding; any other gender value skips the 10.8 term. A BMI of exactly 0 returns 0
            // without using the formula.
            bodyFat = (float) 1.20 * bmiValue + (float) 0.23 * ageValue -
                    (genderValue == 1 ? 1 : 0) * 10.8f - 5.4f;
            bodyFat = FloatRounder.round(1, bodyFat);
        } else {
            bodyFat = 0;
        }
        return bodyFat;
    }

    /**
     * Despite its name, weightKg is converted by toKilograms using weightUnit, and height by
     * toCentimeters, before the formula uses them.
     */
    public static float getBmi(float height, boolean isHeightByInch, float weightKg, String weightUnit) {
        float bmi;
        // Recording weight cannot be zero and BMI cannot be divided by zero.
        if (height == 0 | weightKg == 0) {
            bmi = 0;
        } else {
            // Convert height to centimeter from inch
            float heightCm = VitalsCalculator.toCentimeters(height, isHeightByInch);
            // formula for counting BMI BMI = weight(Kg)/[h(cm)/100]2
            float weightKgInUnits = VitalsCalculator.toKilograms(weightUnit, weightKg);
            // Kilograms divided by centimetres squared, times 10000, equals kilograms per square
            // metre. For example, 70 kg at 175 cm gives 70 / 30625 * 10000, about 22.86, before
            // rounding.
            bmi = weightKgInUnits / (heightCm * heightCm) * 10000;
            bmi = FloatRounder.round(1, bmi);
        }
        return bmi;
    }

    public static float toCentimeters(float h, boolean byInch) {
        // 70 inches becomes 177.8 cm; a value not flagged as inches is returned unchanged.
        return h != 0 && byInch ? h * 2.54f : h;
    }

    public static float toKilograms(String weightUnit, float weight) {
        if (weight != 0) {
            if ("0".equals(weightUnit)) {
                // Code "0" divides by 2.20462, so 154 becomes about 69.85. Code "2" first
                // multiplies by 14, so 11 gives the same 69.85, and any other code is returned as
                // is.
                weight = weight / 2.20462f;
            } else if (("2".equals(weightUnit))) {
                weight = weight * 14 / 2.20462f;
            }
        }
        return weight;
    }

    public static float convertGlucose(float glucose, boolean isMg) {
        if (glucose == 0) {
            return glucose;
        }
        if (isMg) {
            // The mg branch multiplies by 18 and rounds at precision 0, so 5.5 becomes 99; the
            // other branch only rounds the value at precision 1.
            glucose = FloatRounder.round(0, glucose * 18);
        } else {
            glucose = FloatRounder.round(1, glucose);
        }
        return glucose;
    }

    public static String formatHeight(ToolbarActivity activity, float heightInFeet, boolean byInch) {
        if (heightInFeet == 0) {
            return "";
        }

        String formatHeight;
        if (byInch) {
            // When byInch is set, the float is taken as total inches despite the parameter name:
            // 70 gives 5 feet and 10 inches, shown as 5'10".
            int feet = Math.round(heightInFeet) / 12;
            int inch = Math.round(heightInFeet) % 12;

            formatHeight = feet + "'" + inch + "\"";
        } else {
            formatHeight = TextNumberUtils.formatWithGrouping(heightInFeet, 0) + " " + activity.getString(R.string.cm);
        }

        return formatHeight;
    }

    public static float convertTemperature(float temperature, boolean isFahrenheit) {
        if (temperature == 0) {
            return temperature;
        }
        if (isFahrenheit) {
            // For example, 37 becomes 9 * 37 / 5 + 32 = 98.6.
            temperature = FloatRounder.round(1, ((9 * temperature) / 5) + 32);
        } else {
            temperature = FloatRounder.round(1, temperature);
        }
        return temperature;
    }

    public static float toPounds(String weightUnit, float weight) {
        if (weight == 0) {
            return weight;
        }
        if ("0".equals(weightUnit)) {
            // The reverse of toKilograms, with rounding: under code "0", 70 becomes about 154.3;
            // under code "2", about 11.0; any other code is only rounded.
            weight = FloatRounder.round(1, weight * 2.20462f);
        } else if (("2".equals(weightUnit))) {
            weight = FloatRounder.round(1, weight * 2.20462f / 14);
        } else {
            weight = FloatRounder.round(1, weight);
        }
        return weight;
    }

    /**
     * Types 4 and 29 show only the start date with its weekday. When DateMath.year gives the same value
     * for both dates, the start uses the pattern from AppUtil.findDateFormat.
     */
    public static String formatDateRange(Context context, int result, String startDate, String endDate) {
        String dateDisplay;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String df = settings.getString("prefDateFormat", "yyyy-MM-dd");
        String dateOnly = AppUtil.findDateFormat(context.getResources(), df);
        // When the years match, only the start date takes the findDateFormat pattern; the end date
        // always keeps the full user pattern from prefDateFormat, which defaults to yyyy-MM-dd.
        String dateFormat = (DateMath.year(startDate) == DateMath.year(endDate)) ? dateOnly : df;
        // format the display of between dates
        if (result == 4 || result == 29) {
            // Only the start date, with the weekday
            dateDisplay = DateFormatter.reformatDate(startDate, df + " E");
        } else {
            dateDisplay = DateFormatter.reformatDate(startDate, dateFormat) + " - "
                    + DateFormatter.reformatDate(endDate, df);
        }
        return dateDisplay;
    }
}
