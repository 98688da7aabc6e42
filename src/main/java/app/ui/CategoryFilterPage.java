/*
 * Builds the filter screen for a record list, shows an optional banner ad, and fills the category
 * and detail controls from a FilterList loaded through profileSettings. Tapping the category row
 * opens a multi-choice dialog whose result goes to CategoryFilterCallback. When applyFilter runs,
 * the weight, oxygen and glucose switches are copied back into the filter and saved.
 * onActivityCreated reads views stored by onCreateView, so onCreateView must run first.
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
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public class CategoryFilterPage extends BaseFilterFragment<FilterList> {

    /**
     * These are parallel arrays from categories, where categoryNames[i] labels categoryIds[i].
     * Both feed the summary text and the dialog's checked flags, so their order must match.
     */
    public String[] categoryNames;
    public int[] categoryIds;

    public LinearLayout categoryLayout;
    public TextView categoryText;

    public LinearLayout detailLayout;
    public MaterialSwitch hasWeightSwitch;
    public MaterialSwitch hasOxygenSwitch;
    public MaterialSwitch hasGlucoseSwitch;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter_list, container, false);
        FrameLayout adLayout = v.findViewById(R.id.adContainerView);
        // Ad-free builds hide the ad container instead of loading a banner.
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = hostActivity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // remember the first launch time
            if (prefs.getLong("date_firstlaunch", 0L) == 0L) {
                app.preference.PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            adBanner = AdLoader.loadBanner(hostActivity, adLayout, "ca-app-pub-0000000000000000/0000000000", true);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        bindViews(v);

        // The chip groups are base-class fields and are assigned from this layout here.
        takenChips = v.findViewById(R.id.chipGroupTaken);
        confidenceChips = v.findViewById(R.id.chipGroupConfidence);
        timeChips = v.findViewById(R.id.chipGroupTime);
        categoryLayout = v.findViewById(R.id.layoutCategory);
        categoryLayout.setOnClickListener(this);
        categoryText = v.findViewById(R.id.tvCategory);
        detailLayout = v.findViewById(R.id.layoutDetail);
        hasWeightSwitch = v.findViewById(R.id.switchHasWeight);
        hasOxygenSwitch = v.findViewById(R.id.switchHasOxygen);
        hasGlucoseSwitch = v.findViewById(R.id.switchHasGlucose);
        return v;
    }

    @Override
    public final FilterList createFilter() {
        return profileSettings.loadFilter();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryNames = categories.getCategoryNames();
        categoryIds = categories.getLevels();
        // The summary text lists the names whose ids appear in the filter, with R.string.all
        // passed as the fallback label.
        categoryText.setText(OptionArrays.selectedNames(categoryNames, categoryIds, filter.getCategoryIds(), getString(R.string.all)));
        // If weight, oxygen and glucose are all disabled, the whole detail block is hidden.
        // Otherwise each disabled measure's switch is hidden and each enabled one shows the
        // filter's saved flag.
        if (!profileSettings.isWeightEnabled() && !profileSettings.isOxygenEnabled() && !profileSettings.isGlucoseEnabled()) {
            detailLayout.setVisibility(View.GONE);
        } else {
            if (!profileSettings.isWeightEnabled()) {
                hasWeightSwitch.setVisibility(View.GONE);
            } else {
                hasWeightSwitch.setChecked(filter.isHasWeight());
            }
            if (!profileSettings.isOxygenEnabled()) {
                hasOxygenSwitch.setVisibility(View.GONE);
            } else {
                hasOxygenSwitch.setChecked(filter.isHasOxygen());
            }
            if (!profileSettings.isGlucoseEnabled()) {
                hasGlucoseSwitch.setVisibility(View.GONE);
            } else {
                hasGlucoseSwitch.setChecked(filter.isHasGlucose());
            }
        }
    }

    @Override
    public final void applyFilter() {
        // All three flags are copied from the switches, including switches hidden above, whose
        // checked state was never loaded from the filter.
        filter.setHasWeight(hasWeightSwitch.isChecked());
        filter.setHasOxygen(hasOxygenSwitch.isChecked());
        filter.setHasGlucose(hasGlucoseSwitch.isChecked());
        profileSettings.saveFilter(filter);
    }

    @Override
    public final void onClick(View v) {
        if (v == categoryLayout) {
            // The checked array is built from categoryIds and the filter's ids, so position i
            // lines up with categoryNames[i] in the dialog.
            boolean[] checked = DateRanges.checkedFromList(categoryIds, filter.getCategoryIds());
            MultiChoiceDialog dialog = new MultiChoiceDialog(hostActivity, categoryNames, checked, false);
            dialog.setTitle(R.string.prefCategoryTitleBP);
            dialog.callback = new CategoryFilterCallback(this);
            dialog.showDialog();
        } else {
            // All other clicks are passed to the superclass.
            super.onClick(v);
        }
    }
}
