package com.dormevo.renbebex;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import app.calendar.PreferenceSettings;
import app.data.ProfileLoadTask;
import app.renbebex.listeners.GoogleDriveBackupCallback;
import app.data.Repositories;
import app.data.TagMapById;
import app.data.TagRepository;
import app.storage.dao.BpDatabase;
import app.task.TaskRunner;
import app.util.AnalyticsHelper;
import app.util.CrashReporter;
import app.util.PreferenceBase;

import billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.dormevo.backup.GoogleDriveBackupWorker;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.ui.util.TryOtherAppBanner;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The Application: opens the database, keeps the profiles and tags every screen shows, and holds
 * the full-version flag that BillingManager's purchase query sets.
 */
public class FinanceApp extends Application {
    /** The one in-app product that unlocks the full version. */
    public static final String SKU_PURCHASED = "com.dormevo.renbebex.purchased";

    public static FinanceApp instance;
    /** Index into TryOtherAppBanner's apps: the one promoted in this run, never this app. */
    public static int otherApps;
    /** Set only by applyPurchases, from the purchases BillingManager has verified. */
    private static boolean purchased;

    public PreferenceBase settings;
    public BillingManager billingManager;
    public Map<String, Tag> tagMap;
    private List<Profile> profiles = new ArrayList<>();

    public static FinanceApp getInstance() {
        return instance;
    }

    /** True once the full version is purchased; ads are then hidden and features unlocked. */
    public static boolean isAdFree() {
        return purchased;
    }

    /**
     * Called with the verified purchases of a query or purchase flow. Donations never reach here
     * (BillingManager consumes them), so any purchase of the full-version product counts.
     */
    public static void applyPurchases(ArrayList purchases) {
        String sku = "";
        for (Object item : purchases) {
            if (((Purchase) item).getProducts().contains(SKU_PURCHASED)) {
                sku = SKU_PURCHASED;
            }
        }
        purchased = !sku.isEmpty();
        if (instance != null) {
            instance.settings.putString("prefPurchaseSku", sku);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new PreferenceBase(this);
        // the theme chosen in the app settings (light / dark / system) holds from the start
        AppCompatDelegate.setDefaultNightMode(new PreferenceSettings(this).getTheme());
        BpDatabase.initializeInstance(new BpDatabase.DatabaseHelper(this));
        reloadProfiles();
        tagMap = (Map<String, Tag>) TaskRunner.run(new TagMapById(new TagRepository(this)));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
        AnalyticsHelper.analytics = analytics;
        CrashReporter.logDeviceInfo(this);
        otherApps = pickOtherApp();
        billingManager = new BillingManager(this, new PurchaseCallbacks(this));
        // the daily Drive backup fails at once while the worker has no backup client
        GoogleDriveBackupWorker.backupClient = new GoogleDriveBackupCallback();
    }

    private int pickOtherApp() {
        List<Integer> others = new ArrayList<>();
        for (int i = 0; i < TryOtherAppBanner.packageNames.length; i++) {
            if (!TryOtherAppBanner.packageNames[i].equals(getPackageName())) {
                others.add(i);
            }
        }
        return others.get(new Random().nextInt(others.size()));
    }

    /** Reloads the profiles after one is added, changed or deleted; the chosen one comes first. */
    public void reloadProfiles() {
        profiles = (List<Profile>) TaskRunner.run(new ProfileLoadTask(new Repositories(this)));
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    /** The chosen profile, or the first one if none is chosen. */
    public Profile getCurrentProfile() {
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    public Map<String, Tag> getTagMap() {
        return tagMap;
    }
}
