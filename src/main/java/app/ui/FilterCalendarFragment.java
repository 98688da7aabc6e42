/*
 * Calendar filter screen that builds a view with an optional banner ad and binds the chips and
 * category row. It then sets the four flag chips and the category summary from the filter loaded
 * from profile settings. Categories are picked in a multi-choice dialog. On apply, the four chip
 * states are copied into the filter and every filter field is written to the profile preferences.
 * onCreateView must bind the views before onActivityCreated reads them. The category arrays filled
 * in onActivityCreated are needed later by onClick.
 */
package app.ui;

import app.util.OptionArrays;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdLoader;
import app.calendar.DateRanges;
import app.ui.dialog.MultiChoiceDialog;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.FilterCalendar;
import com.google.android.material.chip.Chip;

public class FilterCalendarFragment extends BaseFilterFragment {

    /**
     * Each chip mirrors one boolean flag of the calendar filter: reading count, max blood
     * pressure, other measurement and reminder.
     */
    public Chip readingCountChip, maxBloodPressureChip, otherMeasurementChip, reminderChip;
    public LinearLayout categoryLayout;
    public TextView categoryText;
    /**
     * Names and ids are passed together as parallel arrays to selectedNames and checkedFromList.
     */
    public String[] categoryNames;
    public int[] categoryIds;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        categoryNames = categories.getCategoryNames();
        categoryIds = categories.getLevels();

        // These casts assume filter holds a FilterCalendar; any other Filter subtype would throw
        // ClassCastException here and in applyFilter and onClick.
        readingCountChip.setChecked(((FilterCalendar) filter).isReadingCount());
        maxBloodPressureChip.setChecked(((FilterCalendar) filter).isMaxBloodPressure());
        otherMeasurementChip.setChecked(((FilterCalendar) filter).isOtherMeasurement());
        reminderChip.setChecked(((FilterCalendar) filter).isReminder());

        // The summary lists the names of the categories whose ids appear in the filter's stored
        // category id string, with the localized "all" string passed as the alternative label.
        categoryText.setText(OptionArrays.selectedNames(categoryNames, categoryIds,
                ((FilterCalendar) filter).getCategoryIds(), getString(com.dormevo.lite.renbebex.R.string.all)));
    }

    @Override
    public final Filter createFilter() {
        return profileSettings.loadCalendarFilter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.dormevo.lite.renbebex.R.layout.fragment_filter_calendar, container, false);
        FrameLayout adContainerView =  (FrameLayout) view.findViewById(com.dormevo.lite.renbebex.R.id.adContainerView);

        // When ads are off, the container is hidden instead of being left as empty space.
        if (!FinanceApp.isAdFree()) {
            // Record the first launch time once, then load the banner ad
            SharedPreferences appInstall = hostActivity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // A stored value of 0 means no first launch time has been recorded yet.
            long appFirstLaunch = appInstall.getLong("date_firstlaunch", 0);

            // The time is written only when nothing is stored, so the first recorded value stays
            // fixed on later visits.
            if (appFirstLaunch == 0) {
                app.preference.PreferenceWriter.putLong(appInstall, "date_firstlaunch",
                        System.currentTimeMillis());
            }
            System.currentTimeMillis();

            adBanner = AdLoader.loadBanner(hostActivity, adContainerView, "ca-app-pub-0000000000000000/0000000000", false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
        bindViews(view);

        // The time, medication-taken and confidence chip groups are inherited fields, assigned
        // here from this layout.
        timeChips = view.findViewById(com.dormevo.lite.renbebex.R.id.chipGroupTime);
        takenChips = view.findViewById(com.dormevo.lite.renbebex.R.id.chipGroupTaken);
        confidenceChips = view.findViewById(com.dormevo.lite.renbebex.R.id.chipGroupConfidence);

        readingCountChip = view.findViewById(com.dormevo.lite.renbebex.R.id.chipReadingCount);
        maxBloodPressureChip = view.findViewById(com.dormevo.lite.renbebex.R.id.chipMaxBloodPressure);
        otherMeasurementChip = view.findViewById(com.dormevo.lite.renbebex.R.id.chipOtherMeasurement);
        reminderChip = view.findViewById(com.dormevo.lite.renbebex.R.id.chipReminder);

        categoryLayout = view.findViewById(com.dormevo.lite.renbebex.R.id.layoutCategory);
        categoryText = (TextView) view.findViewById(com.dormevo.lite.renbebex.R.id.tvCategory);
        // Clicks on the category row reach this fragment's onClick.
        categoryLayout.setOnClickListener(this);

        return view;
    }

    /**
     * Only the four flag chips are read from the views here; the other filter fields, such as
     * category ids, must already be set on the filter, for example by CategoryFilterListener.
     */
    @Override
    public final void applyFilter() {
        ((FilterCalendar) filter).setMaxBloodPressure(maxBloodPressureChip.isChecked());
        ((FilterCalendar) filter).setReadingCount(readingCountChip.isChecked());
        ((FilterCalendar) filter).setOtherMeasurement(otherMeasurementChip.isChecked());
        ((FilterCalendar) filter).setReminder(reminderChip.isChecked());

        FilterCalendar filterCalendar = (FilterCalendar) filter;
        // Every field is written on each apply, not just the changed ones. apply() saves
        // asynchronously, so this method returns before the data reaches disk. Renaming a key,
        // including the "Unknow" spelling, leaves values saved under the old key behind.
        SharedPreferences.Editor editor = profileSettings.prefs.edit();
        editor.putString("prefCalendarTagIds", filterCalendar.getTagIds());
        editor.putString("prefCalendarCategoryIds", filterCalendar.getCategoryIds());
        editor.putString("prefCalendarSiteIds", filterCalendar.getSiteIds());
        editor.putString("prefCalendarPositionIds", filterCalendar.getPositionIds());
        editor.putBoolean("prefCalendarTimeMorning", filterCalendar.isMorning());
        editor.putBoolean("prefCalendarTimeAfternoon", filterCalendar.isAfternoon());
        editor.putBoolean("prefCalendarTimeNight", filterCalendar.isNight());
        editor.putBoolean("prefCalendarTimeMidnight", filterCalendar.isMidnight());
        editor.putBoolean("prefCalendarReadingCount", filterCalendar.isReadingCount());
        editor.putBoolean("prefCalendarMaxBloodPressure", filterCalendar.isMaxBloodPressure());
        editor.putBoolean("prefCalendarOtherMeasurement", filterCalendar.isOtherMeasurement());
        editor.putBoolean("prefCalendarReminder", filterCalendar.isReminder());
        editor.putBoolean("prefCalendarMedicationTakenYes", filterCalendar.isMedicationTakenYes());
        editor.putBoolean("prefCalendarMedicationTakenNo", filterCalendar.isMedicationTakenNo());
        editor.putBoolean("prefCalendarMedicationTakenUnknow", filterCalendar.isMedicationTakenUnknow());
        editor.putBoolean("prefCalendarMedicationConfidentUser", filterCalendar.isMedicationConfidentUser());
        editor.putBoolean("prefCalendarMedicationConfidentAuto", filterCalendar.isMedicationConfidentAuto());
        editor.putBoolean("prefCalendarMedicationConfidentNotFound", filterCalendar.isMedicationConfidentNotFound());
        editor.apply();
    }

    @Override
    public final void onClick(View v) {
        // The dialog starts with a category checked when its id appears in the filter's category
        // id string. For example, with ids {1, 2, 3} and a stored string holding only 2, only the
        // second item is checked.
        if (v == categoryLayout) {
            boolean[] viewCheckCategory = DateRanges.checkedFromList(categoryIds,
                    ((FilterCalendar) filter).getCategoryIds());
            MultiChoiceDialog dialog = new MultiChoiceDialog(hostActivity, categoryNames, viewCheckCategory, false);
            dialog.setTitle(com.dormevo.lite.renbebex.R.string.prefCategoryTitleBP);
            dialog.callback = new CategoryFilterListener(this);
            dialog.showDialog();
        } else {
            // Any other clicked view is handled by the base filter fragment.
            super.onClick(v);
        }
    }
}
