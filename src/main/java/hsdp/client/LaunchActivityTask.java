/*
 * Runnable that starts an activity for a result with request code 0, using the intent IntakeOwner
 * builds from action, data and extras.
 */
package hsdp.client;

import android.app.Activity;

import java.util.Map;

public final class LaunchActivityTask implements Runnable {
    public final Activity activity;
    public final String action;
    public final String data;
    /**
     * Declared as Object, but the constructor sets it from a Map and run casts it back.
     */
    public final Object extras;

    @Override
    public final void run() {
        this.activity.startActivityForResult(IntakeOwner.createIntent(this.action, this.data, (Map) this.extras), 0);
    }

    public LaunchActivityTask(Activity activity, String action, String data, Map extras) {
        this.activity = activity;
        this.action = action;
        this.data = data;
        this.extras = extras;
    }
}
