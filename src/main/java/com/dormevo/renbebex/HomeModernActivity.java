/*
 * Builds the modern home screen and wires its side tasks. On creation it seeds locale-based units
 * on the first start, hooks up the bottom navigation, places HomeFragment, gates the screen behind
 * the stored password and starts a consent update. The consent result lands in adsAllowed, which
 * onResume reads to decide whether to load one banner, and onDestroy releases that banner. The
 * options menu opens the more sheet, and a return through resultLauncher refreshes the cards for
 * the current profile.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import adview.AdBanner;
import ads.AdLoader;
import app.dialog.MoreBottomSheet;
import app.renbebex.listeners.BottomNavBaseActivity;
import app.renbebex.listeners.HomeNavigationListener;
import app.chart.AppPreferences;
import app.renbebex.util.LocaleConfigFactory;
import app.security.PasswordDialog;
import app.ui.HomeFragment;
import app.util.CipherKeyFactory;

import com.dormevo.lite.renbebex.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Modern home screen: summary cards (HomeFragment), bottom navigation to the main screens and a
 * "more" sheet. Asks for the app password first when one is set, and requests ad consent.
 */
public class HomeModernActivity extends BottomNavBaseActivity {

    public static int launchCount;

    /**
     * The consent callback writes this flag and onResume reads it, so a banner appears only on a
     * resume that comes after consent allowed ads. It starts false, so nothing loads before the
     * consent check ends.
     */
    public final AtomicBoolean adsAllowed = new AtomicBoolean(false);
    /**
     * Null means no banner is loaded. onResume loads only while it is null and onDestroy resets
     * it, so at most one banner exists per activity instance.
     */
    public AdBanner adBanner;

    /** Used by the more sheet for Settings; on return the cards are reloaded. */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The result code is not checked, so the cards are reloaded every time the
                // launched screen returns, but only if the fragment in the container is still a
                // HomeFragment.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).loadProfile(FinanceApp.instance.getCurrentProfile());
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_home_modern, false);
        setTitle(R.string.app_name);

        // On the first start the units, first day of week, category type and paper size follow
        // the user's country.
        AppPreferences appPreferences = new AppPreferences(this);
        // A missing prefUnitHeight key is taken as the first start; once the key is present, the
        // stored units are left as they are.
        if (!appPreferences.preferences.contains("prefUnitHeight")) {
            appPreferences.saveUnits(LocaleConfigFactory.createLocaleConfig(this));
        }

        bottomNavigation = findViewById(R.id.bottom_nav_view);
        bottomNavigation.getMenu().getItem(DEFAULT_NAV_INDEX).setChecked(true);
        bottomNavigation.setOnItemSelectedListener(new HomeNavigationListener(this));

        // After a recreation the fragment manager restores the fragment itself, and replacing it
        // again would throw away that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .commit();
        }

        String password = PreferenceManager.getDefaultSharedPreferences(this).getString("prefPassword", "");
        // The empty default stands for no password set, so the screen opens without a prompt.
        if (!TextUtils.isEmpty(password)) {
            promptPassword(password);
        }

        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(this);
        // The lambda is the success listener, and the CipherKeyFactory instance sits in the
        // failure-listener position. On a failed update adsAllowed is never set, so it stays
        // false.
        consent.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, error -> {
                    // The form callback runs whether a form was shown, skipped or failed with an
                    // error. Ads are allowed only if the consent state now permits ad requests.
                    if (consent.canRequestAds()) {
                        adsAllowed.set(true);
                    }
                }), new CipherKeyFactory());
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameLayout adContainer = findViewById(R.id.adContainerView);
        // Ad-free status wins over consent: the container is hidden and no banner is loaded, even
        // when adsAllowed is true.
        if (FinanceApp.isAdFree()) {
            adContainer.setVisibility(View.GONE);
        } else if (adsAllowed.get() && adBanner == null) {
            adContainer.setVisibility(View.VISIBLE);
            adBanner = AdLoader.loadBanner(this, adContainer, "ca-app-pub-0000000000000000/0000000000", false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner and clears the field, so no reference to it outlives this activity.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_modern, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuMore) {
            new MoreBottomSheet(this).show(getSupportFragmentManager(), "MoreBottomSheet");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the password dialog again until the entry matches, as on the classic home screen.
     */
    public void promptPassword(String expected) {
        // Each wrong or empty entry dismisses the current dialog and opens a new one through a
        // recursive call, with no limit on tries. Only an entry equal to expected ends the loop,
        // and a null result never equals it, so null also prompts again.
        PasswordDialog dialog = new PasswordDialog(this);
        dialog.callback = result -> {
            dialog.dismissDialog();
            if (!expected.equals(result)) {
                promptPassword(expected);
            }
        };
        dialog.showDialog();
    }
}
