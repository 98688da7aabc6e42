/*
 * Replaces every literal occurrence of each map key with its value, skipping null values, in
 * HashMap iteration order.
 */
package app.calendar;

import app.util.CrashReporter;

import java.util.HashMap;
import java.util.Map;

public final class TemplateFiller {

    public static String fillTemplate(String template, HashMap<String, String> values) {
        String result = template;
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    result = result.replace(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // Any exception during replacement is logged with the text so far and the map, and an
            // empty string is returned.
            CrashReporter.logExceptionWithKeys(e,
                    new String[]{"template", result},
                    new String[]{"values", values.toString()});
            result = "";
        }
        return result;
    }

}
