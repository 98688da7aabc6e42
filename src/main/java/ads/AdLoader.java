package ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import adview.AdBanner;

import app.chart.CountryCodes;
import app.region.RegionInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The app's banner helper. Callers decide whether a banner is shown at all (not for ad-free
 * users); this only fills the container.
 */
public final class AdLoader {

    /**
     * Replaces what the container holds with a banner for adUnitId and requests an ad for it.
     * large asks for a medium rectangle instead of a standard banner.
     */
    public static AdBanner loadBanner(Activity activity, FrameLayout container, String adUnitId, boolean large) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(large ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.loadAd(new AdRequest.Builder().build());
        return new AdBanner(container, adView);
    }

    /** The first unit for users in a country of CountryCodes.supportedCountries, else the second. */
    public static String chooseAdUnit(String supportedCountryUnit, String otherUnit) {
        return CountryCodes.supportedCountries.contains(RegionInfo.countryCode) ? supportedCountryUnit : otherUnit;
    }
}
