package app.renbebex.listeners;

import android.view.View;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.ReminderAddActivity;
import com.google.android.material.chip.ChipGroup;

/**
 * The repeat type chips: week (0) shows the week days, hour-minute (1) the interval, month (2)
 * the month interval, day and start date.
 */
public final class RepeatChipCheckListener implements ChipGroup.OnCheckedChangeListener {
    public final ReminderAddActivity activity;

    public RepeatChipCheckListener(ReminderAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        ReminderAddActivity a = activity;
        int type = checkedId == R.id.chipRepeatHourMinute ? 1 : checkedId == R.id.chipRepeatMonth ? 2 : 0;
        a.reminder.setRepeatType(type);
        a.weekChipGroup.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        a.hourMinuteLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        a.monthLayout.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }
}
