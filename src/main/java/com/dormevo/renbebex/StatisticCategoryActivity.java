/*
 * Statistics menu: four buttons, each opening one chart or summary screen, plus an ad banner
 * unless the app is ad-free. onCreate binds the buttons to this activity as click listener and
 * hides the weight chart button when weight is disabled in settings; onClick logs the tapped view
 * and starts the matching activity.
 */
package com.dormevo.renbebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dormevo.lite.renbebex.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import helper.EventLogger;
import screen.StatisticBaseActivity;

public class StatisticCategoryActivity extends StatisticBaseActivity 
		implements View.OnClickListener {

	public LinearLayout bpPieButton;
	public LinearLayout bpLineButton;
	public LinearLayout bpSummaryButton;
	public LinearLayout weightLineButton;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_statistic_category);
		setTitle(R.string.titleStats);

		AdView mAdView = findViewById(R.id.adView);
		// The first-launch time is written only when no value is stored yet, 0 being the default.
		if (!FinanceApp.isAdFree()) {
			SharedPreferences appInstallPrefs = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
			Long firstInstall = appInstallPrefs.getLong("date_firstlaunch", 0);
			if (firstInstall == 0) {
				firstInstall = System.currentTimeMillis();
				appInstallPrefs.edit().putLong("date_firstlaunch", firstInstall).apply();
			}
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		bpPieButton = findViewById(R.id.btnBPPie);
		bpPieButton.setOnClickListener(this);
		bpLineButton = findViewById(R.id.btnBPLine);
		bpLineButton.setOnClickListener(this);
		weightLineButton = findViewById(R.id.btnWLine);
		weightLineButton.setOnClickListener(this);
		bpSummaryButton = findViewById(R.id.btnBPSumm);
		bpSummaryButton.setOnClickListener(this);

		// A hidden button gets no clicks, so the weight chart can't be opened while weight is
		// disabled.
		if(!settings.isWeightEnabled()) {
			weightLineButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// getResourceName gives the full package:type/entry name of the tapped view's id, which is
		// logged as all three event fields.
		String name = resources.getResourceName(v.getId());
		EventLogger.logEvent(name, name, name);

		// Views are matched by identity with the bound fields; a click from any other view is only
		// logged.
		if (v == bpPieButton) {
			Intent intent1 = new Intent();
			intent1.setClass(this, StatisticPieChartActivity.class);
			startActivity(intent1);
		} else if (v == bpLineButton) {
			Intent intent1 = new Intent();
			intent1.setClass(this, StatisticLineChartActivity.class);
			startActivity(intent1);
		} else if (v == weightLineButton) {
			Intent intent1 = new Intent();
			intent1.setClass(this, StatisticLineChartWeightActivity.class);
			startActivity(intent1);
		} else if (v == bpSummaryButton) {
			Intent intent1 = new Intent();
			intent1.setClass(this, StatisticAnalysisActivity.class);
			startActivity(intent1);
		}
	}
}
