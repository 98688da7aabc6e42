/*
 * Month grid widget: one month shown as seven columns of day cells, padded with the tail of the
 * previous month and the start of the next, with taps reported to a listener. The constructor
 * reads the first-weekday preference and today's year and month, and onSizeChanged builds the grid
 * once and works out its row count. The adapter then derives each cell's date from counters it
 * advances on every getView call. The listener must be set before the grid first binds, because
 * every cell asks it for its day text; year and month survive recreation through CalendarState.
 */
package com.dormevo.ui.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.CalendarDateUtils;
import util.CurrentDate;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;

import java.util.Calendar;

public class CalendarView extends LinearLayout {

	public Context context;
    public Resources mResources;
    public int mViewWidth = 0;
    public GridView mGridView;
    public int mFirstDay;
    public int mWeekCount = 5;
    public int mCurrentYear = 0;
    /**
     * Stored one higher than the value Calendar.MONTH takes: onSizeChanged subtracts 1 and the
     * adapter subtracts 2 to reach the previous month.
     */
    public int mCurrentMonth = 0;
    public int mCurrentDays = 0;
    /**
     * Uses Calendar.DAY_OF_WEEK numbering, as it is compared with mFirstDay; the default "1" puts
     * Sunday in the first column.
     */
    public int mFirstDayOfWeek = 0;

	public CalendarViewListener mCalendarListener;
	public String mCurrDate;

	/**
	 * getDayText supplies each cell's secondary line, onDateSelected fires when a different cell
	 * is tapped, and onSelectedDateClicked fires when the already selected cell is tapped again.
	 */
	public interface CalendarViewListener {
        String getDayText(String date);
        void onDateSelected(String date);
        void onSelectedDateClicked(String date);
	}


	public class CalendarViewAdapter extends BaseAdapter {
		public View mPrevious;
		/**
		 * mDay, mPreviousDays, mInNextMonth and mMonthIndex form a cursor shared across getView
		 * calls: mMonthIndex is -1, 0 or 1 for previous, displayed or next month, and mInNextMonth
		 * stays 0 while still in the previous month's tail.
		 */
		public int mDay = 0;
		public int mPreviousDays = 0;
        public int mInNextMonth = 0;
        public int mMonthIndex = 0;

        public final String mToday = CurrentDate.getToday();
        public final LayoutInflater mInflater;

		public CalendarViewAdapter() {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mWeekCount * 7;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Dates come from the shared cursor, so cells are correct only when getView runs in
		 * ascending order from position 0, which is where the cursor is reset.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				if (mFirstDay == mFirstDayOfWeek) {
					mDay = 1;
                    mInNextMonth = 1;
                    mMonthIndex = 0;
						} else {
                    Calendar c_temp = Calendar.getInstance();
                    c_temp.set(Calendar.YEAR, mCurrentYear);
                    // For January this sets MONTH to -1, which the lenient Calendar rolls back to
                    // December of the year before.
                    c_temp.set(Calendar.MONTH, mCurrentMonth - 2);
                    c_temp.set(Calendar.DATE, 1);
                    mPreviousDays = c_temp.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mInNextMonth = 0;

					if (mFirstDayOfWeek < mFirstDay) {
						// Example: Sunday first (1) and a month starting Wednesday (4) give a
						// three-day gap, so with a 30-day previous month the first cell shows 30 -
						// 3 + 1 = 28.
						mDay = mPreviousDays - (mFirstDay -  mFirstDayOfWeek) + 1;
					} else {
						// Here the gap wraps around the week: Monday first (2) and a month
						// starting Sunday (1) give 7 - 2 + 1 = 6 leading days.
						mDay = mPreviousDays - (7 - mFirstDayOfWeek + mFirstDay) + 1;
					}
                    mMonthIndex = -1;
				}
			} else {
				if (mInNextMonth == 0) {
					if (mDay < mPreviousDays) {
						mDay++;
					} else {
						mDay = 1;
                        mInNextMonth = 1;
                        mMonthIndex = 0;
					}
				} else {
					// After the displayed month's last day the count restarts at 1, with
					// mMonthIndex 1 marking next-month padding.
					if (mDay < mCurrentDays) {
						mDay++;
					} else {
						mDay = 1;
                        mMonthIndex = 1;
					}
				}
			}

            final String dateString = CalendarDateUtils.formatDate(mCurrentYear, mCurrentMonth + mMonthIndex, mDay);

            final View view = mInflater.inflate(LayoutRes.calendar_dayview, null);
            final FrameLayout frameLayout = (FrameLayout) view.findViewById(IdRes.dayview_frame);
            final LinearLayout linearLayout = (LinearLayout) view.findViewById(IdRes.dayview_linear);
            final TextView textInvoice = (TextView) view.findViewById(IdRes.dayview_addrecord);
            TextView textViewDay = (TextView) view.findViewById(IdRes.dayview_date);
            TextView textNum = (TextView) view.findViewById(IdRes.dayview_record1);

            textNum.setText(mCalendarListener.getDayText(dateString));
            textViewDay.setText(mDay + "");

            textNum.setTextColor(mResources.getColor(ColorRes.fontColorGray));
            textViewDay.setTextColor(mResources.getColor(ColorRes.fontColorCurr));

            // Grays out days belonging to the previous or following months
            if (mMonthIndex != 0) {
                textNum.setTextColor(mResources.getColor(ColorRes.fontColorNotCurr));
                textViewDay.setTextColor(mResources.getColor(ColorRes.fontColorNotCurr));
                linearLayout.setBackgroundColor(mResources.getColor(ColorRes.bgNotCurrentMonth));
            }

            if (dateString.equals(mToday)) {
                linearLayout.setBackgroundColor(mResources.getColor(ColorRes.bgCurrent));
            }

            if (CalendarDateUtils.isHoliday(dateString)) {
                textViewDay.setTextColor(mResources.getColor(ColorRes.fontColorRed));
            }

			view.setOnClickListener(new View.OnClickListener() {
                String date;
                {
                    date = dateString;
                }

				public void onClick(View v) {
					//record the selected date
                    mCurrDate  = date;
					// A tap on the already selected cell is reported as a repeat click; any other
					// tap moves the highlight from the previous cell to this one.
					if (mPrevious == view) {
                        //call the method back to parent
						mCalendarListener.onSelectedDateClicked(mCurrDate);
                    } else {
                        linearLayout.setVisibility(View.INVISIBLE);
						textInvoice.setVisibility(View.VISIBLE);

                        //call the method back to parent
						mCalendarListener.onDateSelected(mCurrDate);
						if (mPrevious != null) {
							mPrevious.findViewById(IdRes.dayview_linear).setVisibility(View.VISIBLE);
							mPrevious.findViewById(IdRes.dayview_addrecord).setVisibility(View.INVISIBLE);
						}
					}
					mPrevious = view;
				}
			});

            // Re-selects the remembered date whenever its cell is bound, which also fires
            // onDateSelected because the freshly inflated view is never mPrevious. mCurrDate is
            // null until the first tap, so nothing is selected automatically before that.
            if (dateString.equals(mCurrDate)) {
                view.performClick();
            }

			return view;
		}
	}

	/**
	 * A non-numeric prefFirstDayOfWeek value makes Integer.parseInt throw NumberFormatException
	 * out of this constructor.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        this.mResources = context.getResources();
        context.getResources();

		// get preferences
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// get the first date in the calendar
        mFirstDayOfWeek = Integer.parseInt(mSharedPrefs.getString("prefFirstDayOfWeek", "1"));

        // set date to today
        mCurrentMonth = CalendarDateUtils.getMonth(CurrentDate.getToday()) + 1;
        mCurrentYear = CalendarDateUtils.getYear(CurrentDate.getToday());
	}

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        CalendarState savedState = (CalendarState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // These values are read only when onSizeChanged first builds the grid, so a restore that
        // comes after that leaves the displayed month unchanged.
        mCurrentYear = savedState.mYear;
        mCurrentMonth = savedState.mMonth;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new CalendarState(superState, mCurrentYear, mCurrentMonth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewWidth = w;
        // The grid and row count are built on the first size change only; later size changes
        // update only mViewWidth.
        if (mGridView == null) {
            mGridView = new GridView(context);
            // get Calendar Instance
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, mCurrentYear);
            cal.set(Calendar.MONTH, mCurrentMonth - 1);
            cal.set(Calendar.DATE, 1);

            mFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            mCurrentDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (mFirstDay != mFirstDayOfWeek) {
                int startGapDays = 0;
                if (mFirstDayOfWeek < mFirstDay) {
                    startGapDays = mFirstDay - mFirstDayOfWeek;
                } else {
                    startGapDays = 7 - mFirstDayOfWeek + mFirstDay;
                }
                int total = mCurrentDays + startGapDays;
                // Rows must hold the leading gap plus the month's days: 31 days after a 5-day gap
                // is 36 cells, so 6 rows, while a month with no gap (at most 31 cells) fits in 5.
                if (total <= 35) {
                    mWeekCount = 5;
                } else {
                    mWeekCount = 6;
                }
            } else {
                mWeekCount = 5;
            }

            mGridView.setBackgroundColor(0xFFD0D0D2);
            // Seven columns share the width with six 2-pixel gaps, so a 712-pixel view gives (712
            // - 12) / 7 = 100 pixels per column.
            mGridView.setColumnWidth((mViewWidth - 12) / 7);
            mGridView.setNumColumns(7);
            mGridView.setHorizontalSpacing(2);
            mGridView.setVerticalSpacing(2);
            mGridView.setScrollbarFadingEnabled(true);
            mGridView.setAdapter(new CalendarViewAdapter());
            removeView(mGridView);
            addView(mGridView);
        }
    }

	// set the listener
	public void setCalendarListener(CalendarViewListener l) {
		mCalendarListener = l;
	}

	public static class CalendarState extends View.BaseSavedState {
		public final int mYear, mMonth;

        public CalendarState(Parcelable superState, int year, int month) {
            super(superState);
            mYear = year;
            mMonth = month;
        }

		/**
		 * Reads year then month, the order writeToParcel writes them; the two must stay in step.
		 */
		private CalendarState(Parcel in) {
			super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(mYear);
			dest.writeInt(mMonth);
		}

        public static final Parcelable.Creator<CalendarState> CREATOR = new Creator() {
			public CalendarState createFromParcel(Parcel in) {
				return new CalendarState(in);
			}

            @Override
            public Object[] newArray(int size) {
                return new CalendarState[size];
            }
        };
    }
}
