/*
 * Shows one month as a RecyclerView grid of day cells, 5 or 6 rows of 7 columns, with an extra
 * leading week-number column when requested. The constructor reads the first weekday and the
 * week-numbering start date from the default shared preferences and parses the month string. It
 * then sizes the grid with updateMonthLayout and installs CalendarAdapter. The adapter moves one
 * running day/month cursor through advanceDate as cells bind, so the labels depend on binding in
 * position order. Day cells get markers for that date's records from the listener, which is cast
 * to TranxCalendarActivity, and taps update that activity's selected date and record list.
 */
package com.dormevo.ui.calendar;

import a6.ErrorLogger;

import ab.DefaultDateUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.TranxCalendarActivity;
import com.dormevo.renbebex.bean.Tranx;
import com.google.android.flexbox.FlexboxLayout;

import e3.BpMarkerView;

import h3.CalendarDateUtils;
import h3.CurrentDate;

import i3.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import o2.TranxItemClickListener;

import p2.TranxListAdapter;

public class CalendarWeekViewV2 extends LinearLayout {

    public interface CalendarListener {

    }

    // The number of week rows in the calendar.
    public int weekRows = 5;

    // Month of the year.
    public int month = 0;

    // Year value.
    public int year = 0;

    // The number of the days for month.
    public int daysInMonth = 0;

    // The day of week for the first day of month.
    public int firstWeekDay = 0;

    /**
     * Calendar DAY_OF_WEEK value (1 = Sunday through 7 = Saturday) that begins each row, read from
     * "prefFirstDayOfWeek" with default "1".
     */
    public int startDayOfWeek;

    public Resources resources;

    public Context context;

    // Whether the configured start date falls on the first day of a month.
    public boolean startsOnMonthDay;

    /**
     * Raw "prefStartYear" preference string; week numbers are counted from it when
     * startsOnMonthDay is false.
     */
    public String startDate;

    public RecyclerView recyclerView;

    public String todayDate;

    /**
     * Date string whose cell is clicked programmatically when bound; it starts as the
     * constructor's month argument and is replaced on every day tap.
     */
    public String selectedDate;

    /**
     * Must be a TranxCalendarActivity: the adapter casts it for day cells and taps and calls
     * getClass on it for week cells, so it has to be set before the grid binds.
     */
    public CalendarListener listener;

    /**
     * 8 when a week-number column leads each row, otherwise 7; getItemViewType and
     * onBindViewHolder branch on this value.
     */
    public int columnCount;

    /**
     * Order matters: month and year must be set before updateMonthLayout, and weekRows must be
     * ready before the adapter is attached because getItemCount multiplies it by columnCount.
     */
    public CalendarWeekViewV2(Context context, String month, boolean showWeekNum) {
        super(context, null);
        this.context = context;
        this.resources = context.getResources();
        this.resources = context.getResources();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        startDayOfWeek =
            Integer.parseInt(sharedPreferences.getString("prefFirstDayOfWeek", "1"));
        String startDateStr =
            sharedPreferences.getString("prefStartYear", DefaultDateUtils.getDateRange(1, 0)[0]);
        SimpleDateFormat fmtDateyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calStartDate = Calendar.getInstance();
        // If the stored start date fails to parse, the error is logged and calStartDate keeps the
        // current time, so startsOnMonthDay then reflects today's day of month.
        try {
            calStartDate.setTime(fmtDateyyyyMMdd.parse(startDateStr));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        startsOnMonthDay = calStartDate.get(Calendar.DATE) == 1;
        startDate =
            sharedPreferences.getString("prefStartYear", DefaultDateUtils.getDateRange(1, 0)[0]);
        if (showWeekNum) {
            columnCount = 8;
        } else {
            columnCount = 7;
        }
        todayDate = CurrentDate.getToday();
        selectedDate = month;
        this.month = CalendarDateUtils.getMonth(month);
        this.year = CalendarDateUtils.getYear(month);
        updateMonthLayout();
        // Clearing the children first leaves the grid as this layout's only child.
        removeAllViews();
        recyclerView = new RecyclerView(this.context, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addItemDecoration(new DayItemDecoration(1));
        CalendarAdapter calendarAdapter = new CalendarAdapter();
        recyclerView.setAdapter(calendarAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        addView(recyclerView);
    }

    /**
     * Computes the first weekday, the number of days and the number of week rows for the month.
     */
    public final void updateMonthLayout() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Leading cells from the previous month number first minus start when the start weekday
        // comes earlier, else 7 minus start plus first; with the month's days added, more than 35
        // cells need a sixth row. Example: a 31-day month beginning Saturday (7) with rows from
        // Sunday (1) uses 6 + 31 = 37 cells, so 6 rows.
        if (firstWeekDay != startDayOfWeek) {
            int statDays;
            if (startDayOfWeek < firstWeekDay) {
                statDays = firstWeekDay - startDayOfWeek + daysInMonth;
            } else {
                statDays = firstWeekDay + (7 - startDayOfWeek + daysInMonth);
            }
            if (statDays <= 35) {
                weekRows = 5;
            } else {
                weekRows = 6;
            }
        } else {
            // With no leading cells, 5 rows of 7 hold every month length of 35 days or fewer.
            weekRows = 5;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the CalendarState built by onSaveInstanceState; only year and month
        // come back from it.
        CalendarState calendarState = (CalendarState) state;
        super.onRestoreInstanceState(calendarState.getSuperState());
        this.year = calendarState.year;
        this.month = calendarState.month;
    }

    /**
     * Save and restore data.
     *
     * @return CalendarState
     */
    @Override
    public Parcelable onSaveInstanceState() {
        CalendarState calendarState = new CalendarState(super.onSaveInstanceState(), this.year, this.month);
        return calendarState;
    }

    public static class CalendarState extends BaseSavedState {

        /**
         * Lets the framework rebuild the saved state from a Parcel through the private
         * constructor.
         */
        public static final Creator<CalendarState> CREATOR = new Creator<CalendarState>() {
            @Override
            public CalendarState createFromParcel(Parcel in) {
                return new CalendarState(in);
            }

            @Override
            public CalendarState[] newArray(int size) {
                return new CalendarState[size];
            }
        };

        public final int year;

        public final int month;

        public CalendarState(Parcelable superState, int year, int month) {
            super(superState);
            this.year = year;
            this.month = month;
        }

        private CalendarState(Parcel in) {
            super(in);
            year = in.readInt();
            month = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            // Year is written before month, matching the read order in the Parcel constructor;
            // changing one order without the other swaps the values.
            super.writeToParcel(destination, flags);
            destination.writeInt(year);
            destination.writeInt(month);
        }
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.listener = calendarListener;
    }

    @Override
    public void onSizeChanged(int current, int old, int width, int height) {
        super.onSizeChanged(current, old, width, height);
        // A fresh adapter discards the old cells and the running date cursor, so every cell is
        // re-created and onCreateViewHolder recomputes its height from the grid's new measured
        // height.
        if (recyclerView != null) {
            CalendarAdapter calendarAdapter = new CalendarAdapter();
            recyclerView.setAdapter(calendarAdapter);
        }
    }

    /**
     * Holds the label of a week-number cell inflated from calendar_weekview_v2.
     */
    public static class WeekViewHolder extends RecyclerView.ViewHolder {

        public final TextView weekNumView;

        public WeekViewHolder(View view) {
            super(view);
            weekNumView = view.findViewById(R.id.tvWeekNum);
            TextView infoView1 = view.findViewById(R.id.tvInfo1);
            TextView infoView2 = view.findViewById(R.id.tvInfo2);
            TextView infoView3 = view.findViewById(R.id.tvInfo3);
        }
    }

    /**
     * Holds one day cell's views: date label, marker flexbox, clickable frame, add-record hint and
     * holiday indicator.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateView;

        public final FlexboxLayout infoLayout;

        public final FrameLayout frameLayout;

        public final TextView addRecordView;

        public final View holidayView;

        public DayViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.frameLayout);
            LinearLayout dayViewLinear = view.findViewById(R.id.dayview_linear);
            infoLayout = view.findViewById(R.id.layoutInfo);
            dateView = view.findViewById(R.id.tvDate);
            holidayView = view.findViewById(R.id.vHoliday);
            addRecordView = view.findViewById(R.id.dayview_addrecord);
            TextView infoView1 = view.findViewById(R.id.tvInfo1);
            TextView infoView2 = view.findViewById(R.id.tvInfo2);
            TextView infoView3 = view.findViewById(R.id.tvInfo3);
        }

    }

    public class DayItemDecoration extends RecyclerView.ItemDecoration {
        public DayItemDecoration(int space) {
        }

        @Override
        public void getItemOffsets(
            Rect rectangle, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets a 1 px gap on the left, right and bottom; the top gap is added only
            // when the holder's e() value is 0.
            rectangle.left = 1;
            rectangle.right = 1;
            rectangle.bottom = 1;
            final RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(view);
            if (holder != null) {
                int p = holder.e();
                if (p == 0) {
                    rectangle.top = 1;
                }
            }
        }
    }

    public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Day cell tapped last; another tap on this same holder opens a record instead of
         * selecting it again.
         */
        public DayViewHolder selectedHolder;

        public int daysInPrevMonth = 0;

        /**
         * Running cursor moved by advanceDate: dayOfMonth is the number shown, monthOffset is -1,
         * 0 or 1 for the previous, current or next month, and inCurrentMonth stays 0 until the
         * previous month's days run out.
         */
        public int dayOfMonth = 0;

        public int inCurrentMonth = 0;

        public int monthOffset = 0;

        /**
         * The default 52 is replaced by the parent's height divided by weekRows in
         * onCreateViewHolder.
         */
        public int cellHeight = 52;

        @Override
        public int getItemCount() {
            // For example 6 rows with the week column give 48 cells, 5 rows without it give 35.
            return weekRows * columnCount;
        }

        /**
         * Get the view type.
         *
         * @param position position
         */
        @Override
        public int getItemViewType(int position) {
            // Type 0 is the week-number cell, found only at column 0 of an 8-column grid; every
            // other cell is a day cell of type 1.
            if (columnCount == 8) {
                if (position % columnCount == 0) {
                    return 0;
                }
            }
            return 1;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.calendar_weekview_v2, parent, false);
                holder = new WeekViewHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.calendar_dayview_v2, parent, false);
                holder = new DayViewHolder(view);
            }

            // show one month.
            cellHeight = parent.getMeasuredHeight() / weekRows;
            // Dividing the parent's measured height by weekRows fits the month to the grid, e.g.
            // 600 px over 5 rows gives 120 px rows; before the grid is measured this height is 0.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // advanceDate runs once per bound cell, so dates come out right only when cells bind
            // in ascending position order from 0. With 8 columns the first day cell of a row
            // (position % 8 == 1) skips the step, because its week cell already moved the cursor
            // onto that row's first date; position 8 steps and position 9 reuses that date.
            if (columnCount == 8) {
                if (position % columnCount == 1) {
                    // the week number cell before it already advanced the date.
                } else {
                    advanceDate(position);
                }
            } else {
                advanceDate(position);
            }

            // monthOffset places leading and trailing cells in the neighbouring months; month plus
            // offset is passed to formatDate as is.
            final String date = CalendarDateUtils.formatDate(year, month + monthOffset, dayOfMonth);
            if (getItemViewType(position) == 0) {
                // week number.
                String weekDate = CalendarDateUtils.getWeekStart(date, startDayOfWeek);
                final int weekNum;
                // When the start date is the 1st of a month, weeks follow the calendar year;
                // otherwise they are counted from startDate. Both count from the start of the
                // row's week.
                if (startsOnMonthDay) {
                    weekNum = CalendarDateUtils.getWeekOfYear(weekDate, startDayOfWeek);
                } else {
                    weekNum = CalendarDateUtils.getWeekSinceStart(weekDate, startDate, startDayOfWeek);
                }
                WeekViewHolder weekViewHolder = (WeekViewHolder) holder;
                // set week value.
                weekViewHolder.weekNumView.setText("" + weekNum);
                listener.getClass();
            } else {
                final DayViewHolder dayHolder = (DayViewHolder) holder;
                dayHolder.dateView.setText("" + dayOfMonth);
                // reset holiday
                dayHolder.holidayView.setVisibility(GONE);
                // Colour and background are reset on every bind because holders are recycled and
                // an earlier bind may have styled them as today or a holiday.
                dayHolder.dateView.setTextColor(resources.getColor(R.color.primary_text));
                dayHolder.dateView.setBackgroundResource(R.color.transparent);


                // Each record for the date adds a 64 by 64 marker built from the levels of its
                // getSys and getDia values; markers from an earlier bind are removed first.
                TranxCalendarActivity calendarActivity = (TranxCalendarActivity) listener;
                List<Tranx> tranxes = calendarActivity.getTranxByDate(date);
                ViewGroup infoLayout = dayHolder.infoLayout;
                infoLayout.removeAllViews();
                for (Tranx tranx : tranxes) {
                    int sysLevel = calendarActivity.bpLevelHelper.getSysLevel(tranx.getSys());
                    int diaLevel = calendarActivity.bpLevelHelper.getDiaLevel(tranx.getDia());
                    BpMarkerView bpMarkerView = new BpMarkerView(calendarActivity, sysLevel, diaLevel);
                    bpMarkerView.setLayoutParams(new LinearLayout.LayoutParams(64, 64));
                    infoLayout.addView(bpMarkerView);
                }

                // Days outside the shown month are greyed and lose their click handler, so a
                // recycled holder cannot keep a handler from an earlier bind.
                if (monthOffset != 0) {
                    dayHolder.dateView.setTextColor(resources.getColor(R.color.fontColorNotCurr));
                    dayHolder.frameLayout.setOnClickListener(null);
                } else {
                    if (todayDate.equals(date)) {
                        // current date.
                        dayHolder.dateView.setBackgroundResource(R.drawable.circle_today);
                        dayHolder.dateView.setTextColor(resources.getColor(R.color.today_text));
                    }
                    // The holiday colour is applied after today's, so a holiday that is also today
                    // keeps the circle but shows the holiday text colour.
                    if (CalendarDateUtils.isHoliday(date)) {
                        dayHolder.dateView.setTextColor(resources.getColor(R.color.holidayColor));
                    }

                    // A first tap selects the cell: it shows the add-record hint, hides the
                    // previous selection's hint, and points the activity's selected date and
                    // record list at this date. A later tap while the cell is still selected opens
                    // a record for the date.
                    dayHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                        // Belongs to this listener only and starts at 0, so the first repeat tap
                        // always opens. Each repeat tap stamps the time, and one within 700 ms of
                        // the previous repeat is dropped, e.g. repeats at 5000 and 5400 ms open
                        // once.
                        public long lastClickTime = 0L;

                        @Override
                        public void onClick(View v) {
                            selectedDate = date;
                            if (selectedHolder == dayHolder) {
                                // ignore repeated taps within 700 ms
                                boolean isFrequentClick = (System.currentTimeMillis() - lastClickTime) < 700;
                                lastClickTime = System.currentTimeMillis();
                                if (isFrequentClick) {
                                    return;
                                }
                                CalendarListener listener1 = CalendarWeekViewV2.this.listener;
                                TranxCalendarActivity calendarActivity1 = (TranxCalendarActivity) listener1;
                                t2.ImportExecutor.openRecord(calendarActivity1, calendarActivity1.recordHelper, date, 10);
                            } else {
                                dayHolder.addRecordView.setVisibility(VISIBLE);
                                CalendarListener listener1 = CalendarWeekViewV2.this.listener;
                                TranxCalendarActivity calendarActivity1 = (TranxCalendarActivity) listener1;
                                calendarActivity1.selectedDate = date;
                                List<Tranx> tranxList = calendarActivity1.getTranxByDate(date);
                                calendarActivity1.tranxListView.setAdapter(
                                    new TranxListAdapter(calendarActivity1, tranxList, 4));
                                calendarActivity1.tranxListView.setOnItemClickListener(
                                    new TranxItemClickListener(calendarActivity1, tranxList));
                                if (selectedHolder != null) {
                                    selectedHolder.addRecordView.setVisibility(INVISIBLE);
                                }
                            }
                            // Set after both branches, so the next tap on this cell takes the
                            // open-record path.
                            selectedHolder = dayHolder;
                        }
                    });
                    // Clicking the remembered date again on bind restores its selection and the
                    // activity's list after a rebind or a new adapter.
                    if (date.equals(selectedDate)) {
                        dayHolder.frameLayout.performClick();
                    }

                }
            }
        }


        /**
         * Advances the day and month offset to the cell at this position.
         */
        public final void advanceDate(int position) {
            // Position 0 seeds the cursor. Every later position steps one day, rolling from the
            // previous month's last day to day 1 of this month, and from this month's last day to
            // day 1 of the next month.
            if (position == 0) {
                if (firstWeekDay != startDayOfWeek) {
                    Calendar calendar = Calendar.getInstance();
                    // calculate the first day in this calendar.
                    calendar.set(Calendar.YEAR, year);
                    // For January this sets month -1, which Calendar's default lenient mode rolls
                    // to December of the previous year.
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    daysInPrevMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int statDays;
                    // statDays is one less than the number of leading cells, so the seed is the
                    // first of them. Example: a 30-day previous month, a month starting Wednesday
                    // (4) and rows starting Sunday (1) give statDays 2 and seed 28, so the cells
                    // run 28, 29, 30, then the 1st on Wednesday.
                    if (startDayOfWeek < firstWeekDay) {
                        statDays = firstWeekDay - startDayOfWeek - 1;
                    } else {
                        statDays = 7 - startDayOfWeek + firstWeekDay - 1;
                    }
                    dayOfMonth = daysInPrevMonth - statDays;
                    inCurrentMonth = 0;
                    monthOffset = -1;
                } else {
                    dayOfMonth = 1;
                    inCurrentMonth = 1;
                    monthOffset = 0;
                }
            } else if (inCurrentMonth == 0) {
                if (dayOfMonth < daysInPrevMonth) {
                    dayOfMonth++;
                } else {
                    dayOfMonth = 1;
                    inCurrentMonth = 1;
                    monthOffset = 0;
                }
            } else {
                // inCurrentMonth stays 1 for trailing cells, so they count up again from 1 with
                // monthOffset 1.
                if (dayOfMonth < daysInMonth) {
                    dayOfMonth++;
                } else {
                    dayOfMonth = 1;
                    monthOffset = 1;
                }
            }
        }

    }
}
