/*
 * Shows one month as a seven-column grid of day cells, including the previous month's last days
 * and the next month's first days, and reports taps to a CalendarListener. The constructor reads
 * the first day of the week from preferences and starts on today's year and month. onSizeChanged
 * builds the GridView once the width is known, after computeWeekRows has chosen between five and
 * six rows. DayAdapter then walks the dates cell by cell, keeping a running day counter between
 * getView calls, and asks the listener for each cell's text. Year and month are kept across
 * configuration changes through CalendarState, and the listener must be set before the first
 * layout because cells call it without a null check.
 */
package com.dormevo.calendar;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.finance.library.R;
import com.dormevo.finance.library.util.DateUtil;
import com.dormevo.finance.library.util.PreferenceUtil;

import java.util.Calendar;

/**
 * This class displays the calendar view
 *
 */
public class CalendarView extends LinearLayout {

    /**
     * Number of grid rows, 5 or 6; computeWeekRows sets it and DayAdapter.getCount multiplies it
     * by daysPerWeek.
     */
    private int weekRows = 5;
    private final int daysPerWeek = 7;
    /**
     * Holds one more than DateUtil.getMonth returns; the Calendar lookups subtract one for this
     * month and two for the previous one.
     */
    private int month = 0;
    private int year = 0;
    private int daysInMonth = 0;
    private Context context;
    /**
     * Calendar.DAY_OF_WEEK of the 1st of the displayed month, from 1 for Sunday to 7 for Saturday;
     * computeWeekRows fills it and DayAdapter reads it to size the leading run of previous-month
     * days.
     */
    private int firstWeekday = 0;
    private CalendarListener listener;
    /**
     * Date string of the last tapped cell; a cell whose date matches it clicks itself again when
     * built, so the highlight comes back after the grid is rebuilt.
     */
    private String selectedDate;
    private GridView gridView;
    /**
     * Compared directly with Calendar.DAY_OF_WEEK values, so it has to use the same 1 to 7 scale.
     */
    private int firstDayOfWeek;

    private int width = 0;

    /**
     * Constructor
     *
     * @param context      context
     * @param attrs        attrs
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Preferences are read only here, so a later change of first weekday affects only views
        // constructed afterwards.
        firstDayOfWeek = new PreferenceUtil(context).getFirstDayOfWeek();
        this.month = DateUtil.getMonth(DateUtil.getToday()) + 1;
        this.year = DateUtil.getYear(DateUtil.getToday());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Log.i("CalendarView", "mMonth1:" + month);
        Parcelable superState = super.onSaveInstanceState();
        // Only year and month are saved; the selected date and the grid itself are not.
        return new CalendarState(superState, year, month);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above; restoring does not
        // rebuild the grid, so the values show only if this runs before onSizeChanged first
        // creates it.
        CalendarState ss = (CalendarState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        year = ss.getYear();
        month = ss.getMonth();
        Log.i("CalendarView", "mMonth2:" + month);
    }

    /**
     * Parcelable wrapper that carries year and month on top of the LinearLayout's own saved state.
     */
    public static class CalendarState extends BaseSavedState {

        private final int year;
        private final int month;

        public CalendarState(Parcelable superState, int year, int month) {
            super(superState);
            this.year = year;
            this.month = month;
        }

        /**
         * Reads the fields in the order writeToParcel writes them, year then month, after the
         * superclass has read its own part.
         */
        private CalendarState(Parcel in) {
            super(in);
            this.year = in.readInt();
            this.month = in.readInt();
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        /**
         * Android looks up this static CREATOR to rebuild the state from a Parcel.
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass state goes first so the Parcel constructor can read it back before
            // the two ints.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.year);
            dest.writeInt(this.month);
        }
    }


    /**
     * Chooses 5 or 6 rows by counting the cells the month needs: the leading previous-month days
     * plus the month's own days. Example: a 31-day month starting Saturday (7) with Sunday-first
     * weeks (1) needs 6 + 31 = 37 cells, more than 35, so 6 rows.
     */
    private void computeWeekRows() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // With the day set to 1, DAY_OF_WEEK below gives the weekday the month starts on, and
        // getActualMaximum gives its length, such as 29 for a leap February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // When the month starts on the first weekday there are no leading cells and 5 rows are
        // used, even for a 28-day February that would fit in 4.
        if (firstWeekday != firstDayOfWeek) {
            int dd;
            if (firstDayOfWeek < firstWeekday) {
                dd = daysInMonth + (firstWeekday - firstDayOfWeek);
            } else {
                // Wrap-around case, where the preferred first day comes later in Calendar
                // numbering than the 1st: a month starting Sunday (1) with Monday-first weeks (2)
                // gets 7 - 2 + 1 = 6 leading cells.
                dd = daysInMonth + (7 - firstDayOfWeek) + firstWeekday;
            }
            weekRows = (dd <= 35) ? 5 : 6;
        } else {
            weekRows = 5;
        }

    }

    /**
     * Builds the grid on the first size change only; later resizes just update width. Example: a
     * width of 712 gives columns of (712 - 12) / 7 = 100 pixels.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.width = width;
        if (gridView == null) {
            gridView = new GridView(context);
            // Must run before the adapter is attached, because getCount and getView read weekRows,
            // firstWeekday and daysInMonth.
            computeWeekRows();
            gridView.setBackgroundColor(0xffd0d0d2);
            int columnWidth = (this.width - 12) / daysPerWeek;
            gridView.setColumnWidth(columnWidth);
            gridView.setNumColumns(daysPerWeek);
            gridView.setHorizontalSpacing(2);
            gridView.setVerticalSpacing(2);
            gridView.setScrollbarFadingEnabled(true);
            CalendarView.DayAdapter adapter = new CalendarView.DayAdapter();
            gridView.setAdapter(adapter);
            removeView(gridView);
            addView(gridView);
        }
    }

    /**
     * Produces one cell per position by advancing a shared day counter, so it relies on getView
     * being asked for positions in ascending order from 0; position 0 resets the counters.
     * monthOffset is -1, 0 or 1 for previous, displayed and next month and is added to month when
     * building each date string.
     */
    public class DayAdapter extends BaseAdapter {

        private int daysInPrevMonth = 0;
        private int dayOfMonth = 0;
        /**
         * 0 while the counter is still in the previous month's leading days, 1 once it has reached
         * the displayed month.
         */
        private int inCurrentMonth = 0;
        private int monthOffset = 0;
        private final String today = DateUtil.getToday();
        private final LayoutInflater inflater;
        /**
         * Cell currently showing the add-record view; null until the first click.
         */
        private View selectedView;

        public DayAdapter() {
            super();
            this.inflater = LayoutInflater.from(CalendarView.this.context);
        }

        @Override
        public int getCount() {
            // Length
            return (weekRows * daysPerWeek);
        }

        @Override
        public Object getItem(int position) {
            // Bean item
            return null;
        }

        @Override
        public long getItemId(int position) {
            // ID
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                if (firstWeekday != firstDayOfWeek) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    // month - 2 is the previous month's Calendar index; Calendar's default lenient
                    // mode turns -1 into December of the year before.
                    calendar.set(Calendar.MONTH, month - 2);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);

                    daysInPrevMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // One less than the number of leading cells, because the first cell itself
                    // shows dayOfMonth. Example: Sunday-first weeks, a month starting Thursday (5)
                    // and a 30-day previous month give 5 - 1 - 1 = 3, so the row starts at 27 and
                    // shows 27 to 30 before the 1st.
                    int daysInTopRow = 0;
                    if (firstDayOfWeek < firstWeekday) {
                        daysInTopRow = firstWeekday - firstDayOfWeek - 1;
                    } else {
                        daysInTopRow = daysPerWeek - firstDayOfWeek + firstWeekday - 1;
                    }
                    dayOfMonth = daysInPrevMonth - daysInTopRow;
                    inCurrentMonth = 0;
                    monthOffset = -1;

                } else {
                    // No leading cells, so the first cell is the 1st of the displayed month.
                    dayOfMonth = 1;
                    inCurrentMonth = 1;
                    monthOffset = 0;
                }

            } else if (inCurrentMonth == 0) {
                // Once the previous month's last day has been shown, the next cell moves to the
                // 1st of the displayed month.
                if (dayOfMonth < daysInPrevMonth) {
                    // The cell is actually not in current month
                    dayOfMonth++;

                } else {
                    dayOfMonth = 1;
                    inCurrentMonth = 1;
                    monthOffset = 0;
                }

            } else {
                if (dayOfMonth < daysInMonth) {
                    dayOfMonth++;

                } else {
                    // Past the month's last day the counter restarts at 1 in the next month; at
                    // most 7 trailing cells follow, so it never reaches daysInMonth again.
                    dayOfMonth = 1;
                    monthOffset = 1;
                }
            }
            final String dateString = DateUtil.toDateString(year, month + monthOffset, dayOfMonth);

            // A fresh cell is inflated on every call and convertView is not reused, so each cell
            // has its own click listener and captured views.
            final View dayView = inflater.inflate(R.layout.calendar_dayview, null);

            FrameLayout frame = (FrameLayout) dayView.findViewById(R.id.dayview_frame);
            final LinearLayout dayLinear = (LinearLayout) dayView.findViewById(R.id.dayview_linear);
            final TextView addRecordView = (TextView) dayView.findViewById(R.id.dayview_addrecord);
            TextView dateView = (TextView) dayView.findViewById(R.id.dayview_date);
            TextView recordView = (TextView) dayView.findViewById(R.id.dayview_record);

            // The listener supplies the record text, so it must already be set.
            recordView.setText(listener.getDayText(dateString));
            dateView.setText("" + dayOfMonth);
            recordView.setTextColor(CalendarView.this.context.getResources().getColor(R.color.fontColorGreen));
            dateView.setTextColor(CalendarView.this.context.getResources().getColor(R.color.fontColorCurr));
            //if it is not in current month, change color
            if (monthOffset != 0) {
                recordView.setTextColor(CalendarView.this.context.getResources().getColor(R.color.fontColorNotCurr));
                dateView.setTextColor(CalendarView.this.context.getResources().getColor(R.color.fontColorNotCurr));
                dayLinear.setBackgroundColor(CalendarView.this.context.getResources().getColor(R.color.bgNotCurrentMonth));
            }

            // Checked after the out-of-month styling so today's background wins; the weekend check
            // then changes only the date text colour.
            if (dateString.equals(today)) {
                dayLinear.setBackgroundColor(CalendarView.this.context.getResources().getColor(R.color.bgCurrent));
            }
            //if it is weekend, change color to red
            if (DateUtil.isWeekend(dateString)) {
                dateView.setTextColor(CalendarView.this.context.getResources().getColor(R.color.fontColorRed));
            }

            // A second tap on the same cell reports onDayReselected; a tap on another cell swaps
            // its record area for the add-record view, reports onDaySelected and restores the
            // previously selected cell.
            dayView.setOnClickListener(new View.OnClickListener() {
                final String clickedDate = dateString;

                public void onClick(View v) {
                    selectedDate = clickedDate;
                    if (selectedView == dayView) {
                        listener.onDayReselected(selectedDate);
                    } else {
                        dayLinear.setVisibility(INVISIBLE);
                        addRecordView.setVisibility(VISIBLE);
                        listener.onDaySelected(selectedDate);
                        if (selectedView != null) {
                            selectedView.findViewById(R.id.dayview_linear).setVisibility(VISIBLE);
                            selectedView.findViewById(R.id.dayview_addrecord).setVisibility(INVISIBLE);
                        }
                    }
                    // Set after the comparison so the next tap can tell a repeat from a new
                    // choice.
                    selectedView = dayView;
                }
            });
            // Replaying the click for the stored date marks the same cell after a rebuild; it also
            // calls onDaySelected again.
            if (dateString.equals(selectedDate)) {
                dayView.performClick();
            }

            return dayView;
        }
    }

    /**
     * Set listener for calendar
     *
     * @param listener listener
     */
    public void setCalendarListener(CalendarListener listener) {
        // Call before the view is first laid out, since building cells and handling clicks use the
        // listener without a null check.
        this.listener = listener;
    }


    /**
     * This interface is daily calendar listener.
     *
     */
    public interface CalendarListener {
        /**
         * Call back when selected
         *
         * @param date current date from return value
         */
        void onDaySelected(String date);

        /**
         * Call back when reselected.
         *
         * @param date current date from return value
         */
        void onDayReselected(String date);

        /**
         * Get text of certain day.
         *
         * @param date current date from return value
         * @return text
         */
        String getDayText(String date);

    }
}
