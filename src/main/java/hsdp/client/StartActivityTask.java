/*
 * Runnable that first calls d() on the service's f field, then starts an activity for a result
 * with request code 0, using IntakeOwner's intent for action, data and extras.
 */
package hsdp.client;

import android.app.Activity;

import com.google.android.play.core.hsdp.service.e_2;

import java.util.Map;

public final class StartActivityTask implements Runnable {
    public final e_2 service;
    public final Activity activity;
    public final String action;
    public final String data;
    public final Object extras;

    @Override
    public final void run() {
        // This call runs before the launch, so an exception thrown here stops the activity from
        // starting.
        this.service.f.d();
        this.activity.startActivityForResult(IntakeOwner.createIntent(this.action, this.data, (Map) this.extras), 0);
    }

    public StartActivityTask(e_2 service, Activity activity, String action, String data, Map extras) {
        this.service = service;
        this.activity = activity;
        this.action = action;
        this.data = data;
        this.extras = extras;
    }
}
