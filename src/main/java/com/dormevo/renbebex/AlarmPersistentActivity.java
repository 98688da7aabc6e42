/*
 * Shows an alarm screen for the reminder passed in the "reminder" extra, with its title, message,
 * scheduled date and time, a live clock, a Stop button and snooze controls. Stop cancels the
 * notification and any pending snoozes, queues completion of the reminder log, opens the record
 * screen that matches the reminder type, and finishes. Delay sets a snooze end from the current
 * minute plus snoozeMinutes, starts a countdown and reschedules through AlarmScheduler. Cancel and
 * extend work on the same delayTime. mainHandler runs the clock task and delayHandler runs the
 * countdown, and onDestroy removes both.
 */
package com.dormevo.renbebex;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import adview.AdBanner;

import app.chart.AlarmScheduler;

import ads.AdLoader;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;

import app.renbebex.listeners.AlarmCountdownRunnable;

import app.data.ReminderLogCompleteTask;
import app.data.ReminderLogDao;

import app.calendar.DateFormatter;

import app.storage.dao.TaskExecutor;

import intents.IntentLauncher;

import tasks.ScheduledTask;

import activity.ToolbarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmPersistentActivity extends ToolbarActivity implements View.OnClickListener {

  /**
   * Runs clockTask, posted at the end of onCreate.
   */
  public final Handler mainHandler = new Handler();
  /**
   * Runs the countdown runnable held in delayTask.
   */
  public final Handler delayHandler = new Handler();

  /**
   * Read from the extras in onCreate; its delay time is kept in step with delayTime.
   */
  public Reminder reminder;

  public ScheduledTask clockTask;
  /**
   * Replaced by a new runnable each time a countdown starts, after the old one is removed where
   * needed.
   */
  public AlarmCountdownRunnable delayTask;

  /**
   * Snooze length in minutes from "prefAlarmSnoozeDuration", with 5 as the default.
   */
  public int snoozeMinutes;

  public TextView titleView;
  public TextView messageView;
  public TextView dateView;
  public TextView timeView;
  public TextView delayTimeView;
  public TextView delayRemainingView;
  public TextView currentTimeView;

  public Button stopButton;
  public Button delayButton;
  public Button delayCancelButton;
  public Button delayMinuteButton;

  public LinearLayout delayRemainingLayout;
  public LinearLayout delayTimeLayout;

  public String timeFormat;
  public String dateFormat;

  public AdBanner adLoader;

  /**
   * Snooze end in epoch milliseconds; 0 means no snooze is active.
   */
  public long delayTime;
  /**
   * Milliseconds from the moment of setting to delayTime, set just before each countdown runnable
   * is built.
   */
  public long remainingMillis;

  @Override
  public void onClick(View v) {
    if (v == stopButton) {
      // dismiss the alarm notification.
      int notificationId = reminder.getAlarmId();
      NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      notificationManager.cancel(notificationId);
      // this is stop alarm, cancel all snooze alarm for this reminder.
      AlarmScheduler.cancelSnooze(this, reminder);

      // Marks the reminder log entry for this alarm complete through the DAO's executor.
      ReminderLogDao reminderLogDao = new ReminderLogDao(this);
      ((TaskExecutor) reminderLogDao.calendar).execute(
          new ReminderLogCompleteTask(reminderLogDao, reminder.getLogId()));

      // back to add blood pressure page.
      if (reminder.getType() == 1) {
        IntentLauncher.startRecordAdd(this, FinanceApp.instance.getCurrentProfile());
      } else if (reminder.getType() == 2) {
        IntentLauncher.startRecordAddIntake(this, FinanceApp.instance.getCurrentProfile());
      }
      finish();

    } else if (v == delayButton) {
      // show delay stage.
      delayRemainingLayout.setVisibility(View.VISIBLE);
      delayTimeLayout.setVisibility(View.VISIBLE);
      delayButton.setVisibility(View.GONE);
      // calculate delay time from the current minute.
      long currentDate = (new Date().getTime() / 60000) * 60000;
      delayTime = currentDate + (60000L * snoozeMinutes);
      delayTimeView.setText(DateFormatter.formatTimestamp(delayTime, dateFormat + " " + timeFormat));

      // Measured from the exact current time, so in the example above the countdown starts at 4
      // min 18 s.
      remainingMillis = delayTime - (new Date()).getTime();
      delayTask = new AlarmCountdownRunnable(this);
      // A delay of 0 runs the first countdown tick on the next pass of the message loop.
      delayHandler.postDelayed(delayTask, 0);
      reminder.setDelayTime(delayTime);
      AlarmScheduler.showReminderNow(this, reminder.getId(), reminder.getLogId());
      // cancel snooze first
      AlarmScheduler.cancelSnooze(this, reminder);
      AlarmScheduler.snoozeAlarm(this, reminder, delayTime);

    } else if (v == delayCancelButton) {
      // Hides the delay views, clears the delay, shows the reminder again and drops its snoozes.
      resetDelay();
      AlarmScheduler.showReminderNow(this, reminder.getId(), reminder.getLogId());
      AlarmScheduler.cancelSnooze(this, reminder);
    } else if (v == delayMinuteButton) {
      // continue delay
      delayTime += 60000L * snoozeMinutes;
      delayTimeView.setText(DateFormatter.formatTimestamp(delayTime, dateFormat + " " + timeFormat));
      // cancel previous task and start new task
      delayHandler.removeCallbacks(delayTask);
      remainingMillis = delayTime - (new Date()).getTime();
      delayTask = new AlarmCountdownRunnable(this);
      delayHandler.postDelayed(delayTask, 0);
      reminder.setDelayTime(delayTime);

      AlarmScheduler.showReminderNow(this, reminder.getId(), reminder.getLogId());
      AlarmScheduler.cancelSnooze(this, reminder);
      AlarmScheduler.snoozeAlarm(this, reminder, delayTime);
    }
  }

  /**
   * Shared by the delay-cancel path. It restores the Delay button and zeroes both delayTime and
   * the reminder's delay.
   */
  public final void resetDelay() {
    delayRemainingLayout.setVisibility(View.GONE);
    delayTimeLayout.setVisibility(View.GONE);
    delayButton.setVisibility(View.VISIBLE);

    delayTime = 0;
    delayHandler.removeCallbacks(delayTask);
    reminder.setDelayTime(0);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    setupToolbar(savedInstanceState, R.layout.activity_alarm_persistent, true);
    setTitle(R.string.titleAlarm);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      reminder = (Reminder) bundle.getParcelable("reminder");
      // Calls showReminderNow for the reminder each time the screen is created from extras.
      AlarmScheduler.showReminderNow(this, reminder.getId(), reminder.getLogId());
    }

    FrameLayout adContainerView = findViewById(R.id.adContainerView);

    if (!FinanceApp.isAdFree()) {
      SharedPreferences sp = getSharedPreferences("appInstall_prefs", MODE_PRIVATE);
      if (sp.getLong("date_firstlaunch", 0) == 0) {
        PreferenceWriter.putLong(sp,
            "date_firstlaunch", System.currentTimeMillis());
      }
      System.currentTimeMillis();
      adLoader = AdLoader.loadBanner(this, adContainerView,
          "ca-app-pub-0000000000000000/0000000000", false);
    } else {
      adContainerView.setVisibility(View.GONE);
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    dateFormat = prefs.getString("prefDateFormat", "yyyy-MM-dd");
    // Uses the 12-hour "h:mm a" pattern unless "prefTimeFormat" is true, which switches to
    // "HH:mm".
    timeFormat = "h:mm a";
    boolean timeFormat24 = prefs.getBoolean("prefTimeFormat", false);
    if (timeFormat24) {
      timeFormat = "HH:mm";
    }

    snoozeMinutes = prefs.getInt("prefAlarmSnoozeDuration", 5);

    stopButton = (Button) findViewById(R.id.btnStop);
    stopButton.setOnClickListener(this);
    delayButton = (Button) findViewById(R.id.btnDelay);
    delayButton.setOnClickListener(this);

    titleView = (TextView) findViewById(R.id.tvTitle);
    messageView = (TextView) findViewById(R.id.tvMessage);
    dateView = (TextView) findViewById(R.id.tvDate);
    timeView = (TextView) findViewById(R.id.tvTime);

    delayCancelButton = (Button) findViewById(R.id.btnDelayCancel);
    delayCancelButton.setOnClickListener(this);

    delayMinuteButton = (Button) findViewById(R.id.btnDelayMinute);
    delayMinuteButton.setOnClickListener(this);

    delayRemainingLayout = (LinearLayout) findViewById(R.id.layoutDelayRemaining);
    delayTimeLayout = (LinearLayout) findViewById(R.id.layoutDelayTime);
    delayRemainingView = (TextView) findViewById(R.id.tvDelayRemaining);
    delayTimeView = (TextView) findViewById(R.id.tvDelayTime);
    currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);

    titleView.setText(reminder.getTitle());
    messageView.setText(reminder.getMessage());

    // The next alarm's date and time are formatted separately with the two preference patterns.
    dateView.setText(DateFormatter.formatMillis(reminder.getNextAlarm(), dateFormat));
    timeView.setText(DateFormatter.formatTimestamp(reminder.getNextAlarm(), timeFormat));

    delayMinuteButton.setText(String.format(getString(R.string.btnDelayMinute), snoozeMinutes));

    // The default label is the generic done text. Types 1 and 2 format recordFormat with the blood
    // pressure or medication label.
    String stopBtnLabel = getString(R.string.menuDone);
    if (reminder.getType() == 1) {
      stopBtnLabel = String.format(getString(R.string.recordFormat),
          getString(R.string.lbBloodPressure));
    } else if (reminder.getType() == 2) {
      stopBtnLabel = String
          .format(getString(R.string.recordFormat), getString(R.string.menuMedication));
    }
    stopButton.setText(stopBtnLabel);

    // before show delay layout, check first
    if (reminder.getDelayTime() != 0 && reminder.getDelayTime() - new Date().getTime() > 0) {
      // show delay layout
      delayRemainingLayout.setVisibility(View.VISIBLE);
      delayTimeLayout.setVisibility(View.VISIBLE);
      delayButton.setVisibility(View.GONE);

      delayTime = reminder.getDelayTime();
      delayTimeView.setText(DateFormatter.formatTimestamp(delayTime, dateFormat + " " + timeFormat));

      remainingMillis = delayTime - (new Date()).getTime();
      delayTask = new AlarmCountdownRunnable(this);
      delayHandler.postDelayed(delayTask, 0);
    } else {
      delayRemainingLayout.setVisibility(View.GONE);
      delayTimeLayout.setVisibility(View.GONE);
      delayMinuteButton.setVisibility(View.VISIBLE);
    }

    // The clock task uses a 24-hour "HH:mm:ss" pattern whatever the user's time preference, and is
    // posted at once.
    SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss");
    clockTask = new ScheduledTask(1, this, clockFormat);
    mainHandler.post(clockTask);
  }

  @Override
  public final void onDestroy() {
    if (adLoader != null) {
      adLoader.destroy();
      adLoader = null;
    }

    // Removes both pending runnables so that neither keeps updating views after the activity is
    // gone.
    mainHandler.removeCallbacks(clockTask);
    delayHandler.removeCallbacks(delayTask);
    super.onDestroy();
  }
}
