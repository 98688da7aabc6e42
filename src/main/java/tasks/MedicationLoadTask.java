package tasks;

import app.ui.CalendarMedicationFragment;
import app.ui.MedicationDayViewAdder;

import com.dormevo.renbebex.bean.MedicationIntake;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads a medication calendar page: the profile's intakes within the page's month, grouped by
 * date, then (on the UI thread) redraws the day markers and the selected day's sheet. Kind 1 is
 * the only one the app posts.
 */
public final class MedicationLoadTask implements Runnable {
    public final int kind;
    public final CalendarMedicationFragment fragment;

    public MedicationLoadTask(int kind, CalendarMedicationFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final CalendarMedicationFragment f = fragment;
        final HashMap<String, List<MedicationIntake>> byDate = new HashMap<>();
        // Filtered here rather than in SQL, so no values are put into the query text.
        for (MedicationIntake intake : f.presenter.queryIntakes(null, "recordDate, recordTime")) {
            String date = intake.getRecordDate();
            if (intake.getProfileId() == f.profile.getId()
                    && date.compareTo(f.rangeStart) >= 0 && date.compareTo(f.rangeEnd) <= 0) {
                List<MedicationIntake> day = byDate.get(date);
                if (day == null) {
                    day = new ArrayList<>();
                    byDate.put(date, day);
                }
                day.add(intake);
            }
        }
        f.activity.runOnUiThread(() -> {
            f.intakesByDate = byDate;
            f.calendarView.setDayCellBinder(new MedicationDayViewAdder(f));
            f.calendarView.selectedPosition = -1;
            f.calendarView.refreshDays();
            f.calendarView.dayAdapter.notifyDataSetChanged();
            f.showMedications(byDate.get(f.activity.chooseDate));
        });
    }
}
