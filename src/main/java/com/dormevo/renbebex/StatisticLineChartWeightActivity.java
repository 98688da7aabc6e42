/*
 * Displays a weight line chart for one profile by placing a LineChartWeightFragment in the
 * container view and passing it the chosen Profile under the "profile" argument. On create, it
 * either requests an ad, first storing a first-launch time in shared preferences if none is saved,
 * or hides both ad views when the app is ad-free. Profiles come from ProfileManager, and the first
 * one is shown by default. With more than one profile, a dropdown of names is set up, and
 * selection callbacks to r swap in a new fragment. Results with request code 14 are forwarded to
 * the current fragment.
 */
package com.dormevo.renbebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b3.LineChartWeightFragment;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.google.android.gms.ads.AdView;

import f5.f;

import java.util.List;

import z2.ProfileManager;

import r3.ProfileSpinnerAdapter;
import x2.BaseActivity;
import g9.PrefUtil;

public class StatisticLineChartWeightActivity extends BaseActivity implements g.a_2.c_2 {

    public List<Profile> profiles;
    public Profile selectedProfile;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic_line_chart_weight);
        setTitle(R.string.titleWeightLine);

		// initialize admob
		AdView mAdView = (AdView) findViewById(R.id.adView);
		boolean isRemoveAd = FinanceApp.isAdFree();

		if (!isRemoveAd) {
			SharedPreferences settings = getSharedPreferences("appInstall_prefs",
					Context.MODE_PRIVATE);
			// A stored 0 means no first-launch time exists yet; the current time is then saved, so
			// later launches keep the earliest value.
			Long firstlaunch = settings.getLong("date_firstlaunch", 0);
			if (firstlaunch == 0) {
				firstlaunch = System.currentTimeMillis();
				Editor editor = settings.edit();
				PrefUtil.putLong(firstlaunch, editor, "date_firstlaunch");
			}
			System.currentTimeMillis();
			firstlaunch.longValue();
			f.a_2 adRequestBuilder = new f.a_2();
			f adRequest = new f(adRequestBuilder);
			mAdView.a(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
			findViewById(R.id.layoutAdView).setVisibility(View.GONE);
		}

        // initialize profiles.
        ProfileManager pm=new ProfileManager(this);
        profiles= pm.getProfiles();

        // initialize default profile.
        selectedProfile=profiles.get(0);
        // if there are more than 1 profile.
        if(profiles.size()>1){
            // Initialize the action bar navigation list.
            String[] profileNames = new String[profiles.size()];
            // profileNames keeps the same order as profiles, so a dropdown position maps straight
            // back to profiles.get(position) in r.
            for (int i = 0; i < profiles.size(); i++) {
                profileNames[i] = profiles.get(i).getName();
            }
            // Setup action bar.
            final g.a_2 actionBar = E();
            actionBar.a();
            // Setup dropdown navigation.
            actionBar.c();
            actionBar.b(new ProfileSpinnerAdapter(this, profileNames, R.string.btnLineChart), this);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = new LineChartWeightFragment();
        Bundle args=new Bundle();
        args.putParcelable("profile",selectedProfile);
        newFragment.setArguments(args);
        // replace removes whatever fragment is already in the container, so only one chart is
        // attached at a time.
        ft.replace(R.id.container, newFragment);
        ft.commit();
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            // Only results with RESULT_OK and request code 14 reach the fragment; all other
            // results are dropped here.
            if(requestCode==14){
                FragmentManager fm=getSupportFragmentManager();
                Fragment fragment=fm.findFragmentById(R.id.container);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
	}

    @Override
    public final void r(int position) {
        Profile profile=profiles.get(position);
        // Picking the profile already on screen does nothing, so the chart is not rebuilt
        // needlessly.
        if(!profile.equals(selectedProfile)){
            selectedProfile=profile;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment newFragment = new LineChartWeightFragment();
            Bundle args=new Bundle();
            args.putParcelable("profile",selectedProfile);
            newFragment.setArguments(args);
            ft.replace(R.id.container, newFragment);
            ft.commit();
        }

    }
}
