/*
 * Runs on the UI thread with counts and logs worked out elsewhere and writes them into the
 * reminder home screen: the completed/total ratio text, a percentage progress bar, a status line,
 * and the today list or its empty view.
 */
package app.renbebex.listeners;

import android.view.View;
import android.widget.TextView;

import com.dormevo.renbebex.ReminderHomeActivity;
import com.dormevo.renbebex.bean.ReminderLog;
import com.dormevo.lite.renbebex.R;

import adapter.ReminderLogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Show the Completed Ratio, Progress, List of ReminderLog
 */
public final class ReminderHomeUpdater implements Runnable {
    public final ReminderHomeActivity activity;
    public final int completedCount;
    public final int totalCount;
    public final List logs;

    public ReminderHomeUpdater(
            ReminderHomeActivity a,
            int completedCount,
            int totalCount,
            List reminderItems
    ) {
        activity = a;
        this.completedCount = completedCount;
        this.totalCount = totalCount;
        logs = reminderItems;
    }

    @Override
    public void run() {
        final ReminderHomeActivity a = activity;
        TextView ratioView = a.progressRatioView;
        Object[] args = new Object[2];
        int completed = completedCount;
        args[0] = completed;
        int total = totalCount;
        args[1] = total;
        ratioView.setText(a.getString(R.string.reminderProgressRatio, args));
        // The percentage is integer and truncated: 2 of 3 gives 200 / 3 = 66. A zero total is
        // guarded to avoid division by zero and shows 0.
        if (total > 0) {
            a.progressIndicator.setProgress(completed * 100 / total);
        } else {
            a.progressIndicator.setProgress(0);
        }

        a.progressStatusView.setText(a.getString(R.string.reminderCompleted, completed, total));
        List items = logs;
        // List visibility follows the logs alone, not the counts, so the empty view can show while
        // total is above zero.
        if (items.isEmpty()) {
            a.emptyTodayView.setVisibility(View.VISIBLE);
            a.todayList.setVisibility(View.GONE);
        } else {
            a.emptyTodayView.setVisibility(View.GONE);
            a.todayList.setVisibility(View.VISIBLE);
            ReminderLogAdapter adapter = a.reminderAdapter;
            ArrayList adapterItems = adapter.items;
            // The adapter's own items list is cleared and refilled in place, either by its grouped
            // helper or by tagging each log with data type 21 and appending it.
            adapterItems.clear();
            if (adapter.grouped) {
                adapter.addGrouped(items);
            } else {
                for (ReminderLog reminderLog : (List<ReminderLog>) items) {
                    reminderLog.setDataType(21);
                    adapterItems.add(reminderLog);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }
}
