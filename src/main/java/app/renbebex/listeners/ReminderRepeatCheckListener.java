package app.renbebex.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.ReminderAddActivity;

/**
 * The reminder's repeat switch: shows the repeat type chips and the repeat details while on.
 */
public final class ReminderRepeatCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ReminderAddActivity activity;

    public ReminderRepeatCheckListener(ReminderAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ReminderAddActivity a = activity;
        a.reminder.setHasRepeat(isChecked);
        if (isChecked) {
            a.repeatTypeGroup.setVisibility(View.VISIBLE);
            // Same mapping as on create: 1 hour-minute, 2 month, anything else week.
            int type = a.reminder.getRepeatType();
            a.repeatTypeGroup.check(type == 1 ? R.id.chipRepeatHourMinute
                    : type == 2 ? R.id.chipRepeatMonth : R.id.chipRepeatWeek);
            a.repeatDetailCard.setVisibility(View.VISIBLE);
        } else {
            a.repeatTypeGroup.setVisibility(View.GONE);
            a.repeatDetailCard.setVisibility(View.GONE);
        }
    }
}
