package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;

/**
 * Stores the home screen style picked in the settings dialog: index 0 is the classic home screen,
 * 1 the modern one. The launcher reads prefHomeScreenStyle (true = classic).
 */
public final class HomeStyleChoiceListener implements InputDialogBase.ResultCallback {
    public final AppSettingsFragment fragment;

    public HomeStyleChoiceListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result) {
        boolean classic = ((Integer) result).intValue() == 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.activity);
        prefs.edit().putBoolean("prefHomeScreenStyle", classic).apply();
        fragment.homeScreenPreference.setSummary(
                fragment.getString(classic ? R.string.lbClassicHome : R.string.lbModernHome));
    }
}
