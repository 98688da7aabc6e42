/*
 * Shows one health chart at a time for a chosen profile, switching among blood pressure, oxygen
 * and glucose chart fragments placed in R.id.container. The three buttons form a single-choice
 * group. Whichever one isSelected decides which fragment class is built, both when a button is
 * clicked and when g picks a different profile. Every rebuild creates a fresh fragment that
 * carries the current selectedProfile under the "profile" key, so the chart matches the latest
 * profile and type. onCreate must run first, since it binds the buttons, loads profiles and
 * selectedProfile, and installs the initial blood pressure chart.
 */
package com.dormevo.renbebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.w_2;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import adapter.ProfileChoiceAdapter;
import chart.BloodPressureChartFragment;
import chart.GlucoseChartFragment;
import chart.OxygenChartFragment;
import util.AdPolicy;
import widget.ButtonColorUtil;

public class AnalysisLineChartActivity extends BaseActivity implements View.OnClickListener,
        androidx.appcompat.app.a_2.c_2 {

    /**
     * Chart type buttons; exactly one is selected at a time, starting with bpButton in onCreate.
     */
    private Button bpButton;
    private Button oxygenButton;
    private Button glucoseButton;
    /**
     * Profile whose data the current chart shows; g compares against it with equals to skip
     * needless rebuilds.
     */
    private Profile selectedProfile;
    /**
     * Profiles from the app, indexed by the position passed to g; their names fill the profile
     * chooser in the same order.
     */
    private List<Profile> profiles;

    /**
     * Reapplied after every change of selected flags; each button pairs its own chart color with
     * the shared bg_button color.
     */
    private void setColors() {
        ButtonColorUtil.setColors(bpButton, resources.getColor(R.color.sys), resources.getColor(R.color.bg_button));
        ButtonColorUtil.setColors(oxygenButton, resources.getColor(R.color.oxygen), resources.getColor(R.color.bg_button));
        ButtonColorUtil.setColors(glucoseButton, resources.getColor(R.color.glucose), resources.getColor(R.color.bg_button));
    }

    @Override
    public boolean g(int position, long id) {
        // position indexes profiles in the same order used to build spinnerList in onCreate, e.g.
        // position 1 is the second profile name listed.
        Profile profile = profiles.get(position);
        // Picking the profile already shown leaves the chart untouched, and the method still
        // returns true.
        if (!profile.equals(selectedProfile)) {
            selectedProfile = profile;
            w_2 ft = getSupportFragmentManager().m();
            Fragment fragment = new BloodPressureChartFragment();
            // Glucose is checked before oxygen and blood pressure is the fallback, so the rebuilt
            // chart keeps the type that is currently selected.
            if (glucoseButton.isSelected()) {
                fragment = new GlucoseChartFragment();
            } else if (oxygenButton.isSelected()) {
                fragment = new OxygenChartFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("profile", selectedProfile);
            fragment.setArguments(bundle);
            ft.p(R.id.container, fragment).i();

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results with request code 14 are passed to the chart fragment in the
        // container; all others are dropped.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 14) {
                // This is whichever chart fragment was last placed in R.id.container.
                Fragment fragment = getSupportFragmentManager().g0(R.id.container);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bpButton) {

            // Clicking the type already shown does nothing, so the same chart is not rebuilt.
            if (!bpButton.isSelected()) {
                bpButton.setSelected(true);
                glucoseButton.setSelected(false);
                oxygenButton.setSelected(false);
                // Colors are refreshed only after all three flags are set, so no button keeps the
                // old selection's look.
                setColors();

                w_2 ft = getSupportFragmentManager().m();
                Fragment fragment = new BloodPressureChartFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("profile", selectedProfile);
                fragment.setArguments(bundle);
                ft.p(R.id.container, fragment).i();
            }

        } else if (v == glucoseButton) {
            if (!glucoseButton.isSelected()) {
                bpButton.setSelected(false);
                glucoseButton.setSelected(true);
                oxygenButton.setSelected(false);
                setColors();

                w_2 ft = getSupportFragmentManager().m();
                Fragment fragment = new GlucoseChartFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("profile", selectedProfile);
                fragment.setArguments(bundle);
                ft.p(R.id.container, fragment).i();
            }

        } else if (v == oxygenButton) {
            if (!oxygenButton.isSelected()) {
                bpButton.setSelected(false);
                glucoseButton.setSelected(false);
                oxygenButton.setSelected(true);
                setColors();

                w_2 ft = getSupportFragmentManager().m();
                Fragment fragment = new OxygenChartFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("profile", selectedProfile);
                fragment.setArguments(bundle);
                ft.p(R.id.container, fragment).i();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_line_chart);
        setTitle(R.string.btnLineChart);

        AdView mAdView = findViewById(R.id.adView);
        // The ad and its wrapper layout are hidden when the app is ad-free or AdPolicy says no ad
        // is due at an interval of 1; otherwise a default request is loaded.
        if (FinanceApp.isAdFree() || !new AdPolicy(this).withInterval(1L).isDue()) {
            mAdView.setVisibility(View.GONE);
            findViewById(R.id.layoutAdView).setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        bpButton = findViewById(R.id.btnBP);
        glucoseButton = findViewById(R.id.btnGlucose);
        oxygenButton = findViewById(R.id.btnOxygen);
        oxygenButton = findViewById(R.id.btnOxygen);
        bpButton.setOnClickListener(this);
        glucoseButton.setOnClickListener(this);
        oxygenButton.setOnClickListener(this);

        // Blood pressure is the initial type, matching the fragment added at the end of onCreate.
        bpButton.setSelected(true);
        if (!preferences.isOxygenEnabled()) {
            oxygenButton.setVisibility(View.GONE);
        }
        if (!preferences.isGlucoseEnabled()) {
            glucoseButton.setVisibility(View.GONE);
        }
        // With oxygen and glucose both disabled only the blood pressure chart remains, so its
        // button is hidden too and no switcher is shown.
        if (!preferences.isOxygenEnabled() && !preferences.isGlucoseEnabled()) {
            bpButton.setVisibility(View.GONE);
        }

        FinanceApp app = FinanceApp.getInstance();
        profiles = app.getProfiles();
        selectedProfile = app.getCurrentProfile();
        // The profile chooser is set up only when there is more than one profile; with one
        // profile, selectedProfile simply stays the app's current profile.
        if (profiles.size() > 1) {
            String[] spinnerList = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                spinnerList[i] = profiles.get(i).getName();
            }
            androidx.appcompat.app.a_2 actionBar = o();
            actionBar.s(false);
            // list navigation mode
            actionBar.u(1);
            ProfileChoiceAdapter profileChoiceAdapter = new ProfileChoiceAdapter(this,
                    spinnerList, R.string.btnLineChart);
            actionBar.t(profileChoiceAdapter, this);
        }

        w_2 ft = getSupportFragmentManager().m();
        // The first chart is always blood pressure for the current profile, whichever buttons are
        // hidden.
        Fragment fragment = new BloodPressureChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile", selectedProfile);
        fragment.setArguments(bundle);
        ft.p(R.id.container, fragment).i();

        setColors();
    }

}
