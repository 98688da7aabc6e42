/*
 * Sends a Firebase Analytics SELECT_CONTENT event built from a content type, an item id and an
 * item name.
 */
package app.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHelper {

    public static FirebaseAnalytics analytics;

    public static void logSelectContent(String type, String id, String name) {
        // Events are dropped silently until the static analytics field has been assigned
        // elsewhere.
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
