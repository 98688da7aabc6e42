package tasks;

import com.dormevo.renbebex.AlarmPersistentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Repeating task posted on a handler. Kind 1, the one the app posts, is the alarm screen's live
 * clock: it shows the current time and posts itself again a second later.
 */
public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object target;
    public final SimpleDateFormat format;

    public ScheduledTask(int kind, Object target, SimpleDateFormat format) {
        this.kind = kind;
        this.target = target;
        this.format = format;
    }

    @Override
    public void run() {
        if (kind == 1) {
            AlarmPersistentActivity activity = (AlarmPersistentActivity) target;
            activity.currentTimeView.setText(format.format(new Date()));
            activity.mainHandler.postDelayed(this, 1000L);
        }
    }
}
