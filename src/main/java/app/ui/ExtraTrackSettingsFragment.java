/*
 * Builds the extra tracking settings screen from an XML resource and links its entries to category
 * screens and unit summaries. onCreatePreferences looks up the four level entries, registers this
 * fragment as their click listener, removes the temperature entry from the screen, and keeps the
 * three unit lists. A click on a level entry starts the matching category activity. onResume and
 * onSharedPreferenceChanged copy each unit list's selected entry into its summary.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dormevo.renbebex.CategoryGlucoseActivity;
import com.dormevo.renbebex.CategoryOxygenActivity;
import com.dormevo.renbebex.CategoryTemperatureActivity;
import com.dormevo.renbebex.CategoryWeightActivity;

/**
 * Preference setting fragment.
 */

public class ExtraTrackSettingsFragment extends BasePreferenceFragment {

    /**
     * All fields are assigned in onCreatePreferences and compared by identity in the click and
     * change handlers; a key missing from the XML leaves a null that makes the next call on it
     * throw.
     */
    public Preference oxygenPref;
    public Preference glucosePref;
    public Preference weightPref;
    public Preference temperaturePref;
    public ListPreference weightUnitPref;
    public ListPreference glucoseUnitPref;
    public ListPreference temperatureUnitPref;

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume, so each summary shows the list's current entry and not only
        // the one set by the last change event.
        weightUnitPref.setSummary(weightUnitPref.getEntry());
        glucoseUnitPref.setSummary(glucoseUnitPref.getEntry());
        temperatureUnitPref.setSummary(temperatureUnitPref.getEntry());
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The resource is loaded before the super call and before any findPreference lookup, since
        // lookups can only find entries once the screen holds them.
        setPreferencesFromResource(com.dormevo.lite.renbebex.R.xml.preference_setting_extra_track, rootKey);
        super.onCreatePreferences(savedInstanceState, rootKey);

        oxygenPref = findPreference("prefLevelOxygen");
        oxygenPref.setOnPreferenceClickListener(this);

        glucosePref = findPreference("prefLevelGlucose");
        glucosePref.setOnPreferenceClickListener(this);

        weightPref = findPreference("prefLevelWeight");
        weightPref.setOnPreferenceClickListener(this);

        temperaturePref = findPreference("prefLevelTemperature");
        temperaturePref.setOnPreferenceClickListener(this);
        // The entry is removed from the visible screen only; the field still holds the object, so
        // the identity checks in onPreferenceClick still have a value to compare against.
        preferenceScreen.removePreference(temperaturePref);

        weightUnitPref = findPreference("prefUnitWeight");
        glucoseUnitPref = findPreference("prefUnitGlucose");
        temperatureUnitPref = findPreference("prefUnitTemperature");
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Preferences are matched by identity against the fields set in onCreatePreferences.
        // FLAG_ACTIVITY_CLEAR_TOP brings a category screen already in the task back to the top and
        // closes the activities above it, instead of stacking another copy.
        if (preference == oxygenPref) {
            Activity activity = this.activity;
            Intent intent2 = new Intent();
            intent2.setClass(activity, CategoryOxygenActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent2);
        } else if (preference == glucosePref) {
            Activity activity = this.activity;
            Intent intent1 = new Intent();
            intent1.setClass(activity, CategoryGlucoseActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent1);
        } else if (preference == weightPref) {
            Activity activity = this.activity;
            Intent intent1 = new Intent();
            intent1.setClass(activity, CategoryWeightActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent1);
        } else if (preference == temperaturePref) {
            Activity activity = this.activity;
            Intent intent1 = new Intent();
            intent1.setClass(activity, CategoryTemperatureActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent1);
        }
        // Returns true for every preference, reporting the click as handled even when no branch
        // matched.
        return true;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The changed key is turned back into a Preference so it can be compared by identity; keys
        // for other entries match no branch and leave every summary unchanged.
        Preference preference = findPreference(key);
        if (preference == weightUnitPref) {
            weightUnitPref.setSummary(weightUnitPref.getEntry());
        } else if (preference == glucoseUnitPref) {
            glucoseUnitPref.setSummary(glucoseUnitPref.getEntry());
        } else if (preference == temperatureUnitPref) {
            temperatureUnitPref.setSummary(temperatureUnitPref.getEntry());
        }
    }
}
