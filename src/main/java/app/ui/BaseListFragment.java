/*
 * Base for list screens that show a vertical RecyclerView with dividers and an empty-state text,
 * and optionally an ad banner. Subclasses call setupRecyclerView with their root view and
 * implement refreshData. The fragment keeps the list's scroll state in savedState when paused. It
 * holds at most one banner: showAdBanner reloads it only when the bottom-load flag changes, and
 * onDestroyView destroys it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.renbebex.listeners.MedicationDeleteHandler;
import adview.AdBanner;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.lite.renbebex.R;

import ads.AdLoader;

public abstract class BaseListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public LinearLayoutManager layoutManager;
    public LinearLayoutManager.SavedState savedState;

    public Boolean lastBannerFlag;
    public AdBanner adBanner;
    public FrameLayout adContainer;

    /**
     * Registered in the constructor because a fragment must register result launchers before it is
     * created; results go to a MedicationDeleteHandler built with 2 and this fragment.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;

    public BaseListFragment() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        activityLauncher = registerForActivityResult(contract, new MedicationDeleteHandler(2, this));
    }

    public abstract void refreshData();

    @Override
    public final void onDestroyView() {
        AdBanner adBanner = this.adBanner;
        if (adBanner != null) {
            adBanner.destroy();
            this.adBanner = null;
            // Clearing the flag with the banner makes the next showAdBanner call load a fresh
            // banner into the recreated view.
            this.lastBannerFlag = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // setupRecyclerView must have run before the first pause, since layoutManager is read here
        // without a null check.
        this.savedState = (LinearLayoutManager.SavedState) this.layoutManager.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void setupRecyclerView(View rootView) {
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.hostActivity);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.hostActivity, DividerItemDecoration.VERTICAL));
        this.emptyView = (TextView) rootView.findViewById(R.id.emptyView);
    }

    public final void showAdBanner(FrameLayout frameLayout, String adId, boolean loadToBottom) {
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = this.hostActivity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // A stored 0, which is also the default when the key is absent, means no first-launch
            // time yet, so the current time is written only once.
            if (prefs.getLong("date_firstlaunch", 0L) == 0) {
                app.preference.PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();

            frameLayout.setVisibility(View.VISIBLE);
            // Reload the banner only when none exists or the flag it was loaded with has changed
            if (this.adBanner == null || this.lastBannerFlag == null || this.lastBannerFlag.booleanValue() != loadToBottom) {
                AdBanner adBanner = this.adBanner;
                if (adBanner != null) {
                    adBanner.destroy();
                }
                this.adBanner = AdLoader.loadBanner(this.hostActivity, frameLayout, adId, loadToBottom);
                this.lastBannerFlag = loadToBottom;
            }
        } else {
            // Ad-free users get no empty space.
            frameLayout.setVisibility(View.GONE);
        }
    }
}
