/*
 * Handles a tap on a reminder log row by reading the host activity from the adapter's listener,
 * casting it to ReminderHomeActivity and passing it to IntentLauncher.startReminderLog.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ReminderLogAdapter;

import com.dormevo.renbebex.ReminderHomeActivity;
import com.dormevo.renbebex.bean.ReminderLog;

import intents.IntentLauncher;

public final class ReminderClickListener implements View.OnClickListener {
   public final ReminderLogAdapter adapter;
   public final RecyclerView.ViewHolder holder;

   public ReminderClickListener(ReminderLogAdapter adapter, ReminderLog log, RecyclerView.ViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      ReminderRowHost activityHolder = this.adapter.listener;
      // The cast requires the host's activity to be a ReminderHomeActivity; any other activity
      // type throws ClassCastException here.
      ReminderHomeActivity activity = (ReminderHomeActivity) activityHolder.activity;
      int code = ReminderHomeActivity.defaultCode;
      IntentLauncher.startReminderLog(activity);
   }
}
