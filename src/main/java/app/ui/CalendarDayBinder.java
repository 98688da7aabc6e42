/*
 * Fills one day cell of the month calendar. Each call inflates a fresh cell into the holder's
 * vertical container, then reads that date's readings from the fragment's readingsByDate map and
 * its reminder status from the map given to the constructor. When the day has readings, the cell
 * gets the highest reading's systolic and diastolic values, a two-color icon, the entry count, an
 * optional medication icon and at most one icon per other measurement type. The fragment's
 * calendarFilter decides which of these sections show. A reminder status then appends one more
 * icon to the holder's horizontal container.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.bloodpressure.TwoColorIconView;
import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;
import calendar.month.MonthCalendarView;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps no per-cell state between calls, and each bindDay call only adds views to the holder's
 * containers and never removes any.
 */
public final class CalendarDayBinder implements MonthCalendarView.DayCellBinder {

    public final CalendarMonthFragment fragment;
    /**
     * Reminder status keyed by ISO date: 1 gives the completed icon, 2 missed and 3 scheduled. Any
     * other non-null value still adds an icon view but sets no image on it here.
     */
    public final HashMap<String, Integer> profileStatus;

    public CalendarDayBinder(CalendarMonthFragment monthFragment,
                             HashMap<String, Integer> reminderStatus) {
        this.fragment = monthFragment;
        profileStatus = reminderStatus;
    }

    @Override
    public void bindDay(MonthCalendarView.DayViewHolder holder, String isoDate) {
        final ViewGroup containerVertical = holder.dataVertical;
        final ViewGroup containerHorizontal = holder.dataContainer;
        // Passing the vertical container as parent with attachToRoot false gives the cell that
        // parent's layout params, and the explicit addView below then attaches it.
        View dayCellView =
                fragment.inflater.inflate(
                        R.layout.adapter_calendar_dayview,
                        containerVertical, false);
        containerVertical.addView(dayCellView);

        // Both lookups return null when the date has no entry, and each null case is handled
        // separately below.
        Integer profStatus = profileStatus.get(isoDate);
        List<Tranx> dayRecords = fragment.readingsByDate.get(isoDate);
        LinearLayout iconLinearLayout =
                dayCellView.findViewById(R.id.layoutIcon);
        // The icon row is hidden by default and is made visible only when the day has at least one
        // reading.
        iconLinearLayout.setVisibility(View.INVISIBLE);
        LinearLayout maxLayout = dayCellView.findViewById(R.id.layoutMax);
        TextView tvMaxSys = dayCellView.findViewById(R.id.tvMaxSys);
        TextView tvMaxDia = dayCellView.findViewById(R.id.tvMaxDia);
        LinearLayout readingLayout =
                dayCellView.findViewById(R.id.layoutReading);
        TextView tvReadingNum = dayCellView.findViewById(R.id.tvReadingNum);
        TextView tvReadingLabel = dayCellView.findViewById(R.id.tvReadingLabel);
        // The max and count sections follow the filter switches here, but the no-readings branch
        // at the end overrides the max section's visibility again.
        if (fragment.calendarFilter.isMaxBloodPressure()) {
            maxLayout.setVisibility(View.VISIBLE);
        } else {
            maxLayout.setVisibility(View.GONE);
        }
        if (fragment.calendarFilter.isReadingCount()) {
            readingLayout.setVisibility(View.VISIBLE);
        } else {
            readingLayout.setVisibility(View.GONE);
        }
        if (dayRecords != null && dayRecords.size() > 0) {
            // Folds the readings through pickHigherReading, passing the best so far as the second
            // argument, which is null on the first pass. The non-empty check above guarantees at
            // least one call, and the surviving reading drives both the max texts and the icon
            // colors.
            Tranx maxRecord = null;
            for (Tranx reading : dayRecords) {
                maxRecord = BpHelper.pickHigherReading(reading, maxRecord);
            }
            iconLinearLayout.setVisibility(View.VISIBLE);
            tvMaxSys.setText(
                    TextNumberUtils.formatWithGrouping(maxRecord.getSys(), 2));
            tvMaxDia.setText(
                    TextNumberUtils.formatWithGrouping(maxRecord.getDia(), 2));

            // Each color comes from the tranx settings for that reading's value and is then
            // blended according to the fragment's dark-theme flag, so the same reading can render
            // differently in light and dark themes.
            int sysColor = ColorUtil.getBlendedColor(
                    fragment.tranxSettings.getSystolicColor(
                            maxRecord.getSys()),
                    fragment.darkTheme);
            int diaColor = ColorUtil.getBlendedColor(
                    fragment.tranxSettings.getDiastolicColor(
                            maxRecord.getDia()),
                    fragment.darkTheme);
            TwoColorIconView primaryIcon = new TwoColorIconView(
                    fragment.activity,
                    sysColor, diaColor);
            // The icon is square, with both sides taken from one dimension resource converted to
            // pixels.
            int size = fragment.getResources()
                    .getDimensionPixelSize(R.dimen.day_cell_primary_icon);
            primaryIcon.setLayoutParams(
                    new LinearLayout.LayoutParams(size, size));
            iconLinearLayout.addView(primaryIcon);

            tvReadingNum.setText("" + dayRecords.size());
            // Picks the singular or plural label: one reading gives lbEntry, two or more give
            // lbEntries.
            if (dayRecords.size() > 1) {
                tvReadingLabel.setText(R.string.lbEntries);
            } else {
                tvReadingLabel.setText(R.string.lbEntry);
            }

            // The medication icon goes to the horizontal container, ahead of any reminder icon
            // added later. Its image depends on the record chosen by pickMostTakenRecord: medTaken
            // 0 means unknown, 1 not taken, and 2 is split by the last snapshot type (2 confirmed,
            // 1 auto, otherwise not found). Any other medTaken value adds the view without setting
            // an image here.
            if (!fragment.profileSettings.isMedicationContextDisabled()) {
                Tranx mostTakenRecord =
                        BpHelper.pickMostTakenRecord(dayRecords);
                AppCompatImageView smallIcon2 = (AppCompatImageView)
                        fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_icon,
                                containerHorizontal, false);
                switch (mostTakenRecord.getMedTaken()) {
                    case 0:
                        smallIcon2.setImageResource(R.drawable.ic_pill_unknown_24);
                        break;
                    case 1:
                        smallIcon2.setImageResource(R.drawable.ic_pill_not_taken_24);
                        break;
                    case 2:
                        if (mostTakenRecord.getLastMedSnapshotType() == 2) {
                            smallIcon2.setImageResource(R.drawable.ic_pill_confirmed_24);
                        } else if (mostTakenRecord.getLastMedSnapshotType() == 1) {
                            smallIcon2.setImageResource(R.drawable.ic_pill_auto_24);
                        } else {
                            smallIcon2.setImageResource(R.drawable.ic_pill_not_found_24);
                        }
                        break;
                }
                containerHorizontal.addView(smallIcon2);
            }

            // Each loop below scans the day's readings and stops at the first one whose value is
            // non-zero, so each measurement type gets at most one icon. For example, three
            // readings of which two carry a weight still give a single weight icon. A value of
            // exactly zero counts as absent. Icons are inflated against the horizontal container
            // for layout params but are added to the flexbox, in the order weight, glucose,
            // oxygen, temperature, FEV1, HRV, note.
            if (fragment.calendarFilter.isOtherMeasurement()) {
                FlexboxLayout flexboxLayout =
                        dayCellView.findViewById(R.id.flexboxOtherIcon);
                for (Tranx reading : dayRecords) {
                    if (reading.getWeight() != 0.0F) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_weight_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }
                for (Tranx reading : dayRecords) {
                    if (reading.getGlucose() != 0.0F) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_glucose_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }

                for (Tranx reading : dayRecords) {
                    if (reading.getOxygen() != 0) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_oxygen_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }


                for (Tranx reading : dayRecords) {
                    if (reading.getTemperature() != 0.0F) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_temperature_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }


                for (Tranx reading : dayRecords) {
                    if (reading.getFev1() != 0.0F) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_fev1_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }

                for (Tranx reading : dayRecords) {
                    if (reading.getHrv() != 0) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_hrv_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }

                // A null note and an empty note both count as no note, because TextUtils.isEmpty
                // is true for either.
                for (Tranx reading : dayRecords) {
                    if (!TextUtils.isEmpty(reading.getNote())) {
                        View viewTrans3rd = fragment.inflater.inflate(
                                R.layout.adapter_calendar_dayview_third_icon,
                                containerHorizontal, false);
                        AppCompatImageView smallIcon3 =
                                viewTrans3rd.findViewById(R.id.ivIcon);
                        smallIcon3.setImageResource(R.drawable.ic_tab_event_note_24);
                        flexboxLayout.addView(viewTrans3rd);
                        break;
                    }
                }
            }

        } else {
            // On a day without readings, the max section becomes INVISIBLE whatever the filter
            // chose above, so it still takes up its space in the cell.
            maxLayout.setVisibility(View.INVISIBLE);
        }
        // Runs whether or not the day has readings, so a reminder-only day still gets its status
        // icon.
        if (profStatus != null) {
            AppCompatImageView smallIcon =
                    (AppCompatImageView) fragment.inflater
                            .inflate(R.layout.adapter_calendar_dayview_icon,
                                    containerHorizontal, false);
            if (profStatus == 1) {
                smallIcon.setImageResource(R.drawable.ic_reminder_status_completed);
            } else if (profStatus == 2) {
                smallIcon.setImageResource(R.drawable.ic_reminder_status_missed);
            } else if (profStatus == 3) {
                smallIcon.setImageResource(R.drawable.ic_reminder_status_scheduled);
            }
            containerHorizontal.addView(smallIcon);
        }

    }
}
