/*
 * Loads the banner ad once a Remote Config fetch task finishes, choosing the ad unit from an A/B
 * flag and the user's region. The host callback supplies both the activity and the FrameLayout the
 * banner goes into. The loaded view is stored back on the activity's adView field. A failed fetch
 * is reported but does not stop the banner from loading.
 */
package app.util;

import ads.AdLoader;

import app.chart.CountryCodes;

import app.region.RegionInfo;

import com.dormevo.renbebex.CalendarMonthActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.HashSet;

public final class AdBannerCallback implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {

    /**
     * Only the keys of this map are used, as the names of the flags to read; its values are not
     * read here.
     */
    public final HashMap abTestDefaults;
    public final FirebaseRemoteConfig remoteConfig;
    public final CalendarMonthActivity.AbTestCallback host;

    public AdBannerCallback(HashMap abTestDefaults, FirebaseRemoteConfig remoteConfig, CalendarMonthActivity.AbTestCallback host) {
        this.abTestDefaults = abTestDefaults;
        this.remoteConfig = remoteConfig;
        this.host = host;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updatedValues = task.getResult();
        } else {
            java.lang.Exception exception = task.getException();
            if (exception != null) {
                CrashReporter.logException(exception);
            }
            android.util.Log.e("AbTestUtil", "Fetch failed", exception);
        }
        // Runs after success and failure alike, so a failed fetch still loads a banner. Each key
        // in abTestDefaults is read back from remoteConfig as a boolean.
        HashMap service = new HashMap();
        for (Object key : abTestDefaults.keySet()) {
            service.put(key, remoteConfig.getBoolean((String) key));
        }
        CalendarMonthActivity activity;
        android.widget.FrameLayout adLayout;
        if (Boolean.TRUE.equals(service.get("SHOW_ADS_MEDIUM_60_VARIANT_BP_V1"))) {
            adLayout = this.host.layout;
            activity = this.host.activity;
            HashSet hashSet = CountryCodes.supportedCountries;
            String adUnitId = "ca-app-pub-0000000000000000/0000000002";
            if (hashSet != null && hashSet.contains(RegionInfo.countryCode)) {
                adUnitId = "ca-app-pub-0000000000000000/0000000001";
            }
            activity.adView = AdLoader.loadBanner(activity, adLayout, adUnitId, false);
        } else {
            adLayout = this.host.layout;
            activity = this.host.activity;
            activity.adView = AdLoader.loadBanner(activity, adLayout, "ca-app-pub-0000000000000000/0000000003", false);
        }
    }
}
