/*
 * Shows one period page of a reminder log. onCreate turns the period type and optional user dates
 * from the arguments into a start/end date range, and then into a where clause over scheduleTime.
 * onCreateView binds the views. onActivityCreated then builds the DAO and an adapter over the
 * shared logs list, and loads at once only if this page is the one selected in the activity's log
 * fragment. Each load runs a ReminderLoadTask on a single-thread executor, so loads run one after
 * another in request order. The print item sets isPrint before reloading, and createPreview and
 * doPrint then draw and print the list.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.VitalsCalculator;
import app.renbebex.util.PeriodFormatter;
import adapter.ReminderLogAdapter;
import app.calendar.DateRanges;
import app.data.ReminderLogDao;
import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.MessageDeleteDialog;

import app.listener.IntakeListener;

import com.dormevo.renbebex.ReminderLogActivity;
import com.dormevo.renbebex.bean.ReminderLog;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReminderLogFragment extends BaseIntakeFragment
        implements IntakeListener.OnIntakeChangedListener {
    /**
     * One worker thread, so repeated refresh requests queue instead of running at the same time;
     * it is shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ReminderLogActivity activity;
    public ReminderLogDao logAdapter;
    /**
     * Stays 0 when there are no arguments or the key is absent.
     */
    public int periodType;
    public String startDate, endDate, query;
    public RecyclerView logList;
    public TextView periodLabel, lastReminderLabel, emptyView, countLabel;
    /** Loading indicator, the list block and its column header; the loader switches them. */
    public View progressBar, logLayout, tableHeader;
    /** The page's logs, newest first; the adapter shows this same list. */
    public final ArrayList<ReminderLog> logs = new ArrayList<>();
    public ReminderLogAdapter adapter;
    /** When set, the loaded page is printed once the logs are shown. */
    public boolean isPrint;
    /** The page as printed: one line per log. */
    public Bitmap preview;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (ReminderLogActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_reminder_log, viewGroup, false);
        periodLabel = (TextView) root.findViewById(R.id.tvPeriod);
        lastReminderLabel = (TextView) root.findViewById(R.id.tvLast);
        logList = (RecyclerView) root.findViewById(R.id.recyclerView);
        logList.setHasFixedSize(true);
        logList.setLayoutManager(new LinearLayoutManager(layoutInflater.getContext()));
        emptyView = (TextView) root.findViewById(R.id.emptyView);
        countLabel = (TextView) root.findViewById(R.id.tvCount);
        progressBar = root.findViewById(R.id.progressBar);
        logLayout = root.findViewById(R.id.layoutLog);
        tableHeader = root.findViewById(R.id.tableHeader);
        return root;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreate, so startDate, endDate and periodType are already set for the label
        // below.
        logAdapter = new ReminderLogDao(activity);
        adapter = new ReminderLogAdapter(activity, logs, periodType, false);
        logList.setAdapter(adapter);
        periodLabel.setText(VitalsCalculator.formatDateRange(activity, periodType, startDate, endDate));
        // The last-reminder label is shown only on page 1000, and only for period types other than
        // 7, 2 and 29.
        if (fragmentId != 1000 || periodType == 7 || periodType == 2 || periodType == 29) {
            lastReminderLabel.setVisibility(View.GONE);
        } else {
            lastReminderLabel.setText(PeriodFormatter.getPeriodName(activity, periodType));
            lastReminderLabel.setVisibility(View.VISIBLE);
        }
        // Pages that are not selected stay empty until onIntakeChanged is called for them.
        if (activity.logFragment.getSelectedId() == fragmentId) {
            onIntakeChanged();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The page handles the log menu's delete and print items.
        setHasOptionsMenu(true);
        // Settings load before the range is computed, because the range computation takes
        // weekStart.
        loadSettings();
        Bundle arguments = getArguments();
        String userStart = null, userEnd = null;
        if (arguments != null) {
            userStart = arguments.getString("dateStart");
            userEnd = arguments.getString("dateEnd");
            periodType = arguments.getInt("periodType");
        }
        // The user dates may be null. The first result element is the start date and the second is
        // the end date.
        String[] dates = DateRanges.getDateRange(activity, PeriodFormatter.getPeriodKey(periodType), weekStart, userStart, userEnd);
        startDate = dates[0];
        endDate = dates[1];
        // For dates S and E this builds " scheduleTime>='S' and scheduleTime<='E 23:59:59' ". The
        // time suffix keeps logs from the whole last day inside the range.
        query = app.util.StringConcat.appendAndBuild(new StringBuilder(" scheduleTime>='").append(startDate).append("' and scheduleTime<='"), endDate, " 23:59:59' ");
    }

    @Override
    public final void onDestroy() {
        // Tasks already queued still finish, but a later onIntakeChanged would be rejected with
        // RejectedExecutionException.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuDelete) {
            BaseMessageDialog dialog = new MessageDeleteDialog(activity, new app.renbebex.listeners.ReloadOrDeleteCallback(this));
            dialog.setTitle(R.string.dlgTitleDeleteSelected);
            dialog.messageView.setText(R.string.dlgMsgDeleteSelected);
            dialog.showDialog();
            return true;
        }
        if (item.getItemId() == R.id.menuPrint) {
            // The page is reloaded and printed once its logs are shown (ReminderLoadTask).
            isPrint = true;
            onIntakeChanged();
            return true;
        }
        // Returning false lets the host or other fragments handle any other menu item.
        return false;
    }

    @Override
    public final void onIntakeChanged() {
        executor.execute(new ReminderLoadTask(this));
    }

    /** Draws the page's logs, one line each, on a white image for printing. */
    public final void createPreview() {
        Paint paint = new Paint();
        paint.setTextSize(10f);
        // The image is 595 wide, with a 40-pixel top margin and 16 pixels per log; for example, 3
        // logs give 40 + 48 = 88 pixels of height.
        preview = Bitmap.createBitmap(595, 40 + 16 * logs.size(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        canvas.drawColor(Color.WHITE);
        int y = 40;
        for (ReminderLog log : logs) {
            // Only completed logs show their completion time; every other status prints "-".
            String done = log.getStatus() == ReminderLog.STATUS_COMPLETED ? log.getCompletedTime() : "-";
            canvas.drawText(log.getScheduleTime() + "   " + log.getReminderTitle() + "   " + done, 40, y, paint);
            y += 16;
        }
    }

    /** Sends the image drawn by createPreview to the system print dialog, once per request. */
    public final void doPrint() {
        // Cleared first so that a later ordinary reload does not print again.
        isPrint = false;
        PrintHelper printHelper = new PrintHelper(activity);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // createPreview must have drawn preview first. Fit mode scales the whole image onto the
        // page.
        printHelper.printBitmap("reminder_log", preview);
    }
}
