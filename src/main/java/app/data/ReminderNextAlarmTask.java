/*
 * Advances a reminder after it has fired. A reminder without repetition is disabled; otherwise its
 * next alarm time is moved forward by the rule of its repeat type and saved.
 */
package app.data;

import app.calendar.DateMath;
import app.util.ClockAndScreen;

import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Reminder;

import java.util.Calendar;

public final class ReminderNextAlarmTask implements TaskRunner.WriteTask {

    public final ReminderDao dao;
    public final Reminder reminder;

    public ReminderNextAlarmTask(ReminderDao dao, Reminder reminder) {
        this.dao = dao;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        Reminder r = reminder;
        // A reminder without repetition is switched off after it fired
        if (!r.isHasRepeat()) {
            dao.store.updateEnable(false, r.getId());
            return;
        }
        // Type 1 adds repeatHourMinute minutes: a value of 90 moves the alarm by 90 * 60 * 1000 =
        // 5,400,000 ms.
        if (r.getRepeatType() == 1) {
            r.setNextAlarm(r.getNextAlarm() + r.getRepeatHourMinute() * 60 * 1000L);
        } else if (r.getRepeatType() == 0) {
            if (r.getWeek() != null) {
                // Look for the next day within a week that is part of the repeat days
                String now = ClockAndScreen.today();
                // Days 1 to 7 after today are checked, so today itself is skipped. If no day
                // matches, or week is null, nextAlarm keeps its old value and is saved unchanged.
                for (int i = 1; i < 8; i++) {
                    String day = DateMath.addDays(i, now);
                    if (r.getWeek().contains("" + DateMath.dayOfWeek(day))) {
                        r.setNextAlarm(DateMath.millisAt(day, r.getTimeValue()));
                        break;
                    }
                }
            }
        } else if (r.getRepeatType() == 2) {
            long nextAlarm = r.getNextAlarm();
            int repeatMonth = r.getRepeatMonth();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(nextAlarm);
            // Calendar clamps the day of month, so an alarm on day 31 plus one month lands on the
            // last day of a shorter month.
            c.add(Calendar.MONTH, repeatMonth);
            r.setNextAlarm(c.getTimeInMillis());
        }
        dao.store.updateNextAlarm(r.getId(), r.getNextAlarm());
    }
}
