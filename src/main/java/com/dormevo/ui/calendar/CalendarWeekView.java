/*
 * Month grid widget with an extra leading column: each eight-cell row is a week label cell
 * followed by seven day cells, padded with days of the neighbouring months. The constructor reads
 * the first-weekday and start-date preferences, computes the row count for today's month and
 * attaches the adapter. The adapter derives dates from a cursor it advances on each getView call
 * and passes each cell's views to the listener through DayCellInfo for the host to fill in. Only
 * days of the displayed month respond to taps, and a tap on the already selected day is reported
 * separately, with quick repeats dropped. Year and month are saved in CalendarState, and the
 * layout is recomputed from them on restore.
 */
package com.dormevo.ui.calendar;

import logging.ErrorLogger;

import defaults.DefaultDateUtils;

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
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarWeekView extends LinearLayout {

	public Context context;
    public Resources mResources;
    public GridView mGridView;
    public int mFirstDay;
    public int mWeekCount = 5;

    public int mCurrentYear = 0;
    /**
     * Passed straight to Calendar.MONTH, so here it is zero-based (January is 0).
     */
    public int mCurrentMonth = 0;
    public int mCurrentDays = 0;
    public int mFirstDayOfWeek = 0;

	public CalendarWeekViewListener mCalendarListener;
	public String mCurrDate;

	/**
	 * onWeekViewBound receives each row's label cell and onDayViewBound each day cell. The
	 * listener must be set before the grid first binds, because every bound cell calls it.
	 */
	public interface CalendarWeekViewListener {

        void onDayViewBound(DayCellInfo dayView);

        void onWeekViewBound(DayCellInfo dayCellInfo);

        void onDateSelected(String date);

        void onSelectedDateClicked(String date);
	}

	public class WeekGridView extends GridView {

		public WeekGridView(Context context) {
			super(context);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measure at full content height so every row is shown
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 above is
			// the largest size it can carry; with AT_MOST the grid reports the height of all its
			// rows.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public class CalendarWeekViewAdapter extends BaseAdapter {
        public View mPrevious;
        public int mDay = 0;
		public int mPreviousDays = 0;
        public int mInNextMonth = 0;
        public int mMonthIndex = 0;

		public final LayoutInflater mInflater;

		public CalendarWeekViewAdapter() {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Eight cells per row, so a six-row month binds 48 cells.
			return mWeekCount * 8;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final View view = mInflater.inflate(LayoutRes.calendar_dayview, parent, false);
            final FrameLayout frameLayout = (FrameLayout) view.findViewById(IdRes.dayview_frame);
            final LinearLayout linearLayout = (LinearLayout) view.findViewById(IdRes.dayview_linear);
            final TextView textInvoice = (TextView) view.findViewById(IdRes.dayview_addrecord);
            TextView textDate = (TextView) view.findViewById(IdRes.dayview_date);
            TextView textTime = (TextView) view.findViewById(IdRes.dayview_record1);
            TextView textRate = (TextView) view.findViewById(IdRes.dayview_record2);
            View vHoliday = view.findViewById(IdRes.vHoliday);

			// Column 1 does not advance the cursor, so each row's label cell takes the date of
			// that row's first day cell. Position 0 sets the date, 1 reuses it, 2 to 7 advance it,
			// and position 8 advances to the next row's first day, which position 9 repeats.
			int index = position % 8;
            if (index != 1) {
			    if (position == 0) {
				    if (mFirstDay == mFirstDayOfWeek) {
					    mDay = 1;
                        mInNextMonth = 1;
                        mMonthIndex = 0;
						} else {
                        Calendar c_temp = Calendar.getInstance();
                        c_temp.set(Calendar.YEAR, mCurrentYear);
                        // Previous month as a zero-based Calendar.MONTH; January (0) gives -1,
                        // which the lenient Calendar treats as December of the previous year.
                        c_temp.set(Calendar.MONTH, mCurrentMonth - 1);
                        c_temp.set(Calendar.DATE, 1);

                        mPreviousDays = c_temp.getActualMaximum(Calendar.DAY_OF_MONTH);
                        mInNextMonth = 0;

					    if (mFirstDayOfWeek < mFirstDay) {
						    // Example: Sunday first (1) and a month starting Wednesday (4) leave
						    // three padding days, so after a 31-day month the first cell is 31 - 3
						    // + 1 = 29.
						    mDay = mPreviousDays - (mFirstDay -  mFirstDayOfWeek) + 1;
                        } else {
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
					    // After the displayed month's last day the count restarts at 1, and
					    // mMonthIndex 1 marks next-month padding.
					    if (mDay < mCurrentDays) {
						    mDay++;
                        } else {
						    mDay = 1;
                            mMonthIndex = 1;
                        }
                    }
                }
            }

            final String dateString = CalendarDateUtils.formatDate(mCurrentYear, mCurrentMonth + mMonthIndex, mDay);
			if (index == 0) {
                String weekStartDate = CalendarDateUtils.getWeekStartDate(dateString, mFirstDayOfWeek);
                String weekLabel;
                // A plain week number is used when the preferred start date falls on the first of
                // a month; otherwise the label comes from getWeekRange relative to prefStartDate.
                if (startsOnFirstDay) {
                    weekLabel = "" + CalendarDateUtils.getWeekNumber(weekStartDate, mFirstDayOfWeek);
                } else {
                    weekLabel = "" + CalendarDateUtils.getWeekRange(weekStartDate, prefStartDate, mFirstDayOfWeek);
                }
				textDate.setText(weekLabel);
                linearLayout.setBackgroundColor(mResources.getColor(ColorRes.week_background));
                // The label cell's DayCellInfo also carries weekStartDate, which day cells do not
                // get.
                DayCellInfo dayCellInfo = new DayCellInfo(dateString, weekStartDate, textTime, textRate, vHoliday);
                mCalendarListener.onWeekViewBound(dayCellInfo);
            } else {
				textDate.setText(mDay + "");
                textDate.setBackgroundResource(ColorRes.transparent);
                DayCellInfo dayCellInfo = new DayCellInfo(dateString, textTime, textRate, vHoliday);
                mCalendarListener.onDayViewBound(dayCellInfo);
                // Padding days of neighbouring months are grayed and get no click listener, so
                // they can be neither tapped nor auto-selected.
                if (mMonthIndex != 0) {
                    textTime.setTextColor(mResources.getColor(ColorRes.fontColorNotCurr));
                    textRate.setTextColor(mResources.getColor(ColorRes.fontColorNotCurr));
                    textDate.setTextColor(mResources.getColor(ColorRes.fontColorNotCurr));
                } else {
                    if (dateString.equals(today)) {
                        textDate.setBackgroundResource(DrawableRes.circle_today);
                        textDate.setTextColor(mResources.getColor(ColorRes.today_text));
                    }

                    if (CalendarDateUtils.isHoliday(dateString)) {
                        textDate.setTextColor(mResources.getColor(ColorRes.holidayColor));
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        long lastClickTime = 0;

                        public void onClick(View v) {
							//record the selected date
                            mCurrDate  = dateString;
                            // A repeat tap on the selected cell within 700 ms of the previous
                            // repeat tap is dropped. lastClickTime starts at 0 and is set only
                            // here, so after selecting a cell the next tap is reported and a
                            // further tap within 700 ms is ignored.
                            if (mPrevious == view) {
                                boolean isDoubleClick = false;
                                long currentTimeMillis = System.currentTimeMillis();
                                if (currentTimeMillis - lastClickTime < 700) {
                                    isDoubleClick = true;
                                }
                                lastClickTime = System.currentTimeMillis();
                                if (isDoubleClick) {
                                    return;
                                }
                                //call the method back to parent
                                mCalendarListener.onSelectedDateClicked(mCurrDate);
                            } else {
                                // A new selection hides this cell's normal content and shows the
                                // add-record view, then restores the previous cell's content.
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

                    // mCurrDate starts as today, so today's cell selects itself when bound and
                    // fires onDateSelected during binding; after a tap it follows the tapped date.
                    if (dateString.equals(mCurrDate)) {
                        view.performClick();
                    }
                }
            }
            return view;
        }
    }

	/**
	 * True when the preferred start date is day 1 of a month; it selects the week-number label
	 * style.
	 */
	public boolean startsOnFirstDay;
    public String prefStartDate;
    /**
     * Captured once in the constructor and compared with each cell's date to mark today.
     */
    public String today;


    /**
     * A non-numeric prefFirstDayOfWeek value makes Integer.parseInt throw out of this constructor.
     */
    public CalendarWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        this.mResources = context.getResources();
        context.getResources();

		// get preferences
        SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(context);
		// get the first date in the calendar
		mFirstDayOfWeek = Integer.parseInt(prefs.getString("prefFirstDayOfWeek", "1"));
		String prefFirstDate = prefs.getString("prefStartYear", DefaultDateUtils.getDefaultValues(1, 0)[0]);

        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// The stored start date is parsed as yyyy-MM-dd. If parsing fails, the error is logged
			// and calendar keeps the current time, so startsOnFirstDay then reflects today's day
			// of month.
			calendar.setTime(simpleformat.parse(prefFirstDate));
		} catch (Exception e) {
            ErrorLogger.logError(e);
		}
        startsOnFirstDay = (calendar.get(Calendar.DATE) == 1);
        // Same key and default as prefFirstDate, so this holds the unparsed start date string.
        prefStartDate = prefs.getString("prefStartYear", DefaultDateUtils.getDefaultValues(1, 0)[0]);

        //record today in order to display a special color
        today = CurrentDate.getToday();
        //Record the date that selected
        mCurrDate  = today;

        // set date to today
        mCurrentMonth = CalendarDateUtils.getMonth(CurrentDate.getToday());
        mCurrentYear = CalendarDateUtils.getYear(CurrentDate.getToday());
        // get Calendar Instance
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mCurrentYear);
        cal.set(Calendar.MONTH, mCurrentMonth);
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
            // Example: Sunday first and a 31-day month starting Saturday (7) leave a 6-day gap,
            // and 37 cells exceed 35, so 6 rows.
            if (total <= 35) {
                mWeekCount = 5;
            } else {
                mWeekCount = 6;
            }
        } else {
            mWeekCount = 5;
        }
        // The grid is built in the constructor, so getCount already sees the mWeekCount computed
        // above.
        mGridView = new WeekGridView(this.context);
        mGridView.setColumnWidth(LayoutParams.FILL_PARENT);
        mGridView.setNumColumns(8);
        mGridView.setHorizontalSpacing(1);
        mGridView.setVerticalSpacing(1);
        mGridView.setScrollbarFadingEnabled(true);
		removeAllViews();
		addView(mGridView);
        mGridView.setAdapter(new CalendarWeekViewAdapter());
	}

    /**
     * Only the year and month fields are restored. mFirstDay, mCurrentDays and mWeekCount are
     * recomputed from them.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        CalendarState savedState = (CalendarState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        mCurrentYear = savedState.mYear;
        mCurrentMonth = savedState.mMonth;
        recomputeMonthLayout();
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Same arithmetic as the constructor; mFirstDayOfWeek keeps its constructor value because
     * preferences are not read again.
     */
    private void recomputeMonthLayout() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mCurrentYear);
        cal.set(Calendar.MONTH, mCurrentMonth);
        cal.set(Calendar.DATE, 1);
        mFirstDay = cal.get(Calendar.DAY_OF_WEEK);
        mCurrentDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int startGapDays = 0;
        if (mFirstDay != mFirstDayOfWeek) {
            startGapDays = (mFirstDayOfWeek < mFirstDay) ? mFirstDay - mFirstDayOfWeek : 7 - mFirstDayOfWeek + mFirstDay;
        }
        mWeekCount = (mCurrentDays + startGapDays <= 35) ? 5 : 6;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new CalendarState(superState, mCurrentYear, mCurrentMonth);
    }

	// set the listener
	public void setCalendarListener(CalendarWeekViewListener l) {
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
		 * Reads year then month, the order writeToParcel writes them.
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
