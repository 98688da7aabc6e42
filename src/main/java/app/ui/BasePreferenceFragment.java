/*
 * Base class for preference screens that holds shared context for subclasses. onAttach stores the
 * host as a BaseActivity, onCreate builds the two settings helpers from it, and
 * onCreatePreferences caches the preference screen. The fragment listens for shared-preference
 * changes only while resumed, and it logs each preference click for analytics before a subclass
 * handles it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import activity.BaseActivity;
import app.chart.AppPreferences;
import app.calendar.PreferenceSettings;
import androidx.preference.PreferenceFragmentCompat;
import app.util.AnalyticsHelper;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	public Resources resources;
	public PreferenceScreen preferenceScreen;

	public PreferenceSettings preferenceHelper;
	public AppPreferences settingsManager;
	public BaseActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// onAttach runs before onCreate, so activity is already set when these helpers are built
		// from it.
		settingsManager = new AppPreferences(activity);
		preferenceHelper = new PreferenceSettings(activity);
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity is not a BaseActivity.
		activity = (BaseActivity) context;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Undoes the registration made in onResume. Both calls need preferenceScreen from
		// onCreatePreferences.
		preferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Because the listener is registered only while resumed, changes made while the fragment
		// is paused are never delivered.
		preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Appending "" turns a null title into the text "null" rather than passing null.
		AnalyticsHelper.logSelectContent("onPreferenceClick", preference.getKey(),
										 preference.getTitle() + "");
		return true;
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Subclasses that inflate a resource must do it before calling this, or a null screen is
		// cached and onResume and onPause fail.
		preferenceScreen = getPreferenceScreen();
	}
}
