/*
 * Gives typed access to the app's shared preferences on top of BpSettings, and every method reads
 * and writes through the inherited preferences object. Feature flags are plain booleans with
 * per-key defaults. The list and calendar filters are rebuilt field by field from their own
 * separate key sets. Each write uses one editor and finishes with apply, so in-memory values
 * change at once while the disk write happens in the background.
 */
package app.chart;

import android.content.Context;
import android.content.SharedPreferences;

import app.bloodpressure.BpSettings;
import app.util.FinanceLocale;

import com.dormevo.renbebex.bean.FilterCalendar;
import com.dormevo.renbebex.bean.FilterList;

public final class AppPreferences extends BpSettings {
    /**
     * Off until the user turns it on; among the named flags, only pulse, weight and home screen
     * style default to true.
     */
    public final boolean isAfibEnabled() {
        return this.preferences.getBoolean("prefAfibEnable", false);
    }

    public final boolean isArrhythmiaEnabled() {
        return this.preferences.getBoolean("prefArrhythmiaEnable", false);
    }

    public final boolean isFev1Enabled() {
        return this.preferences.getBoolean("prefFev1Enable", false);
    }

    /**
     * Generic lookup for any boolean key; a key that was never written counts as enabled.
     */
    public final boolean isFlagEnabled(String key) {
        return this.preferences.getBoolean(key, true);
    }

    public final boolean isGlucoseEnabled() {
        return this.preferences.getBoolean("prefGlucoseEnable", false);
    }

    public final boolean isHomeScreenStyle() {
        return this.preferences.getBoolean("prefHomeScreenStyle", true);
    }

    public final boolean isHrvEnabled() {
        return this.preferences.getBoolean("prefHrvEnable", false);
    }

    /**
     * Inverted read: the stored key means enabled, so an absent key returns true here, meaning
     * disabled.
     */
    public final boolean isMedicationContextDisabled() {
        return !this.preferences.getBoolean("prefEnableMedicationContext", false);
    }

    public final boolean isOxygenEnabled() {
        return this.preferences.getBoolean("prefOxygenEnable", false);
    }

    public final boolean isPulseEnabled() {
        return this.preferences.getBoolean("prefPulseEnable", true);
    }

    public final boolean isTemperatureEnabled() {
        return this.preferences.getBoolean("prefTemperatureEnable", false);
    }

    public final boolean isWeightEnabled() {
        return this.preferences.getBoolean("prefWeightEnable", true);
    }

    /**
     * Builds the calendar filter from keys prefixed prefCalendar, separate from the list filter's
     * keys, so the two filters are stored independently. Every boolean defaults to true, so a
     * never-saved filter has all its flags set.
     */
    public final FilterCalendar loadCalendarFilter() {
        FilterCalendar filterCalendar = new FilterCalendar();
        // ID lists are stored as single strings and handed to the filter as stored; an unset key
        // yields an empty string.
        filterCalendar.setTagIds(this.preferences.getString("prefCalendarTagIds", ""));
        filterCalendar.setCategoryIds(this.preferences.getString("prefCalendarCategoryIds", ""));
        filterCalendar.setSiteIds(this.preferences.getString("prefCalendarSiteIds", ""));
        filterCalendar.setPositionIds(this.preferences.getString("prefCalendarPositionIds", ""));
        filterCalendar.setMorning(this.preferences.getBoolean("prefCalendarTimeMorning", true));
        filterCalendar.setAfternoon(this.preferences.getBoolean("prefCalendarTimeAfternoon", true));
        filterCalendar.setNight(this.preferences.getBoolean("prefCalendarTimeNight", true));
        filterCalendar.setMidnight(this.preferences.getBoolean("prefCalendarTimeMidnight", true));
        filterCalendar.setReadingCount(this.preferences.getBoolean("prefCalendarReadingCount", true));
        filterCalendar.setMaxBloodPressure(this.preferences.getBoolean("prefCalendarMaxBloodPressure", true));
        filterCalendar.setOtherMeasurement(this.preferences.getBoolean("prefCalendarOtherMeasurement", true));
        filterCalendar.setReminder(this.preferences.getBoolean("prefCalendarReminder", true));
        filterCalendar.setMedicationTakenYes(this.preferences.getBoolean("prefCalendarMedicationTakenYes", true));
        filterCalendar.setMedicationTakenNo(this.preferences.getBoolean("prefCalendarMedicationTakenNo", true));
        filterCalendar.setMedicationTakenUnknow(this.preferences.getBoolean("prefCalendarMedicationTakenUnknow", true));
        filterCalendar.setMedicationConfidentUser(this.preferences.getBoolean("prefCalendarMedicationConfidentUser", true));
        filterCalendar.setMedicationConfidentAuto(this.preferences.getBoolean("prefCalendarMedicationConfidentAuto", true));
        filterCalendar.setMedicationConfidentNotFound(this.preferences.getBoolean("prefCalendarMedicationConfidentNotFound", true));
        return filterCalendar;
    }

    /**
     * Must use the same keys as saveFilter, including prefSiteIds and prefPositionIds, which lack
     * the prefFilter prefix. A key changed in only one of the two methods makes saved choices read
     * back as defaults.
     */
    public final FilterList loadFilter() {
        FilterList filterList = new FilterList();
        filterList.setTagIds(this.preferences.getString("prefFilterTagIds", ""));
        filterList.setCategoryIds(this.preferences.getString("prefFilterCategoryIds", ""));
        filterList.setCategoryGlucoseIds(this.preferences.getString("prefFilterCategoryIdsGlucose", ""));
        filterList.setCategoryOxygenIds(this.preferences.getString("prefFilterCategoryIdsOxygen", ""));
        filterList.setSiteIds(this.preferences.getString("prefSiteIds", ""));
        filterList.setPositionIds(this.preferences.getString("prefPositionIds", ""));
        filterList.setMorning(this.preferences.getBoolean("prefFilterTimeMorning", true));
        filterList.setAfternoon(this.preferences.getBoolean("prefFilterTimeAfternoon", true));
        filterList.setNight(this.preferences.getBoolean("prefFilterTimeNight", true));
        filterList.setMidnight(this.preferences.getBoolean("prefFilterTimeMidnight", true));
        filterList.setMedicationTakenYes(this.preferences.getBoolean("prefListMedicationTakenYes", true));
        filterList.setMedicationTakenNo(this.preferences.getBoolean("prefListMedicationTakenNo", true));
        filterList.setMedicationTakenUnknow(this.preferences.getBoolean("prefListMedicationTakenUnknow", true));
        filterList.setMedicationConfidentUser(this.preferences.getBoolean("prefListMedicationConfidentUser", true));
        filterList.setMedicationConfidentAuto(this.preferences.getBoolean("prefListMedicationConfidentAuto", true));
        filterList.setMedicationConfidentNotFound(this.preferences.getBoolean("prefListMedicationConfidentNotFound", true));
        // Unlike the other flags in this filter, these three default to false.
        filterList.setHasWeight(this.preferences.getBoolean("prefListHasWeight", false));
        filterList.setHasOxygen(this.preferences.getBoolean("prefListHasOxygen", false));
        filterList.setHasGlucose(this.preferences.getBoolean("prefListHasGlucose", false));
        return filterList;
    }

    /**
     * Writes every field that loadFilter reads, under the same keys, in one editor so the whole
     * set is applied together.
     */
    public final void saveFilter(FilterList filterList) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("prefFilterTagIds", filterList.getTagIds());
        edit.putString("prefFilterCategoryIds", filterList.getCategoryIds());
        edit.putString("prefFilterCategoryIdsGlucose", filterList.getCategoryGlucoseIds());
        edit.putString("prefFilterCategoryIdsOxygen", filterList.getCategoryOxygenIds());
        edit.putString("prefSiteIds", filterList.getSiteIds());
        edit.putString("prefPositionIds", filterList.getPositionIds());
        edit.putBoolean("prefFilterTimeMorning", filterList.isMorning());
        edit.putBoolean("prefFilterTimeAfternoon", filterList.isAfternoon());
        edit.putBoolean("prefFilterTimeNight", filterList.isNight());
        edit.putBoolean("prefFilterTimeMidnight", filterList.isMidnight());
        edit.putBoolean("prefListMedicationTakenYes", filterList.isMedicationTakenYes());
        edit.putBoolean("prefListMedicationTakenNo", filterList.isMedicationTakenNo());
        edit.putBoolean("prefListMedicationTakenUnknow", filterList.isMedicationTakenUnknow());
        edit.putBoolean("prefListMedicationConfidentUser", filterList.isMedicationConfidentUser());
        edit.putBoolean("prefListMedicationConfidentAuto", filterList.isMedicationConfidentAuto());
        edit.putBoolean("prefListMedicationConfidentNotFound", filterList.isMedicationConfidentNotFound());
        edit.putBoolean("prefListHasWeight", filterList.isHasWeight());
        edit.putBoolean("prefListHasOxygen", filterList.isHasOxygen());
        edit.putBoolean("prefListHasGlucose", filterList.isHasGlucose());
        edit.apply();
    }

    /**
     * Stores unit and layout choices in one apply. The first day of week goes in as a string, e.g.
     * 2 becomes "2", while the category type and paper size go in as ints. A reader must match
     * with getString or getInt, since SharedPreferences throws ClassCastException on a type
     * mismatch.
     */
    public final void saveUnits(FinanceLocale financeLocale) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("prefFirstDayOfWeek", financeLocale.firstDayOfWeek + "");
        edit.putString("prefUnitHeight", financeLocale.heightUnit);
        edit.putString("prefUnitWeight", financeLocale.weightUnit);
        edit.putString("prefUnitGlucose", financeLocale.glucoseUnit);
        edit.putString("prefUnitTemperature", financeLocale.temperatureUnit);
        edit.putInt("prefCategoryBloodPressureType", financeLocale.bpCategoryType);
        edit.putInt("prefPaperSize", financeLocale.pageSize);
        edit.apply();
    }

    /**
     * The preferences field used throughout is inherited rather than declared here; this
     * constructor only passes the context up.
     */
    public AppPreferences(Context context) {
        super(context);
    }
}
