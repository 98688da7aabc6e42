package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.base.BaseActivity;
import app.chart.AppPreferences;
import app.calendar.PreferenceSettings;
import app.preference.PreferenceHostFragment;
import app.util.AnalyticsHelper;

/**
 * Base for settings screens. It holds resources, the settings helpers and the host activity, and
 * logs preference clicks.
 */
public abstract class BasePreferenceFragment extends PreferenceHostFragment implements Preference.c_2, SharedPreferences.OnSharedPreferenceChangeListener {
	public Resources resources;
	public PreferenceScreen preferenceScreen;

	public PreferenceSettings preferenceHelper;
	public AppPreferences settingsManager;
	public BaseActivity activity;
	
	@Override
	public void I(Bundle savedInstanceState) {
		D = true;
		resources = A();
		// Both helpers are built from the activity set in onAttach.
		settingsManager = new AppPreferences(activity);
		preferenceHelper = new PreferenceSettings(activity);
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// A host that is not a BaseActivity throws ClassCastException here.
		activity = (BaseActivity) context;
	}
	
	@Override
	public void T() {
		D = true;
		// Undoes the registration made in U. Both calls need preferenceScreen from
		// onCreatePreferences.
		preferenceScreen.f().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void U() {
		D = true;
		preferenceScreen.f().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void i(Preference preference) {
		// Appending "" turns the value into a String, giving "null" for a null reference.
		AnalyticsHelper.logSelectContent("onPreferenceClick", preference.k,
										 preference.g + "");
	}
	
	@Override
	public void onCreatePreferences(String rootKey, Bundle savedInstanceState) {
		// Subclasses must load their preference resource before calling this. Otherwise
		// preferenceScreen is taken too early.
		preferenceScreen = preferenceManager.g;
	}
}
