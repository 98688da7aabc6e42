/*
 * Shows a month calendar that marks medication intakes and opens a bottom sheet listing the
 * intakes of a tapped day. onActivityCreated moves today by dateOffset months, computes the month
 * range and builds the week header and the RangedMonthView. onIntakeChanged sets the title and
 * queues a MedicationLoadTask that fills intakesByDate. Day selection reads that map and hands the
 * day's list to showMedications. The selected date and selected day holder are kept on the host
 * activity, so every page shares one selection.
 */
package app.ui;

import app.calendar.DateMath;
import app.calendar.PeriodRanges;
import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MedicationIntakeAdapter;
import calendar.month.MonthCalendarView;
import calendar.month.RangedMonthView;
import app.renbebex.util.WeekDayUtil;
import app.data.MedicationIntakeDao;
import app.util.CrashReporter;
import com.dormevo.renbebex.CalendarMedicationActivity;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import intents.IntentLauncher;
import app.listener.IntakeListener;
import tasks.MedicationLoadTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarMedicationFragment extends BaseIntakeFragment implements MonthCalendarView.CalendarListener, IntakeListener.OnIntakeChangedListener {

    public CalendarMedicationActivity activity;
    public MedicationIntakeDao presenter;

    public Profile profile;

    public String selectedDate;
    public String rangeStart;
    public String rangeEnd;

    /**
     * Intakes keyed by date string; it stays null until the load task fills it, so onDaySelected
     * must not run before the first load completes.
     */
    public HashMap<String, List<MedicationIntake>> intakesByDate;

    public LinearLayout weekDayRow;
    public RangedMonthView calendarView;
    public LinearLayout calendarContainer;

    public RecyclerView recyclerView;
    public ConstraintLayout bottomSheetContainer;
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
    public ImageView bottomSheetGrapple;

    /**
     * A single background thread runs medication loads one at a time, in the order onIntakeChanged
     * queued them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LayoutInflater inflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CalendarMedicationActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new MedicationIntakeDao(activity);
        inflater = LayoutInflater.from(activity);

        String today = ClockAndScreen.today();
        selectedDate = today;

        // The offset counts months. today may carry a time part (longer than 10 characters), so
        // the matching pattern is chosen to keep DateMath's parse and output in the same shape.
        if (dateOffset != 0) {
            selectedDate = today.length() > 10
                    ? DateMath.add(Calendar.MONTH, dateOffset, today, "yyyy-MM-dd HH:mm")
                    : DateMath.add(Calendar.MONTH, dateOffset, today, "yyyy-MM-dd");
        }

        // range[0] and range[1] bound the month that contains selectedDate, so the loader can
        // query one whole month at a time.
        String[] range = PeriodRanges.monthContaining("1", selectedDate);
        rangeStart = range[0];
        rangeEnd = range[1];

        // The week-day header is laid out starting from the user's chosen first day of the week.
        int startDayOfWeek = appSettings.getFirstDayOfWeek();
        WeekDayUtil.setupWeekDays(activity, weekDayRow, startDayOfWeek);

        // The calendar view is built here rather than in onCreateView because it needs
        // selectedDate, which is only known after the offset is applied.
        calendarView = new RangedMonthView(activity, selectedDate);
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        calendarContainer.addView(calendarView);
        calendarView.setCalendarListener(this);

        ThemeCheck.isDarkTheme(activity);

        // Only the visible pager page loads immediately; other pages wait for an explicit
        // onIntakeChanged.
        if (activity.getCurrentPosition() == pageIndex) {
            onIntakeChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            profile = arguments.getParcelable("profile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_medication, container, false);

        calendarContainer = rootView.findViewById(R.id.layoutCalendar);
        weekDayRow = rootView.findViewById(R.id.weekDay);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // vertical list
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        bottomSheetContainer = rootView.findViewById(R.id.layoutBottomSheet);
        bottomSheetContainer.setVisibility(View.GONE);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        bottomSheetGrapple = rootView.findViewById(R.id.bottomSheetGrapple);

        return rootView;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onIntakeChanged() {
        // Update the title with the short month name and the year
        TextView titleView = activity.actionBarTitle;
        // The title is the short month name, a space, then the year, so a month page reads like
        // "Mar 2024".
        String date = selectedDate;
        StringBuilder builder = new StringBuilder();
        int month = DateMath.month(date);
        builder.append(activity.getResources()
                .getStringArray(R.array.shortMonthName)[month]).append(" ");
        // parse(String) stops after the pattern and ignores any trailing text, so a selectedDate
        // with a time part still yields its year.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String year;
        if (!TextUtils.isEmpty(date)) {
            try {
                Date parsed = format.parse(date);
                year = new SimpleDateFormat("yyyy").format(parsed);
            } catch (ParseException e) {
                CrashReporter.logException(e);
                year = "";
            }
        } else {
            // With an empty or unparseable date the year is blank, and the title is just the month
            // name followed by a space.
            year = "";
        }
        titleView.setText(builder.append(year).toString());

        MedicationLoadTask task = new MedicationLoadTask(1, this);
        executor.execute(task);
    }

    public void showMedications(List<MedicationIntake> intakes) {
        // A null list, for example for a day with no entry in intakesByDate, hides the sheet the
        // same way an empty list does.
        if (intakes != null && !intakes.isEmpty()) {
            bottomSheetContainer.setVisibility(View.VISIBLE);

            MedicationIntakeAdapter adapter = new MedicationIntakeAdapter(activity, intakes, false, true, 4);
            adapter.itemClickListener = new MedicationIntakeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MedicationIntake intake, int position) {
                    IntentLauncher.launchRecordAddIntake(activity, activity.resultLauncher, profile, intake, null);
                }
            };

            recyclerView.setAdapter(adapter);
            // The drag grapple is shown only when there is more than one intake, since a single
            // row has nothing further to expand to.
            if (intakes.size() > 1) {
                bottomSheetGrapple.setVisibility(View.VISIBLE);
            } else {
                bottomSheetGrapple.setVisibility(View.GONE);
            }

            // The sheet always starts collapsed after a new day is chosen, whatever state it was
            // left in before.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        } else {
            bottomSheetContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDayClick(String date) {
        // Tapping a day opens the add-intake screen with no existing intake and the tapped date
        // preset.
        IntentLauncher.launchRecordAddIntake(activity, activity.resultLauncher, profile, null, date);
    }

    @Override
    public void onDaySelected(String date) {
        // Set clicked date
        activity.chooseDate = date;
        // The lookup needs intakesByDate to be non-null, otherwise this call throws.
        List<MedicationIntake> medicationIntakes = intakesByDate.get(date);
        showMedications(medicationIntakes);
    }

    @Override
    public String getSelectedDate() {
        // Reads the selection from the activity rather than from this fragment, so all month pages
        // agree on one chosen date.
        return activity.chooseDate;
    }

    @Override
    public void onDayViewShown(MonthCalendarView.DayViewHolder holder) {
        // The shown holder is stored on the activity so getSelectedHolder can return it to the
        // calendar view later.
        activity.pagerAdapter = holder;
    }

    @Override
    public MonthCalendarView.DayViewHolder getSelectedHolder() {
        return activity.pagerAdapter;
    }
}
