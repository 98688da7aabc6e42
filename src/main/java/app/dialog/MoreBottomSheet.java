/*
 * Bottom sheet with reminder, settings and contact cards, plus a banner ad area for users who are
 * not ad-free. onCreateDialog inflates the layout, loads the banner or hides its container, and
 * registers this sheet as the click listener for all three cards. onClick routes by card identity
 * and then dismisses. The banner handle kept in adLoader is destroyed and cleared in onDestroy.
 */
package app.dialog;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.HomeModernActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import ads.AdLoader;
import adview.AdBanner;
import intents.IntentLauncher;
import sheet.BaseBottomSheet;

public final class MoreBottomSheet extends BaseBottomSheet implements View.OnClickListener {

    public final HomeModernActivity homeActivity;

    public MaterialCardView reminderCard;

    public MaterialCardView settingCard;
    public MaterialCardView contactCard;

    /**
     * Set only when a banner was loaded; stays null for ad-free users.
     */
    public AdBanner adLoader;

    public MoreBottomSheet(HomeModernActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onDestroy() {
        // Destroys the banner before the base teardown and nulls the field, so a later call skips
        // it.
        AdBanner adLoader = this.adLoader;
        if (adLoader != null) {
            adLoader.destroy();
            this.adLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_more, null);
        dialog.setContentView(view);
        FrameLayout adContainerView = view.findViewById(R.id.adContainerView);
        // Ad-free users get the container hidden and no banner request.
        if (!FinanceApp.isAdFree()) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // Records the first-launch time once. A stored value of 0 (the default when absent)
            // means it has not been written yet, and later opens leave the stored time unchanged.
            if (sharedPreferences.getLong("date_firstlaunch", 0L) == 0L) {
                PreferenceWriter.putLong(sharedPreferences, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
            final boolean mrecAd = true;
            adLoader = AdLoader.loadBanner(getActivity(), adContainerView, AD_UNIT_ID, mrecAd);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
        reminderCard = view.findViewById(R.id.cardReminder);
        settingCard = view.findViewById(R.id.cardSetting);
        contactCard = view.findViewById(R.id.cardContactUs);
        reminderCard.setOnClickListener(this);
        settingCard.setOnClickListener(this);
        contactCard.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the card fields assigned in onCreateDialog.
        if (v == reminderCard) {
            IntentLauncher.startReminderHome(homeActivity);
        } else if (v == settingCard) {
            Intent intent = new Intent();
            intent.setClass(homeActivity, SettingActivity.class);
            // Settings is started through the home activity's result launcher with
            // FLAG_ACTIVITY_CLEAR_TOP. If a settings activity is already in the task, the
            // activities above it are cleared instead of another copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeActivity.resultLauncher.launch(intent);
        } else if (v == contactCard) {
            // The email subject is the app name and the help title joined by " - ".
            String subject = getString(R.string.app_name) + " - " + getString(R.string.titleHelp);
            IntentLauncher.sendEmailWithAppInfo(homeActivity, subject);
        }
        // Any click, including one from a view that matches no card, closes the sheet.
        dismiss();
    }

}
