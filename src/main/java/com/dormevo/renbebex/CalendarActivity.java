/*
 * Shows a month grid of the current profile's entries, with a weekday header, a list area and a
 * bottom sheet that starts hidden. onCreate takes the month from saved state or today, makes the
 * first profile current, then starts two background tasks: one loads that month's entries through
 * loadTranx into tranxList, the other builds the MonthView. A date returned from another screen
 * (request code 10), the previous/next menu items and picking a different profile each start a
 * reload. getTranxByDate filters the loaded list to one day. profile and tranxList are shared by
 * loadTranx and the screen, so profile must be set before any load starts.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import adapter.ProfileSpinnerAdapter;
import base.BaseActivity;
import calendar.MonthView;
import common.CalendarUtil;
import common.DateUtil;
import common.MonthUtil;
import data.TranxSummary;
import helper.DateFormatHelper;
import manager.ProfileManager;
import manager.TranxManager;
import screen.MonthLoadCallback;
import screen.ProfileLoadCallback;
import support.BannerAdLoader;
import task.ListenerAsyncTask;
import task.TaskListener;

public class CalendarActivity extends BaseActivity
        implements MonthView.CalendarListener, g.a_2.c_2 {

    /**
     * Created in onCreate; loadTranx queries through its DAO and also stores the loaded list in
     * its tranxList, so the manager and the activity share one list.
     */
    public TranxManager tranxManager;
    public FrameLayout adContainer;
    /**
     * Set on the first layout pass so the banner is requested once, even though the layout
     * listener keeps firing on later passes.
     */
    public boolean adLoaded = false;

    public RecyclerView recyclerView;

    public ConstraintLayout bottomSheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    public ImageView bottomSheetGrapple;


    /**
     * Today's date, used as the fallback when no month was saved.
     */
    public String currentDate;
    /**
     * Date whose month is shown at start; restored from saved state under the chooseDate key and
     * written back in onSaveInstanceState.
     */
    public String chooseDate;
    public TextView dateTitle;
    public Profile profile;
    /**
     * Position in this list is the index handed to r.
     */
    public List<Profile> profiles;
    /**
     * Entries of the shown month for the current profile, ordered by date then time; loadTranx
     * replaces the whole list rather than editing it.
     */
    public List<Tranx> tranxList;
    /**
     * Null until the calendar task's updateView runs; replaced with a new instance when a date
     * comes back from another screen.
     */
    public MonthView calendarView;
    public TranxSummary tranxSummary;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for request code 10 is handled, and its intent must carry the
        // picked date under the chooseDate extra.
        if (resultCode == RESULT_OK && requestCode == 10) {
            final String date = intent.getStringExtra("chooseDate");
            dateTitle.setText(DateFormatHelper.formatMonth(this, date));
            TaskListener callback = new TaskListener() {

                @Override
                public void updateView() {

                    // The list adapter is cleared first so no rows from the previous month stay
                    // visible. The calendar grid is then rebuilt for the chosen month with a fresh
                    // DayAdapter.
                    recyclerView.setAdapter(null);
                    LinearLayout layout = findViewById(R.id.layoutCalendar);
                    // The old grid is removed before the new one is added so the layout holds a
                    // single MonthView; removeView does nothing if the view is not a child.
                    layout.removeView(calendarView);
                    calendarView = new MonthView(CalendarActivity.this, date);
                    calendarView.setCalendarListener(CalendarActivity.this);
                    calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    layout.addView(calendarView);
                    // A new DayAdapter makes the grid rebuild its day cells for the new month.
                    calendarView.dayList.setAdapter(calendarView.new DayAdapter());
                }

                @Override
                public void loadData() {
                    // Loads the entries of the returned date's month into tranxList.
                    loadTranx(CalendarActivity.this, date);
                }
            };
            // executeOnExecutor with the thread pool lets this load run beside the other tasks
            // instead of queueing behind them on AsyncTask's default serial executor.
            new ListenerAsyncTask(callback, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        setTitle(R.string.menuCalendar);

        // banner ad
        adContainer = findViewById(R.id.adContainerView);

        // Ad setup runs only when the app is not ad-free; the first-launch time is written once,
        // since 0 is the default returned when no value is stored yet.
        if(!FinanceApp.isAdFree()){
            SharedPreferences appInstallPrefs = getSharedPreferences("appInstall_prefs", MODE_PRIVATE);
            Long firstInstall = appInstallPrefs.getLong("date_firstlaunch", 0);
            if (firstInstall == 0) {
                firstInstall = System.currentTimeMillis();
                appInstallPrefs.edit().putLong("date_firstlaunch", firstInstall).apply();
            }
            ViewTreeObserver viewTreeObserver = adContainer.getViewTreeObserver();
            // The banner is requested from a global layout callback, so the container has been
            // laid out before BannerAdLoader is called.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!adLoaded) {
                        adLoaded = true;
                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                        BannerAdLoader.load(CalendarActivity.this, adContainer, adUnitId);
                    }
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // manager
        tranxManager = new TranxManager(this);
        tranxSummary = new TranxSummary(this);

        // recyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // A fixed size tells the RecyclerView that adapter changes don't change its own size, so
        // it can skip a full relayout on them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // bottom sheet
        bottomSheetLayout = findViewById(R.id.layoutBottomSheet);
        bottomSheetLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        // The behaviour is read from the view's CoordinatorLayout params, so the layout must place
        // layoutBottomSheet directly in a CoordinatorLayout with a BottomSheetBehavior, or
        // onCreate throws IllegalArgumentException.
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();

        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }

        bottomSheetBehavior = (BottomSheetBehavior) behavior;

        bottomSheetGrapple = findViewById(R.id.bottomSheetGrapple);

        // date title
        dateTitle = findViewById(R.id.dateTitle);
        currentDate = DateUtil.getToday();
        // After a configuration change the saved month wins; on a first start, or when the saved
        // value is empty, today's date is used.
        if (savedInstanceState != null) {
            chooseDate = savedInstanceState.getString("chooseDate");
        }
        if (TextUtils.isEmpty(chooseDate)) {
            chooseDate = currentDate;
        }
        dateTitle.setText(DateFormatHelper.formatMonth(this, chooseDate));

        profiles = new ProfileManager(this).getProfiles();
        // The profile list must not be empty: the first entry becomes the current profile before
        // any load starts, and loadTranx reads its id.
        profile = profiles.get(0);

        // The profile chooser is set up only when there is more than one profile to choose from.
        if (profiles.size() > 1) {
            // set up profile select
            String[] profileNames = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                profileNames[i] = profiles.get(i).getName();
            }
            g.a_2 actionBar = E();
            actionBar.a();
            actionBar.c();
            ProfileSpinnerAdapter mSpinnerAdapter = new ProfileSpinnerAdapter(this, profileNames, R.string.menuCalendar);
            actionBar.b(mSpinnerAdapter, this);
        }

        // bs date list
        tranxList = new ArrayList<>();

        // Loads the start month's entries; the null check in updateView covers the case where the
        // calendar task has not built the grid yet, and then no adapter is set here.
        TaskListener loadTask = new TaskListener() {
            @Override
            public void updateView() {
                if (calendarView != null) {
                    calendarView.dayList.setAdapter(calendarView.new DayAdapter());
                }
            }

            @Override
            public void loadData() {
                loadTranx(CalendarActivity.this, chooseDate);
            }
        };
        new ListenerAsyncTask(loadTask, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        // Builds the MonthView with no background work; it is a separate task from the entry load,
        // so the two can finish in either order.
        TaskListener calendarTask = new TaskListener() {
            @Override
            public void updateView() {
                LinearLayout layout = findViewById(R.id.layoutCalendar);
                // instance calendar
                calendarView = new MonthView(CalendarActivity.this, chooseDate);
                calendarView.setCalendarListener(CalendarActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                calendarView.setLayoutParams(params);
                layout.addView(calendarView);
                // The divider colour fills the container background.
                int color = resources.getColor(R.color.calendar_divider);
                layout.setBackgroundColor(color);
            }

            @Override
            public void loadData() {
            }
        };

        new ListenerAsyncTask(calendarTask, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        LinearLayout weekDayLayout = findViewById(R.id.weekDay);
        String[] names = resources.getStringArray(R.array.shortWeekDayName);
        int firstDayOfWeek = preferences.getFirstDayOfWeek();
        weekDayLayout.removeAllViews();
        // Names from firstDayOfWeek to the end of the array come first, each with weight 1 so all
        // cells share the row width equally.
        for (int i = firstDayOfWeek; i < names.length; i++) {
            TextView weekDayText = new TextView(this);
            weekDayText.setText(names[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            weekDayText.setLayoutParams(params);
            weekDayText.setTextSize(12);
            weekDayText.setGravity(Gravity.CENTER);
            weekDayLayout.addView(weekDayText);
        }
        // The remaining names from index 1 up to firstDayOfWeek - 1 follow; e.g. with
        // firstDayOfWeek 2 the row is names[2] to the last name, then names[1], and with
        // firstDayOfWeek 1 this loop does not run.
        for (int i=1; i<firstDayOfWeek; i++){
            TextView weekDayText = new TextView(this);
            weekDayText.setText(names[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            weekDayText.setLayoutParams(params);
            weekDayText.setTextSize(12);
            weekDayText.setGravity(Gravity.CENTER);
            weekDayLayout.addView(weekDayText);
        }
    }

    // loads the selected profile's entries of the month containing the given date
    public static void loadTranx(CalendarActivity activity, String chooseDate) {
        // dates[0] and dates[1] are the bounds MonthUtil returns for chooseDate; the query below
        // includes both ends.
        String[] dates = MonthUtil.getMonthRange("1",chooseDate);
        // Only the current profile's entries match, so activity.profile must be set before this
        // runs.
        String where = " profileId=" + activity.profile.getId()
                + " and tranxdate>='" + dates[0] + "' and tranxdate<='" + dates[1] + "' ";
        TranxManager tranxManager = activity.tranxManager;
        // The same list object goes to the manager and the activity, ordered by date and then
        // time.
        activity.tranxList = tranxManager.tranxList = tranxManager.tranxDao.load(where, "tranxDate, tranxTime");
    }

    /**
     * Returns the loaded entries whose date string equals date exactly, keeping their load order,
     * so they are sorted by time within the day; no match gives an empty list.
     */
    public final ArrayList getTranxByDate(String date) {
        ArrayList tranx = new ArrayList<>();
        for (Tranx t : tranxList) {
            if (t.getTranxDate().equals(date)) {
                tranx.add(t);
            }
        }
        return tranx;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prev_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menuPrev) {
            // move to the previous month
            int month = calendarView.month;
            // Months are zero-based here: month 0 wraps to month 11 of the year before, e.g. month
            // 0 of 2024 becomes month 11 of 2023.
            if (month == 0) {
                calendarView.month = 11;
                calendarView.year--;
            } else {
                calendarView.month = month - 1;
            }
            String date = CalendarUtil.toDateString(calendarView.year, calendarView.month);
            dateTitle.setText(DateFormatHelper.formatMonth(this, date));
            // The entry reload runs in the background while updateDays and a new DayAdapter redraw
            // the grid for the new month straight away.
            MonthLoadCallback callback = new MonthLoadCallback(this, date);
            new ListenerAsyncTask(callback, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            calendarView.updateDays();
            calendarView.dayList.setAdapter(calendarView.new DayAdapter());
            return true;
        } else if (itemId == R.id.menuNext) {
            // move to the next month
            int month = calendarView.month;
            // Month 11 wraps to month 0 of the next year.
            if (month == 11) {
                calendarView.month = 0;
                calendarView.year++;
            } else {
                calendarView.month = month + 1;
            }
            String date = CalendarUtil.toDateString(calendarView.year, calendarView.month);
            dateTitle.setText(DateFormatHelper.formatMonth(this, date));
            MonthLoadCallback callback = new MonthLoadCallback(this, date);
            new ListenerAsyncTask(callback, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            calendarView.updateDays();
            calendarView.dayList.setAdapter(calendarView.new DayAdapter());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves chooseDate under the key onCreate reads back.
        outState.putString("chooseDate", chooseDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void r(int position) {
        // position indexes profiles; picking the profile already shown starts no reload.
        Profile newProfile = profiles.get(position);
        if (!newProfile.equals(profile)) {
            profile = newProfile;
            ProfileLoadCallback callback = new ProfileLoadCallback(this);
            new ListenerAsyncTask(callback, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

}
