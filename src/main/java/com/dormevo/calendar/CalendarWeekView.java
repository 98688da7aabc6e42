/*
 * Shows a month as a grid of eight columns, where column 0 of each row is a week cell summarising
 * that row and columns 1 to 7 are the days. Here month is used directly as the Calendar month
 * index and can be paged with previousMonth and nextMonth, each of which recomputes the row count,
 * installs a fresh DayAdapter and tells the listener the first day of the new month. DayAdapter
 * walks the dates with a running counter and skips the advance in column 1, so the week cell and
 * the row's first day share a date. Only days of the displayed month are clickable, and
 * setSelectedDate rebuilds the grid so the stored date is selected again.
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
 */
public class CalendarWeekView extends LinearLayout {

    /**
     * 5 or 6, from computeWeekRows; getCount multiplies it by the eight columns.
     */
    private int weekRows = 5;
    private final int daysPerWeek = 7;
    /**
     * Passed straight to Calendar.MONTH, so 0 is January and previousMonth and nextMonth wrap
     * between 0 and 11.
     */
    private int month = 0;
    private int year = 0;
    private int daysInMonth = 0;
    private Context context;
    private int firstWeekday = 0;
    private WeekCalendarListener listener;
    private GridView gridView;

    private int firstDayOfWeek;
    /**
     * Date to show as selected; setSelectedDate and cell clicks both write it.
     */
    private String selectedDate;
    private int width = 0;


    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        firstDayOfWeek = new PreferenceUtil(context).getFirstDayOfWeek();
        this.month = DateUtil.getMonth(DateUtil.getToday());
        this.year = DateUtil.getYear(DateUtil.getToday());
    }

    /**
     * Steps back one month, rolling from January (0) into December of the previous year.
     * computeWeekRows runs before the new adapter so getCount and the cell counters see the new
     * month, and the new adapter forgets the selected cell. gridView and listener must both exist,
     * so call only after the first layout and setCalendarListener.
     */
    public void previousMonth() {
        if (month == 0) {
            month = 11;
            year--;
        } else {
            month -= 1;
        }
        computeWeekRows();
        DayAdapter adapter = new DayAdapter();
        gridView.setAdapter(adapter);
        listener.onDayReselected(DateUtil.toDateString(year, month, 1));
    }

    /**
     * Mirror of previousMonth: December (11) rolls into January of the next year, then the grid is
     * rebuilt and the listener receives the 1st of the new month.
     */
    public void nextMonth() {
        if (month == 11) {
            month = 0;
            year++;
        } else {
            month += 1;
        }
        computeWeekRows();
        DayAdapter adapter = new DayAdapter();
        gridView.setAdapter(adapter);
        listener.onDayReselected(DateUtil.toDateString(year, month, 1));
    }

    /**
     * Stores the date and, when the grid exists, swaps in a new adapter so the matching day clicks
     * itself during binding; before the first layout the date waits until onSizeChanged builds the
     * grid.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        if (gridView != null) {
            DayAdapter adapter = new DayAdapter();
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saves year and month only; the selected date is not kept.
        return new CalendarState(superState, year, month);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring does not rebuild the grid, so the restored values reach the screen only when a
        // grid is next built.
        CalendarState ss = (CalendarState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        year = ss.getYear();
        month = ss.getMonth();
    }

    /**
     * Same Parcel layout as CalendarView.CalendarState: superclass state, then year, then month.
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
         * Must read in the same order writeToParcel writes.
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
         * Static CREATOR that Android uses to rebuild the state from a Parcel.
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
            super.writeToParcel(dest, flags);
            dest.writeInt(this.year);
            dest.writeInt(this.month);
        }
    }


    /**
     * Same row-count rule as CalendarView, with month given to Calendar unchanged. Example: a
     * 28-day February starting Monday (2) with Sunday-first weeks (1) needs 1 + 28 = 29 cells, so
     * 5 rows.
     */
    private void computeWeekRows() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (firstWeekday != firstDayOfWeek) {
            int dd;
            if (firstDayOfWeek < firstWeekday) {
                dd = daysInMonth + (firstWeekday - firstDayOfWeek);
            } else {
                dd = daysInMonth + (7 - firstDayOfWeek) + firstWeekday;
            }
            weekRows = (dd <= 35) ? 5 : 6;
        } else {
            weekRows = 5;
        }

    }

    /**
     * Creates the grid on the first size change only, using WeekGridView so that every row is
     * measured.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.width = width;
        if (gridView == null) {
            gridView = new WeekGridView(context);
            // Must run before the adapter so the row count, first weekday and month length are
            // ready.
            computeWeekRows();
            gridView.setBackgroundColor(0xffd0d0d2);
            int columnWidth = (this.width - 12) / daysPerWeek;
            gridView.setColumnWidth(columnWidth);
            // The extra column holds the week cell at the start of every row.
            gridView.setNumColumns(daysPerWeek + 1);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setScrollbarFadingEnabled(true);
            DayAdapter adapter = new DayAdapter();
            gridView.setAdapter(adapter);
            removeView(gridView);
            addView(gridView);
        }
    }

    /**
     * Same ordered-counter scheme as CalendarView.DayAdapter, but the counter moves only through
     * computeCell, which column 1 skips. Example: position 0 shows date D in the week cell,
     * position 1 shows D again as the first day, positions 2 to 7 show D+1 to D+6, and position 8
     * advances to D+7 for the next week cell.
     */
    public class DayAdapter extends BaseAdapter {

        private int daysInPrevMonth = 0;
        private int dayOfMonth = 0;
        private int inCurrentMonth = 0;
        private int monthOffset = 0;
        private final String today = DateUtil.getToday();
        private final LayoutInflater inflater;
        private View selectedView;

        public DayAdapter() {
            super();
            this.inflater = LayoutInflater.from(CalendarWeekView.this.context);
        }

        /**
         * Eight cells per row, so 5 rows give 40 positions and 6 rows give 48.
         */
        @Override
        public int getCount() {
            // Length
            return (weekRows * (daysPerWeek + 1));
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
            // A new cell is inflated every time; convertView is ignored.
            final View dayView = inflater.inflate(R.layout.calendar_dayview, null);

            FrameLayout frame = (FrameLayout) dayView.findViewById(R.id.dayview_frame);
            final LinearLayout dayLinear = (LinearLayout) dayView.findViewById(R.id.dayview_linear);
            final TextView addRecordView = (TextView) dayView.findViewById(R.id.dayview_addrecord);
            TextView dateView = (TextView) dayView.findViewById(R.id.dayview_date);
            TextView recordView = (TextView) dayView.findViewById(R.id.dayview_record);

            // Column within the eight-wide row: 0 is the week cell, 1 to 7 are the days.
            int column = position % 8;

            // the week cell and the first day cell of a row share the same date
            if (column != 1) {
                computeCell(position);
            }
            final String dateString = DateUtil.toDateString(year, month + monthOffset, dayOfMonth);
            if (column == 0) {
                // The week runs from this row's first date to six days later, and the listener
                // builds the title from both ends.
                String endDay = DateUtil.addDays(dateString, 6);
                Log.i("CalendarView", "endDay:" + endDay);
                recordView.setText(listener.getWeekTitle(dateString, endDay));
                // The week number comes from the row's last day and is shown one lower whenever
                // the preferred first day is not 1.
                int weekNumber = DateUtil.getWeekOfYear(endDay);
                Log.i("CalendarView", "weekNumber:" + weekNumber);

                dateView.setText("" + (firstDayOfWeek != 1 ? weekNumber - 1 : weekNumber));
                recordView.setTextColor(context.getResources().getColor(R.color.fontColorGreen));
                dateView.setTextColor(context.getResources().getColor(R.color.fontColorCurr));
            } else {
                recordView.setText(listener.getDayText(dateString));
                dateView.setText("" + dayOfMonth);

                recordView.setTextColor(context.getResources().getColor(R.color.fontColorGreen));
                dateView.setTextColor(context.getResources().getColor(R.color.fontColorCurr));
                // Cells outside the displayed month get muted colours and no click listener, so
                // they can never be selected or highlighted as today.
                if (monthOffset != 0) {
                    recordView.setTextColor(context.getResources().getColor(R.color.fontColorNotCurr));
                    dateView.setTextColor(context.getResources().getColor(R.color.fontColorNotCurr));
                    dayLinear.setBackgroundColor(context.getResources().getColor(R.color.bgNotCurrentMonth));
                } else {
                    // A repeat tap reports onWeekReselected; a new tap shows the add-record view,
                    // reports onDaySelected and restores the previously selected cell.
                    dayView.setOnClickListener(new View.OnClickListener() {
                        final String clickedDate = dateString;

                        public void onClick(View v) {
                            selectedDate = clickedDate;
                            if (selectedView == dayView) {
                                listener.onWeekReselected(selectedDate);
                            } else {
                                dayLinear.setVisibility(INVISIBLE);
                                addRecordView.setVisibility(VISIBLE);
                                listener.onDaySelected(selectedDate);
                                if (selectedView != null) {
                                    selectedView.findViewById(R.id.dayview_linear).setVisibility(VISIBLE);
                                    selectedView.findViewById(R.id.dayview_addrecord).setVisibility(INVISIBLE);
                                }
                            }
                            selectedView = dayView;
                        }
                    });
                    // Replaying the click on a matching date restores the selection after any
                    // adapter rebuild, and also calls onDaySelected again.
                    if (dateString.equals(selectedDate)) {
                        dayView.performClick();
                    }
                    if (dateString.equals(today)) {
                        dayLinear.setBackgroundColor(context.getResources().getColor(R.color.bgCurrent));
                    }

                    //if it is weekend, change color to red
                    if (DateUtil.isWeekend(dateString)) {
                        dateView.setTextColor(context.getResources().getColor(R.color.fontColorRed));
                    }
                }
            }
            return dayView;
        }

        /**
         * Advances the shared counters by one day, or resets them at position 0. The previous
         * month is Calendar index month - 1, which lenient Calendar maps from -1 to December of
         * the year before.
         */
        private void computeCell(int position) {
            if (position == 0) {
                if (firstWeekday != firstDayOfWeek) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);

                    daysInPrevMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // One less than the leading cell count because the first cell shows dayOfMonth
                    // itself. Example: Monday-first weeks (2) and a month starting Sunday (1) take
                    // the else branch, 7 - 2 + 1 - 1 = 5, so a 31-day previous month starts the
                    // row at 26 and fills six cells up to 31.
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
                    // After the month's end the counter restarts at 1 with monthOffset 1; at most
                    // 7 trailing days follow, so it does not reach daysInMonth again.
                    dayOfMonth = 1;
                    monthOffset = 1;
                }
            }
        }

    }

    /**
     * GridView that measures its full content height rather than the height its parent offers.
     */
    public class WeekGridView extends GridView {

        public WeekGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An AT_MOST spec with this very large size, Integer.MAX_VALUE >> 2, which fits the
            // MeasureSpec size bits, lets GridView add up the heights of all rows instead of
            // stopping at the parent's limit.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Set listener for calendar
     *
     * @param listener listener
     */
    public void setCalendarListener(WeekCalendarListener listener) {
        // Call before the first layout and before paging; cells and month changes use the listener
        // without a null check.
        this.listener = listener;
    }


    /**
     * This interface is weekly calendar listener.
     */
    public interface WeekCalendarListener {
        /**
         * Call back when selected
         *
         * @param date current date from return value
         */
        void onDaySelected(String date);

        /**
         * Call back when the displayed month changes.
         *
         * @param date first day of the displayed month
         */
        void onDayReselected(String date);

        /**
         * Get text of certain day.
         *
         * @param date current date from return value
         * @return text
         */
        String getDayText(String date);

        /**
         * Get text of a week.
         *
         * @param startDay first day of the week
         * @param endDay   last day of the week
         * @return text
         */
        String getWeekTitle(String startDay, String endDay);

        /**
         * Call back when reselected.
         *
         * @param date current date from return value
         */
        void onWeekReselected(String date);
    }
}
