/*
 * Displays ReminderLog entries in a RecyclerView, with an optional day header row before each
 * date. addGrouped appends logs and stamps each entry with a data type; getItemViewType reads that
 * stamp to pick a header or a log holder, and onBindViewHolder fills it. The time pattern is read
 * once from shared preferences when the adapter is built. Schedule strings are cut by position, so
 * they must carry the date in their first ten characters and the time from index eleven.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReminderClickListener;
import app.calendar.DateFormatter;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.ReminderLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reminder log: each log shows its status icon, time, title and completion time. In
 * grouped mode a date header (data type 1) precedes each day's logs; log rows have data type 21.
 * Rows open the reminder log only when a listener holder is set (the reminder home screen).
 */
public final class ReminderLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_LOG = 21;

    public final Activity activity;
    /**
     * When the caller passes an ArrayList, this is the same object, so entries added through
     * addGrouped also appear in the caller's list.
     */
    public final ArrayList items;
    /** Period type of the list; 29 (today) shows times without dates. */
    public final int period;
    public final boolean grouped;
    public final String timeFormat;
    /**
     * Rows get a click handler only while this is non-null. It is read at each bind, so it affects
     * only rows bound after it is set.
     */
    public app.adapter.ReminderRowHost listener;

    public ReminderLogAdapter(Activity activity, List items, int period, boolean grouped) {
        this.activity = activity;
        this.items = items instanceof ArrayList ? (ArrayList) items : new ArrayList(items);
        this.period = period;
        this.grouped = grouped;
        // Read once, so a later change to the preference shows only in a newly built adapter.
        timeFormat = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
    }

    /** Adds the logs, newest first as given, with a date header before each new day. */
    public void addGrouped(List logs) {
        String lastDate = null;
        for (ReminderLog log : (List<ReminderLog>) logs) {
            // The first ten characters of the schedule time serve as the day key; a shorter string
            // throws.
            String date = log.getScheduleTime().substring(0, 10);
            // Period 29 adds no headers. Otherwise a header goes in whenever the day differs from
            // the previous log's, so logs must arrive grouped by day for one header per day.
            if (period != 29 && !date.equals(lastDate)) {
                // The header is a bare ReminderLog carrying only the day string and the header
                // data type.
                ReminderLog header = new ReminderLog();
                header.setScheduleTime(date);
                header.setDataType(TYPE_HEADER);
                items.add(header);
                lastDate = date;
            }
            log.setDataType(TYPE_LOG);
            items.add(log);
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tvDate);
        }
    }

    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public final ImageView statusIcon;
        public final TextView timeText;
        public final TextView titleText;
        public final TextView statusText;

        public LogViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.ivIcon);
            timeText = itemView.findViewById(R.id.tvTime);
            titleText = itemView.findViewById(R.id.tvTitle);
            statusText = itemView.findViewById(R.id.tvStatus);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any data type other than the header's is shown as a log row.
        return ((ReminderLog) items.get(position)).getDataType() == TYPE_HEADER ? TYPE_HEADER : TYPE_LOG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_record_header, parent, false));
        }
        return new LogViewHolder(inflater.inflate(R.layout.adapter_reminder_log, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReminderLog log = (ReminderLog) items.get(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).dateText.setText(DateFormatter.formatDateLong(log.getScheduleTime()));
            return;
        }
        LogViewHolder row = (LogViewHolder) holder;
        String schedule = log.getScheduleTime();
        String time = DateFormatter.reformatTime(schedule.substring(11), timeFormat);
        // Grouped lists and period 29 show only the time; other lists prefix the date.
        row.timeText.setText(grouped || period == 29 ? time : schedule.substring(0, 10) + " " + time);
        row.titleText.setText(log.getReminderTitle());
        if (log.getStatus() == ReminderLog.STATUS_COMPLETED) {
            row.statusIcon.setImageResource(R.drawable.ic_reminder_status_completed);
            String completed = log.getCompletedTime();
            // The completion time is shown only when the string extends past the date part;
            // otherwise the field is blank.
            row.statusText.setText(completed != null && completed.length() > 11
                    ? DateFormatter.reformatTime(completed.substring(11), timeFormat) : "");
        } else {
            row.statusIcon.setImageResource(R.drawable.ic_reminder_status_missed);
            // Cleared because holders are reused and may still carry a previous row's text.
            row.statusText.setText("");
        }
        // Set or cleared on every bind, so a recycled row never keeps another log's handler.
        row.itemView.setOnClickListener(listener != null ? new ReminderClickListener(this, log, holder) : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
