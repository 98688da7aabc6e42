package app.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import calendar.month.MonthCalendarView;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.lite.renbebex.R;

import java.util.List;

/**
 * Draws the medication marker in each month-calendar day cell, based on the fragment's
 * intakesByDate map.
 */
public final class MedicationDayViewAdder implements MonthCalendarView.DayCellBinder {

    public final CalendarMedicationFragment fragment;

    public MedicationDayViewAdder(CalendarMedicationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Adds the medication marker to a day cell; the marker is visible when the day has intakes.
     *
     * @param holder   a reference to the ViewHolder for the cell
     * @param dateTime the datetime for the cell being rendered
     */
    @Override
    public void bindDay(MonthCalendarView.DayViewHolder holder, String dateTime) {
        // Each call inflates a new marker and appends it to the cell's dataVertical container.
        View view = fragment.inflater.inflate(R.layout.adapter_calendar_dayview_medication, holder.dataVertical, false);
        holder.dataVertical.addView(view);

        // The lookup key is the cell's dateTime string, so it must be in the same format as the
        // keys of intakesByDate. The map itself must be non-null.
        List<MedicationIntake> intakes = fragment.intakesByDate.get(dateTime);
        AppCompatImageView imageView = view.findViewById(R.id.ivIcon);
        if (intakes != null && intakes.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so days with and without intakes stay aligned.
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
