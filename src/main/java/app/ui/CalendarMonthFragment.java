/*
 * Shows one page of a month-paged calendar. The page position from the arguments, where 1000 is
 * the current month, gives the month offset. onActivityCreated shifts today's date by that offset,
 * works out the month's start and end, creates the data stores and builds a RangedMonthView whose
 * listener keeps the selected date and day holder on the hosting activity, so the selection is
 * shared across pages. onIntakeChanged refreshes the title and filter line, reloads the calendar
 * filter and runs CalendarDataLoader on a single-thread executor. At creation only the page the
 * pager currently shows runs it. Selecting a day lists its readings in a bottom sheet, and the
 * filter bar clears the saved calendar-filter preferences and refreshes the pager's current page.
 */
package app.ui;

import app.calendar.DateMath;
import app.calendar.PeriodRanges;
import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.CalendarMonthActivity;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.FilterCalendar;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.DetailRecordAdapter;
import app.adapter.SimpleRecordAdapter;
import app.adapter.TranxAdapter;
import app.bloodpressure.BloodPressureCategories;
import app.renbebex.util.BpHelper;
import app.renbebex.util.TextTrimmer;
import app.renbebex.util.WeekDayUtil;
import app.data.ReminderDao;
import app.data.ReminderLogDao;
import app.data.TranxRepository;
import app.listener.IntakeListener;
import app.util.CrashReporter;
import calendar.month.MonthCalendarView;
import calendar.month.RangedMonthView;
import intents.IntentLauncher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Displays monthly bp readings in a calendar view. */
public class CalendarMonthFragment extends AbstractBaseFragment implements IntakeListener.OnIntakeChangedListener {

    /**
     * Set in onAttach by a cast, so a host that is not a CalendarMonthActivity throws
     * ClassCastException there.
     */
    public CalendarMonthActivity activity;

    public LayoutInflater inflater;
    public Profile profile;
    public TextView tvMeasureDay, tvTotalDay;
    public LinearLayout layoutMax, layoutAvg, layoutCalendar, layoutWeekDay;
    public TextView tvAvgSys, tvAvgDia, tvMaxSys, tvMaxDia, tvMaxDate;
    public ImageView ivFilter;
    public TextView tvFilter;
    public RecyclerView recyclerView;

    /**
     * Today shifted by monthOffset months. It keeps a time part when ClockAndScreen.today()
     * returns one longer than ten characters.
     */
    public String currentDate;
    /**
     * Bounds of the displayed month from PeriodRanges, also passed as the range when the record
     * list is opened from the menu.
     */
    public String periodStart;
    public String periodEnd;
    public String today;

    public CategoryBloodPressure bpCategory;

    public RangedMonthView calendarView;

    public TranxRepository readingStore;
    public ReminderDao profileStore;
    public ReminderLogDao settingsStore;
    public FilterCalendar calendarFilter;

    /** month record from month view. */
    public HashMap<String, List<Tranx>> readingsByDate;

    /**
     * The day-of-month number of periodEnd.
     */
    public int dayOffset;
    /** Pager position of this page (1000 = current month) and its distance in months from it. */
    public int pagePosition, monthOffset;

    /**
     * One worker thread, so data loads run one at a time in the order they were submitted. It is
     * shut down in onDestroy.
     */
    public final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();
    public ConstraintLayout bottomSheetLayout;
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
    public ImageView bottomSheetGrapple;

    /**
     * Read by CalendarDayBinder when blending the day-cell icon colors.
     */
    public boolean darkTheme;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (CalendarMonthActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, pagePosition and monthOffset keep their default of 0. With arguments
        // but no page_position key, the default of 1000 gives offset 0. For example, position 998
        // gives monthOffset -2, two months back.
        Bundle args = getArguments();
        if (args != null) {
            profile = args.getParcelable("profile");
            pagePosition = args.getInt("page_position", 1000);
            monthOffset = pagePosition - 1000;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        currentDate = ClockAndScreen.today();
        if (monthOffset != 0) {
            // The date pattern is chosen by length: a plain "yyyy-MM-dd" value is exactly ten
            // characters, so anything longer is shifted with the time pattern.
            currentDate = currentDate.length() > 10
                    ? DateMath.add(Calendar.MONTH, monthOffset, currentDate, "yyyy-MM-dd HH:mm")
                    : DateMath.add(Calendar.MONTH, monthOffset, currentDate, "yyyy-MM-dd");
        }
        // Returns a two-element array, start then end, of the month containing currentDate.
        String[] dates = PeriodRanges.monthContaining("1", currentDate);
        periodStart = dates[0];
        periodEnd = dates[1];

        dayOffset = DateMath.dayOfMonth(periodEnd);

        readingsByDate = new HashMap<>();

        // Cached here so every day cell bound later reuses one theme check instead of repeating
        // it.
        darkTheme = ThemeCheck.isDarkTheme(activity);

        BloodPressureCategories bpCategories = new BloodPressureCategories(activity);
        int categoryType = bpCategories.getCategoryType();
        bpCategory = bpCategories.getCategory(categoryType);

        readingStore = new TranxRepository(activity);
        profileStore = new ReminderDao(activity);
        settingsStore = new ReminderLogDao(activity);

        inflater = LayoutInflater.from(activity);

        today = ClockAndScreen.today();
        WeekDayUtil.setupWeekDays(activity, layoutWeekDay, appSettings.getFirstDayOfWeek());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is built around currentDate, so each page shows its own shifted month.
        calendarView = new RangedMonthView(activity, currentDate);
        calendarView.setLayoutParams(params);
        layoutCalendar.addView(calendarView);
        calendarView.setCalendarListener(
                new MonthCalendarView.CalendarListener() {
                    @Override
                    public void onDayViewShown(MonthCalendarView.DayViewHolder holder) {
                        // Stores the shown holder on the activity rather than on this page, so
                        // getSelectedHolder returns the same holder from any page.
                        activity.pagerAdapter = holder;
                    }

                    @Override
                    public void onDaySelected(String isoDate) {
                        activity.chooseDate = isoDate;
                        // Reads this page's map, which stays empty until a load fills it. An empty
                        // or missing list hides the bottom sheet.
                        showDayReadings(readingsByDate.get(isoDate));
                    }

                    @Override
                    public void onDayClick(String isoDate) {
                        IntentLauncher.launchRecordAdd(activity,
                                activity.resultLauncher, profile, null, isoDate);
                    }

                    @Override
                    public String getSelectedDate() {
                        return activity.chooseDate;
                    }

                    @Override
                    public MonthCalendarView.DayViewHolder getSelectedHolder() {
                        return activity.pagerAdapter;
                    }
                });

        // Only the page the pager is showing loads its data here, and the other pages skip the
        // load at creation.
        int viewCurrentMonth =
                activity.calendarFragment.getCurrentPosition();
        if (viewCurrentMonth == pagePosition) {
            onIntakeChanged();
        }
    }

    @Override
    public final void onDestroy() {
        // After shutdown, a task already submitted still completes, but a later execute call on
        // this executor is rejected with RejectedExecutionException.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Only finds and prepares views. Data-dependent setup waits for onActivityCreated, which
        // needs the attached activity.
        View rootView =
                inflater.inflate(R.layout.fragment_calendar_month, container, false);
        layoutCalendar = rootView.findViewById(R.id.layoutCalendar);
        layoutWeekDay = rootView.findViewById(R.id.weekDay);

        tvMeasureDay = rootView.findViewById(R.id.tvMeasureDay);
        tvTotalDay = rootView.findViewById(R.id.tvTotalDay);
        layoutMax = rootView.findViewById(R.id.layoutMax);
        layoutAvg = rootView.findViewById(R.id.layoutAvg);
        tvAvgSys = rootView.findViewById(R.id.tvAvgSys);
        tvAvgDia = rootView.findViewById(R.id.tvAvgDia);
        tvMaxDate = rootView.findViewById(R.id.tvMaxDate);
        tvMaxSys = rootView.findViewById(R.id.tvMaxSys);
        tvMaxDia = rootView.findViewById(R.id.tvMaxDia);

        tvFilter = rootView.findViewById(R.id.tvFilter);
        ivFilter = rootView.findViewById(R.id.ivFilter);

        LinearLayout layoutFilter = rootView.findViewById(R.id.layoutFilter);
        // Clears every saved calendar-filter key and then refreshes the pager's current page,
        // which is taken from the activity and may differ from this fragment. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor =
                        activity.bannerHelper.preferences.edit();
                editor.remove("prefCalendarTagIds");
                editor.remove("prefCalendarCategoryIds");
                editor.remove("prefCalendarSiteIds");
                editor.remove("prefCalendarPositionIds");
                editor.remove("prefCalendarTimeMorning");
                editor.remove("prefCalendarTimeAfternoon");
                editor.remove("prefCalendarTimeNight");
                editor.remove("prefCalendarTimeMidnight");
                editor.remove("prefCalendarReadingCount");
                editor.remove("prefCalendarMaxBloodPressure");
                editor.remove("prefCalendarOtherMeasurement");
                editor.remove("prefCalendarReminder");
                editor.remove("prefCalendarMedicationTakenYes");
                editor.remove("prefCalendarMedicationTakenNo");
                editor.remove("prefCalendarMedicationTakenUnknow");
                editor.remove("prefCalendarMedicationConfidentUser");
                editor.remove("prefCalendarMedicationConfidentAuto");
                editor.remove("prefCalendarMedicationConfidentNotFound");
                editor.apply();
                CalendarMonthFragment fragment =
                        (CalendarMonthFragment) activity.calendarFragment
                                .getCurrentFragment();
                fragment.onIntakeChanged();
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        bottomSheetLayout = rootView.findViewById(R.id.layoutBottomSheet);
        // The sheet starts hidden and is shown only by showDayReadings when a selected day has
        // readings.
        bottomSheetLayout.setVisibility(View.GONE);
        bottomSheetBehavior = BottomSheetBehavior
                .from(bottomSheetLayout);
        bottomSheetGrapple = rootView.findViewById(R.id.bottomSheetGrapple);
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuList) {
            // Copies each saved calendar-filter field into a FilterList and opens the record list
            // limited to this page's periodStart to periodEnd range.
            Filter savedFilter = profileSettings.loadCalendarFilter();
            FilterList filter = new FilterList();
            filter.setTagIds(savedFilter.getTagIds());
            filter.setCategoryIds(savedFilter.getCategoryIds());
            filter.setCategoryGlucoseIds(savedFilter.getCategoryGlucoseIds());
            filter.setCategoryOxygenIds(savedFilter.getCategoryOxygenIds());
            filter.setSiteIds(savedFilter.getSiteIds());
            filter.setPositionIds(savedFilter.getPositionIds());
            filter.setMorning(savedFilter.isMorning());
            filter.setAfternoon(savedFilter.isAfternoon());
            filter.setNight(savedFilter.isNight());
            filter.setMidnight(savedFilter.isMidnight());
            filter.setMedicationTakenYes(savedFilter.isMedicationTakenYes());
            filter.setMedicationTakenNo(savedFilter.isMedicationTakenNo());
            filter.setMedicationTakenUnknow(savedFilter.isMedicationTakenUnknow());
            filter.setMedicationConfidentUser(savedFilter.isMedicationConfidentUser());
            filter.setMedicationConfidentAuto(savedFilter.isMedicationConfidentAuto());
            filter.setMedicationConfidentNotFound(savedFilter.isMedicationConfidentNotFound());
            IntentLauncher.launchRecordLink(
                    activity, activity.resultLauncher,
                    resources.getString(R.string.menuCalendar),
                    profile, filter, 2,
                    periodStart, periodEnd, 0,
                    false);
        }
        // Returns false for every item, including menuList, so the menu event is still passed on
        // to other handlers.
        return false;
    }

    /**
     * update header information.
     */
    @Override
    public final void onIntakeChanged() {
        String title = currentDate;
        // DateFormat.parse reads from the start of the string and can leave trailing text
        // unparsed, so a currentDate with a time part still parses. The output pattern uses the
        // default locale, and on a parse failure the title stays the raw date string.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = format.parse(title);
            title = new SimpleDateFormat("MMM yyyy").format(date);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        activity.actionBarTitle.setText(title);

        // The filter is reloaded before the load task is queued, so the day binder, which reads
        // calendarFilter, uses the current selection.
        calendarFilter = profileSettings.loadCalendarFilter();
        String filterDescription =
                BpHelper.describeFilter(resources, calendarFilter);
        String filterString;
        // A non-empty description is trimmed and shown with the filter icon. Otherwise the line
        // reads the "none" string and the icon is removed from the layout.
        if (!TextUtils.isEmpty(filterDescription)) {
            filterString =
                    TextTrimmer.trimSeparator(filterDescription);
            ivFilter.setVisibility(View.VISIBLE);
        } else {
            filterString = getString(R.string.none);
            ivFilter.setVisibility(View.GONE);
        }
        tvFilter.setText(
                getString(R.string.menuFilter) + ": " + filterString);

        // The loader receives this fragment and runs on the background executor, off the main
        // thread.
        final CalendarDataLoader loadTask =
                new CalendarDataLoader(this);

        backgroundExecutor.execute(loadTask);
    }

    public final void showDayReadings(List<Tranx> readings) {
        // A null or empty list hides the sheet instead of showing an empty list.
        if (readings == null || readings.isEmpty()) {
            bottomSheetLayout.setVisibility(View.GONE);
        } else {
            bottomSheetLayout.setVisibility(View.VISIBLE);
            TranxAdapter recyclerAdapter;
            // A new adapter is created on every call, detailed or simple according to the stored
            // preference, and each gets its own click listener bound to this fragment.
            if (preferenceStore.isShowDetail()) {
                recyclerAdapter = new DetailRecordAdapter(
                        activity,
                        readings, 4,
                        0);
            } else {
                recyclerAdapter = new SimpleRecordAdapter(
                        activity,
                        readings, 4,
                        0);
            }
            recyclerAdapter.itemClickListener = new CalendarItemClickListener(this);
            recyclerView.setAdapter(recyclerAdapter);
            // The grapple is shown only when there is more than one reading, and each call resets
            // the sheet to its collapsed state.
            if (readings.size() > 1) {
                bottomSheetGrapple.setVisibility(View.VISIBLE);
            } else {
                bottomSheetGrapple.setVisibility(View.GONE);
            }
            bottomSheetBehavior.setState(
                    BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

}
