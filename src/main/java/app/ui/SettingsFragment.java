/*
 * Main settings screen. onCreatePreferences inflates the general preference XML, finds the
 * clickable preferences by key and routes their clicks to onPreferenceClick. That method opens the
 * profile, tag, medication, blood-pressure category or measurement-slot screens, or shows the
 * target blood-pressure dialog. onResume refreshes the category, target and profile summaries, and
 * a change to the hypotension checkbox raises a confirmation dialog.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import activity.BaseActivity;
import app.bloodpressure.BpSettings;
import app.bloodpressure.BloodPressureCategories;
import app.renbebex.dialog.ConfirmButtonOnShowListener;
import app.renbebex.dialog.TargetBpDialog;
import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.renbebex.CategoryBloodPressureActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.MeasurementSlotActivity;
import com.dormevo.renbebex.ProfileListActivity;
import com.dormevo.renbebex.TagListActivity;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import intents.IntentLauncher;

public class SettingsFragment extends BasePreferenceFragment  {

	/**
	 * Supplies the high and low target lines, both for the summary and to prefill the dialog.
	 */
	public BpSettings bpTargetStore;
	
	public Preference profilePref;
	public Preference tagPref;
	public Preference medicationPref;
	
	public CheckBoxPreference hypotensionPref;
	public Preference bloodPressureLevelPref;
	public Preference bpTargetPref;
	public Preference measurementSlotPref;
	public BloodPressureCategories profileSettings;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity was set in onAttach, so both stores are built with the host as context.
		bpTargetStore = new BpSettings(activity);
		profileSettings = new BloodPressureCategories(activity);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Summaries are refreshed on every resume, so values changed on other screens appear when
		// the user returns.
		bloodPressureLevelPref.setSummary(profileSettings.getCategoryName());
		
		// blood pressure target summary
		int bpHighLine = bpTargetStore.getHighLine();
		int bpLowLine = bpTargetStore.getLowLine();
		// Each line is formatted with formatWithGrouping(value, 2) and filled into the template's
		// two slots, high first and low second.
		bpTargetPref.setSummary(String.format(getString(R.string.prefSummaryTargetBP),
											  TextNumberUtils.formatWithGrouping(bpHighLine, 2),
											  TextNumberUtils.formatWithGrouping(bpLowLine, 2)));
		
		// getName throws NullPointerException if there is no current profile.
		Profile profile = FinanceApp.instance.getCurrentProfile();
		profilePref.setSummary(profile.getName());
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The base class logs the click before it is dispatched here.
		super.onPreferenceClick(preference);
		// Matched by identity against the references cached in onCreatePreferences. A preference
		// that matches none still returns true.
		if (preference == profilePref) {
			Intent intent = new Intent();
			intent.setClass(activity, ProfileListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} else if (preference == tagPref) {
			Intent intent = new Intent();
			intent.setClass(activity, TagListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} else if (preference == medicationPref) {
			IntentLauncher.startMedicationList(activity, null);
		} else if (preference == bpTargetPref) {
			BaseActivity context = activity;
			
			// dialog show
			int bpHighLine = bpTargetStore.getHighLine();
			int bpLowLine = bpTargetStore.getLowLine();
			String unit = getString(R.string.mmHg);
			TargetBpDialog targetBpDialog = new TargetBpDialog(context, unit);
			// Concatenating with "" turns the int into its decimal text for the input field.
			targetBpDialog.highInput.setText("" + bpHighLine);
			targetBpDialog.lowInput.setText("" + bpLowLine);
			targetBpDialog.setTitle(R.string.prefTitleTargetBP);
			// Gives the dialog a way back to this fragment.
			targetBpDialog.settings = new BpTargetDialogCallback(this);
			// Attached before show() so it runs when the dialog appears.
			targetBpDialog.dialog.setOnShowListener(new ConfirmButtonOnShowListener(targetBpDialog));
			targetBpDialog.show();
		} else if (preference == bloodPressureLevelPref) {
			Intent intent = new Intent();
			intent.setClass(activity, CategoryBloodPressureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} else if (preference == measurementSlotPref) {
			Intent intent = new Intent();
			intent.setClass(activity, MeasurementSlotActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		return true;
	}
	
	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Must inflate before super, because the base caches getPreferenceScreen() there and
		// registers its change listener on it in onResume.
		setPreferencesFromResource(R.xml.preference_setting_general, rootKey);
		super.onCreatePreferences(savedInstanceState, rootKey);
		// Each key must exist in the XML. A missing key yields null, and the next
		// setOnPreferenceClickListener call throws.
		bloodPressureLevelPref = findPreference("prefLevelBloodPressure");
		bloodPressureLevelPref.setOnPreferenceClickListener(this);
		
		// Gets no click listener; its changes arrive through onSharedPreferenceChanged instead.
		hypotensionPref = (CheckBoxPreference) findPreference("prefEnableHypotension");
		
		profilePref = findPreference("prefProfile");
		profilePref.setOnPreferenceClickListener(this);
		
		tagPref = findPreference("prefTag");
		tagPref.setOnPreferenceClickListener(this);
		
		medicationPref = findPreference("prefMedication");
		medicationPref.setOnPreferenceClickListener(this);
		
		bpTargetPref = findPreference("prefBPTarget");
		bpTargetPref.setOnPreferenceClickListener(this);
		
		measurementSlotPref = findPreference("prefMeasurementSlot");
		measurementSlotPref.setOnPreferenceClickListener(this);
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A key that is not on this screen yields null, which never equals the non-null
		// hypotensionPref.
		Preference pref = findPreference(key);
		if (pref == hypotensionPref) {
			// Asks about recategorizing records under the hypotension category; the listener
			// receives this fragment.
			MessageConfirmDialog.show(activity, R.string.bpCategoryHypotension, R.string.recategoryRecord, new DeleteConfirmListener(this));
		}
	}
}
