/*
 * Counts an alarm delay down on an AlarmPersistentActivity, which owns the state. Each run takes
 * one second off remainingMillis and writes what is left into delayRemainingView as HH:MM:SS. It
 * then re-posts itself on delayHandler one second later, or calls resetDelay once the time is used
 * up.
 */
package app.renbebex.listeners;

import android.widget.TextView;

import com.dormevo.renbebex.AlarmPersistentActivity;

public final class AlarmCountdownRunnable implements Runnable {
    public final AlarmPersistentActivity activity;

    public AlarmCountdownRunnable(AlarmPersistentActivity activity) {
        this.activity = activity;
    }

    // Ticks the countdown once per second and resets the delay when it runs out
    @Override
    public final void run() {
        long remaining = this.activity.remainingMillis;
        // A non-positive value stops the chain without touching the view, so a run that comes
        // after the delay has ended does nothing.
        if (remaining <= 0L) {
            return;
        }
        remaining -= 1000L;
        AlarmPersistentActivity activity = this.activity;
        activity.remainingMillis = remaining;

        // Example: 3,725,000 ms gives 3725 s, so secs 5, mins 2, hours 1 and the text "01:02:05".
        // Hours wrap at 24, so 25 h shows "01:00:00".
        long totalSecs = remaining / 1000;
        int secs = (int) (totalSecs % 60);
        int mins = (int) (totalSecs / 60 % 60);
        int hours = (int) ((totalSecs / 60 / 60) % 24);

        TextView delayView = activity.delayRemainingView;
        String text = String.format("%02d:%02d:%02d", hours, mins, secs);
        delayView.setText(text);

        if (activity.remainingMillis <= 0L) {
            activity.resetDelay();
        } else {
            activity.delayHandler.postDelayed(this, 1000L);
        }
    }

}
