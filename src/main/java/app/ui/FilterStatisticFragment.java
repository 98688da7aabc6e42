package app.ui;

import ads.AdLoader;
import app.util.OptionArrays;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.DateRanges;
import app.ui.dialog.MultiChoiceDialog;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;
import com.google.android.material.chip.ChipGroup;

public class FilterStatisticFragment extends BaseFilterFragment<Filter> {

    /**
     * categoryNames and categoryIds are read together by position: the dialog shows the names with
     * checked flags computed from the ids, so both arrays need the same length and order.
     */
    public String[] categoryNames;

    public int[] categoryIds;

    public LinearLayout filterLayout;

    public TextView categoryText;

    @Override
    public final void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        this.categoryNames = this.categories.getCategoryNames();
        this.categoryIds = this.categories.getLevels();
        this.categoryText.setText(OptionArrays.selectedNames(this.categoryNames, this.categoryIds,
                this.filter.getCategoryIds(), this.getString(R.string.all)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        View view = inflater.inflate(R.layout.fragment_filter_statistic, container, false);
        FrameLayout adContainer = (FrameLayout)view.findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            // The first-launch time is stored only when the key is missing or 0, so later visits
            // keep the earliest value.
            SharedPreferences prefs = this.hostActivity.getSharedPreferences("appInstall_prefs", 0);
            if (prefs.getLong("date_firstlaunch", 0L) == 0L) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();
            this.adBanner = AdLoader.loadBanner(this.hostActivity, adContainer, "ca-app-pub-0000000000000000/0000000000", true);
        } else {
            // Ad-free builds hide the banner slot entirely, and adBanner is not set on this path.
            adContainer.setVisibility(View.GONE);
        }

        this.bindViews(view);
        this.takenChips = (ChipGroup)view.findViewById(R.id.chipGroupTaken);
        this.confidenceChips = (ChipGroup)view.findViewById(R.id.chipGroupConfidence);
        this.filterLayout = (LinearLayout)view.findViewById(R.id.layoutCategory);
        this.categoryText = (TextView)view.findViewById(R.id.tvCategory);
        // Only the category row is wired here; other clicks fall through to the base onClick.
        this.filterLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public final Filter createFilter() {
        return new Filter();
    }

    @Override
    public final void applyFilter() {
    }

    @Override
    public final void onClick(View view) {
        if (view == this.filterLayout) {
            // Checked flags come from categoryIds and the filter's current ids, so the dialog
            // opens with the present choice marked.
            boolean[] mChoiceChecked = DateRanges.checkedFromList(this.categoryIds, this.filter.getCategoryIds());
            MultiChoiceDialog dialog = new MultiChoiceDialog(this.hostActivity, this.categoryNames, mChoiceChecked, false);
            dialog.setTitle(R.string.prefCategoryTitleBP);
            dialog.callback = new CategoryFilterCallback2(this);
            dialog.showDialog();
        } else {
            super.onClick(view);
        }
    }
}
