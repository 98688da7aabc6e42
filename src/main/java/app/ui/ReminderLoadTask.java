/*
 * Queries reminder logs for the fragment's current query, newest scheduleTime first, then posts
 * the result to the main looper. There the rows are swapped into the fragment's list, and either
 * the log table or the empty view is shown.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dormevo.renbebex.bean.ReminderLog;

import java.util.List;

public final class ReminderLoadTask implements Runnable {
    public final ReminderLogFragment fragment;

    public ReminderLoadTask(ReminderLogFragment reminderLogFragment) {
        this.fragment = reminderLogFragment;
    }

    @Override
    public final void run() {
        ReminderLogFragment reminderLogFragment = this.fragment;
        final List<ReminderLog> queryReminderLogs = reminderLogFragment.logAdapter.queryLogs(reminderLogFragment.query, "scheduleTime desc");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                ReminderLogFragment reminderLogFragment2 = ReminderLoadTask.this.fragment;
                List<ReminderLog> list = queryReminderLogs;
                reminderLogFragment2.progressBar.setVisibility(View.GONE);
                reminderLogFragment2.logLayout.setVisibility(View.VISIBLE);
                // The existing list object is refilled in place instead of being replaced by a new
                // one.
                reminderLogFragment2.logs.clear();
                reminderLogFragment2.logs.addAll(list);
                // With no logs, a pending print request is dropped by clearing isPrint, so nothing
                // is printed for an empty result.
                if (reminderLogFragment2.logs.size() <= 0) {
                    reminderLogFragment2.logLayout.setVisibility(View.GONE);
                    reminderLogFragment2.tableHeader.setVisibility(View.GONE);
                    reminderLogFragment2.emptyView.setVisibility(View.VISIBLE);
                    reminderLogFragment2.isPrint = false;
                    return;
                }
                reminderLogFragment2.adapter.notifyDataSetChanged();
                // The preview is built before doPrint is called, and only after the adapter has
                // been told about the new rows.
                if (reminderLogFragment2.isPrint) {
                    reminderLogFragment2.createPreview();
                    reminderLogFragment2.doPrint();
                }
            }
        });
    }
}
