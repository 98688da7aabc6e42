/*
 * Holds a process-wide single-thread executor, which runs submitted tasks one at a time in order,
 * and a static preferences reference.
 */
package billing;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BillingGlobals {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SharedPreferences prefs;
}
