/*
 * Runs a home dashboard that shows the current profile's records for today, today's reminder
 * progress and the next upcoming reminder, and sends card taps to the record, chart and reminder
 * screens. Views are looked up in onViewCreated; onActivityCreated builds the repositories and the
 * date, then loads today's records. onResume recomputes the reminder figures each time the screen
 * returns, so it relies on the repositories and currentDate already being set. Activity-result
 * registration happens in the constructor because the Activity Result API needs it done before the
 * fragment is created.
 */
package app.ui;

import app.util.ClockAndScreen;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.AnalysisLineChartBPActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.card.MaterialCardView;

import app.adapter.SimpleRecordAdapter;
import app.adapter.TranxAdapter;
import app.renbebex.listeners.BaseEditCallback;
import app.renbebex.listeners.MultiActionCallback;
import app.renbebex.util.PeriodFormatter;
import app.calendar.DateFormatter;
import app.chart.AlarmTimeFormatter;
import app.data.ReminderDao;
import app.data.ReminderLogDao;
import app.data.ReminderProcessor;
import app.data.TranxRepository;
import app.util.AnalyticsHelper;
import intents.IntentLauncher;
import app.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also serves as its own View.OnClickListener; its onClick only logs the clicked view.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public Profile currentProfile;
    /**
     * The start and end strings of the range that PeriodFormatter.getDateRange(30) returns, taken
     * in that array order.
     */
    public String periodStart, periodEnd;
    public String currentDate;

    public TranxRepository tranxRepo;
    public ReminderDao reminderRepo;
    public ReminderLogDao reminderLogRepo;

    public TextView avgValueView, highestValueView, lowestValueView;
    public TextView highestDateView, lowestDateView;
    public LinearLayout chartLayout;
    public RecyclerView todayRecyclerView;
    public TextView emptyView;

    public TextView reminderProgressView;
    public TextView nextReminderNameView;
    public TextView nextReminderTimeView;
    public ImageView nextReminderIconView;

    /**
     * Shared by every card that opens a record or chart screen, so all of their results go to
     * BaseEditCallback.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;
    /**
     * The records handed to launchRecordAdd when the highest or lowest card is tapped; either may
     * still be null at that moment and is passed on as is.
     */
    public Tranx highestTranx;
    public Tranx lowestTranx;
    public AlarmTimeFormatter timeFormatter;

    public HomeFragment() {
        super();
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new BaseEditCallback(this));
        // Results from this second registration go to MultiActionCallback, which is given 3 and
        // this fragment.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiActionCallback(3, this));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] dates = PeriodFormatter.getDateRange(30);
        periodStart = dates[0];
        periodEnd = dates[1];
        // The repositories are built here, before loadProfile and before onResume, both of which
        // query them.
        tranxRepo = new TranxRepository(hostActivity);
        reminderRepo = new ReminderDao(hostActivity);
        reminderLogRepo = new ReminderLogDao(hostActivity);

        timeFormatter = new AlarmTimeFormatter(hostActivity);

        // currentDate must be in yyyy-MM-dd form. It is compared with a yyyy-MM-dd string in onResume,
        // and time suffixes are appended to it for range bounds.
        currentDate = ClockAndScreen.today();

        // onViewCreated has already run by this point, which loadProfile needs because it toggles
        // emptyView and todayRecyclerView directly.
        currentProfile = FinanceApp.instance.getCurrentProfile();
        loadProfile(currentProfile);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Update Reminder Progress
        String todayEnd = currentDate + " 23:59:59";
        // The bounds are compared as text. A value such as the date followed by a time sorts at or
        // after the bare date and at or before the 23:59:59 bound, so today's logs match only if
        // scheduleTime is stored in that same date-then-time form.
        String where = " scheduleTime>='" + currentDate + "' and scheduleTime<='" + todayEnd + "' ";

        List<ReminderLog> logs = reminderLogRepo.queryLogs(where, "scheduleTime desc");
        ArrayList<Reminder> reminders = reminderRepo.findEnabled();

        int total = 0;
        int completed = 0;

        // completed counts only today's logs whose status is STATUS_COMPLETED.
        for (ReminderLog log : logs) {
            if (log.getStatus() == ReminderLog.STATUS_COMPLETED) {
                completed++;
            }
        }

        for (Reminder reminder : reminders) {
            String dateStr = DateFormatter.formatMillis(reminder.getNextAlarm(), "yyyy-MM-dd");
            if (currentDate.equals(dateStr)) {
                total++;
            }
        }
        // total adds two sets: enabled reminders whose next alarm falls on currentDate, plus every
        // log for today whatever its status. For example, 2 logs with 1 completed and 3 enabled
        // reminders with 1 due today give completed 1 and total 3.
        total = total + logs.size();

        reminderProgressView.setText(
                requireContext().getString(R.string.reminderCompleted, completed, total));

        // Update Upcoming Reminder
        final ReminderDao dao = reminderRepo;
        // TaskRunner.run returns the processor's result as Object; it is cast to Reminder, and
        // null means there is no upcoming reminder.
        Reminder upcoming = (Reminder) TaskRunner.run(new ReminderProcessor(dao));

        if (upcoming != null) {
            nextReminderNameView.setText(upcoming.getTitle());
            nextReminderTimeView.setText(timeFormatter.formatAlarmTime(upcoming.getNextAlarm()));

            int iconResId;
            // Type chooses the icon: 1, 2 and 3 each map to their own drawable, and any other type
            // gets the generic notification icon.
            switch (upcoming.getType()) {
                case 1:
                    iconResId = R.drawable.ic_blood_pressure_24dp;
                    break;
                case 2:
                    iconResId = R.drawable.ic_medication_24;
                    break;
                case 3:
                    iconResId = R.drawable.ic_share;
                    break;
                default:
                    iconResId = R.drawable.ic_notification_24dp;
                    break;
            }
            nextReminderIconView.setImageResource(iconResId);
        } else {
            // The placeholder name, time and icon replace whatever an earlier resume left in these
            // views.
            nextReminderNameView.setText(getString(R.string.reminderNoUpcoming));
            nextReminderTimeView.setText("--:--");
            nextReminderIconView.setImageResource(R.drawable.ic_alarm_24dp);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        chartLayout = view.findViewById(R.id.layoutChart);
        emptyView = view.findViewById(R.id.emptyView);

        todayRecyclerView = view.findViewById(R.id.recyclerViewToday);
        // setHasFixedSize tells RecyclerView that adapter content changes won't alter its size, so
        // it can skip re-measuring on item updates.
        todayRecyclerView.setHasFixedSize(true);
        todayRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        avgValueView = view.findViewById(R.id.tvAvgValue);
        highestValueView = view.findViewById(R.id.tvHighestValue);
        lowestValueView = view.findViewById(R.id.tvLowestValue);
        highestDateView = view.findViewById(R.id.tvHighestDate);
        lowestDateView = view.findViewById(R.id.tvLowestDate);

        MaterialCardView avgCard = view.findViewById(R.id.cardAvg);
        // The average card opens the record list with 30, and the today card further down opens it
        // with 29; both use activityLauncher, so their results reach BaseEditCallback.
        avgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.launchRecordList(hostActivity, activityLauncher, currentProfile, 30);
            }
        });

        MaterialCardView highestCard = view.findViewById(R.id.cardHighest);
        highestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.launchRecordAdd(hostActivity, activityLauncher,
                        currentProfile, highestTranx, null);
            }
        });

        MaterialCardView lowestCard = view.findViewById(R.id.cardLowest);
        lowestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.launchRecordAdd(hostActivity, activityLauncher,
                        currentProfile, lowestTranx, null);
            }
        });

        MaterialCardView chartCard = view.findViewById(R.id.cardChart);
        chartCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(hostActivity, AnalysisLineChartBPActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing chart activity in the task forward
                // and closes the activities above it, instead of stacking a new copy; periodType
                // 29 and the profile travel as extras.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putInt("periodType", 29);
                bundle.putParcelable("profile", currentProfile);
                intent.putExtras(bundle);
                activityLauncher.launch(intent);
            }
        });

        MaterialCardView todayCard = view.findViewById(R.id.cardToday);
        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.launchRecordList(hostActivity, activityLauncher,
                        currentProfile, 29);
            }
        });

        reminderProgressView = view.findViewById(R.id.tvReminderProgress);
        nextReminderNameView = view.findViewById(R.id.tvNextReminderName);
        nextReminderTimeView = view.findViewById(R.id.tvNextReminderTime);
        nextReminderIconView = view.findViewById(R.id.ivNextReminderIcon);

        MaterialCardView reminderCard = view.findViewById(R.id.cardReminder);
        reminderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card starts the reminder screen without activityLauncher, so no result
                // comes back to this fragment.
                IntentLauncher.startReminderHome(hostActivity);
            }
        });
    }

    /**
     * Sets the profile, starts TranxListTask on a new single-thread executor, then loads today's
     * records for that profile on the calling thread and shows either the list or the empty view.
     * Callers need tranxRepo built and emptyView and todayRecyclerView bound first.
     */
    public final void loadProfile(Profile profile) {
        currentProfile = profile;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // TranxListTask receives the executor itself along with this fragment; this method does
        // not touch the executor again.
        executor.execute(new TranxListTask(this, executor));

        // Only the date heading depends on the view. The list below is refreshed either way.
        if (getView() != null) {
            TextView todayView = (TextView) getView().findViewById(R.id.tvTodayRecord);
            // The heading pattern is E, the day-of-week field, followed by the inherited
            // dateFormatPattern.
            todayView.setText(DateFormatter.reformatDate(currentDate,
                    "E " + dateFormatPattern));
        }

        // Both date bounds equal currentDate, so only records whose tranxdate equals today's
        // string match; the order puts the latest date and time first.
        String where = " profileId=" + currentProfile.getId() +
                " and tranxdate>='" + currentDate + "' and tranxdate<='" + currentDate + "' ";
        List<Tranx> tranxList =
                tranxRepo.loadTranx(where, "tranxDate desc, tranxTime desc");

        if (tranxList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            todayRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            todayRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter is built on each load, and its click listener is set right after,
            // routing item taps to TranxClickListener with this fragment.
            TranxAdapter adapter = new SimpleRecordAdapter(hostActivity, tranxList, 4, 0);
            todayRecyclerView.setAdapter(adapter);
            adapter.itemClickListener = new TranxClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's resource name is passed as both arguments; getResourceName throws
        // Resources.NotFoundException for a view whose id has no resource, such as NO_ID.
        AnalyticsHelper.logSelectContent("onClick",
                resources.getResourceName(v.getId()),
                resources.getResourceName(v.getId()));
    }
}
