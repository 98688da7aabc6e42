/*
 * A settings screen that sends clicks on its preference entries to dialogs, billing sheets, store
 * pages and share intents. onCreatePreferences inflates the XML, looks each entry up by key and
 * registers this fragment as the click listener for most of them. onCreate then loads the theme
 * arrays, takes the application's billing manager, starts a product-details query through
 * loadPurchases and fills the debug summary. onResume refreshes the language, theme and home-style
 * summaries each time the screen returns. The purchase and donate entries depend on skuDetailsMap;
 * while it is null or empty, a click retries the query and shows a try-again toast.
 */
package app.ui;

import app.util.OptionArrays;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.calendar.EmailSender;
import app.chart.DonateProducts;
import app.dialog.ProgressDialog;
import app.dialog.PurchaseBottomSheet;
import app.ui.dialog.RadioChoiceDialog;
import app.util.AnalyticsHelper;
import app.util.AppUtil;
import app.util.CrashReporter;
import billing.BillingManager;
import billing.ProductDetailsTask;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.TranslationActivity;
import com.dormevo.ui.util.TryOtherAppBanner;
import com.google.firebase.analytics.FirebaseAnalytics;
import intents.IntentLauncher;
import app.security.PasswordDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AppSettingsFragment extends BasePreferenceFragment {

    public ListPreference languagePreference;
    public Preference passwordPreference;
    public Preference debugInfoPreference;
    public Preference purchasePreference;
    public Preference purchaseRestorePreference;
    public Preference tryOtherAppPreference;
    public Preference donatePreference;
    public Preference appRatePreference;
    public Preference suggestionPreference;
    public Preference themePreference;
    public Preference translatorPreference;
    public Preference shareAppPreference;
    public Preference homeScreenPreference;

    /**
     * Parallel arrays read from resources: themeNames[i] is the label for themeValues[i]. onResume
     * and the theme dialog both rely on the two arrays having the same order and length.
     */
    public int[] themeValues;
    public String[] themeNames;
    public BillingManager billingClient;
    /**
     * Product details handed to the purchase and donate sheets. It is null until something assigns
     * it, and the click handlers treat null and empty the same way.
     */
    public HashMap skuDetailsMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeNames = resources.getStringArray(com.dormevo.lite.renbebex.R.array.themeName);
        themeValues = resources.getIntArray(com.dormevo.lite.renbebex.R.array.themeValue);
        billingClient = ((FinanceApp) this.activity.getApplication()).billingManager;
        loadPurchases();

        Context context = activity;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = sharedPreferences.getString("prefUserId", "");
        String appVersion = AppUtil.getAppVersion(activity);
        float fontScale = this.getResources().getConfiguration().fontScale;
        // Joins model, SDK level, stored user id, font scale and app version with ", ". An unset
        // user id falls back to "", which leaves two commas with only a space between them.
        String deviceInfo = Build.MODEL + ", " + Build.VERSION.SDK_INT + ", " + userId + ", " + fontScale + ", " + appVersion;
        debugInfoPreference.setSummary(deviceInfo);
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the label of the currently stored language rather than its raw value.
        languagePreference.setSummary(languagePreference.getEntry());
        // Linear search for the stored theme's position; if no value matches, idx stays 0 and the
        // first theme name is shown. Example: values {0,1,2} with stored 2 breaks out at i=2.
        int themeValue = preferenceHelper.getTheme();
        int idx = 0;
        for (int i = 0, n = themeValues.length; i < n; i++) {
            if (themeValue == themeValues[i]) {
                idx = i;
                break;
            }
        }
        themePreference.setSummary(themeNames[idx]);

        String homeDisplayText = settingsManager.isHomeScreenStyle() ?
                homeScreenPreference.getContext().getString(com.dormevo.lite.renbebex.R.string.lbClassicHome)
                : homeScreenPreference.getContext().getString(com.dormevo.lite.renbebex.R.string.lbModernHome);
        homeScreenPreference.setSummary(homeDisplayText);
    }

    /**
     * Only a change to the language entry has an effect: the app goes back to its home screen.
     * Changes to any other key are ignored here.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference pref = findPreference(key);
        if (pref == languagePreference) {
            IntentLauncher.openHomeScreen(activity);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML is inflated before super.onCreatePreferences, so the base class already sees the
        // inflated entries. Every findPreference below assumes its key exists in that XML, or the
        // next call on it throws.
        setPreferencesFromResource(com.dormevo.lite.renbebex.R.xml.preference_setting_app, rootKey);
        super.onCreatePreferences(savedInstanceState, rootKey);
        passwordPreference = findPreference("prefPassword");
        passwordPreference.setOnPreferenceClickListener(this);

        languagePreference = (ListPreference) findPreference("prefLang");
        debugInfoPreference = findPreference("prefDebugInfo");

        purchasePreference = findPreference("prefPurchase");
        purchasePreference.setOnPreferenceClickListener(this);
        purchaseRestorePreference = findPreference("prefPurchaseRestore");
        purchaseRestorePreference.setOnPreferenceClickListener(this);
        tryOtherAppPreference = findPreference("prefTryOtherApp");
        tryOtherAppPreference.setOnPreferenceClickListener(this);
        donatePreference = findPreference("prefDonate");
        donatePreference.setOnPreferenceClickListener(this);
        appRatePreference = findPreference("prefAppRate");
        appRatePreference.setOnPreferenceClickListener(this);
        shareAppPreference = findPreference("prefShare");
        shareAppPreference.setOnPreferenceClickListener(this);
        suggestionPreference = findPreference("prefSuggestion");
        suggestionPreference.setOnPreferenceClickListener(this);
        translatorPreference = findPreference("prefTranslator");
        translatorPreference.setOnPreferenceClickListener(this);
        themePreference = findPreference("prefTheme");
        themePreference.setOnPreferenceClickListener(this);
        homeScreenPreference = findPreference("prefHomeScreenStyle");
        homeScreenPreference.setOnPreferenceClickListener(this);
        homeScreenPreference = findPreference("prefHomeScreenStyle");
        homeScreenPreference.setOnPreferenceClickListener(this);

        // Purchased users see the donate entry instead of the purchase entry
        preferenceScreen.removePreference(donatePreference);
        if (FinanceApp.isAdFree()) {
            preferenceScreen.removePreference(purchasePreference);
            preferenceScreen.addPreference(donatePreference);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true on every path, so each click counts as handled.
        super.onPreferenceClick(preference);
        if (preference == passwordPreference) {
            // The dialog reports back through PasswordPrefCallback, which is given this fragment.
            PasswordDialog dialog = new PasswordDialog(activity);
            dialog.callback = new PasswordPrefCallback(this);
            dialog.showDialog();
        } else if (preference == purchasePreference) {
            // The sheet is built only when product details are present. Otherwise the query is
            // restarted and the user is asked to try again, so a second tap can succeed once
            // details arrive.
            if (skuDetailsMap != null && !skuDetailsMap.isEmpty()) {
                PurchaseBottomSheet bottomSheetFragment = new PurchaseBottomSheet(skuDetailsMap);
                bottomSheetFragment.listener = new FullVersionPurchaseCallback(this, bottomSheetFragment);
                bottomSheetFragment.show(getParentFragmentManager(), "AppInPurchaseFullBottomSheet");
            } else {
                loadPurchases();
                Toast.makeText(activity, com.dormevo.lite.renbebex.R.string.msgTryAgain, Toast.LENGTH_LONG).show();
            }

        } else if (preference == donatePreference) {
            if (skuDetailsMap != null && !skuDetailsMap.isEmpty()) {
                ProgressDialog donateBottomSheet = new ProgressDialog(skuDetailsMap);
                donateBottomSheet.callback = new DonateSheetListener(this, donateBottomSheet);
                donateBottomSheet.show(getParentFragmentManager(), "AppInDonateBottomSheet");

            } else {
                loadPurchases();
                Toast.makeText(activity, com.dormevo.lite.renbebex.R.string.msgTryAgain, Toast.LENGTH_LONG).show();
            }
        } else if (preference == purchaseRestorePreference) {
            // Queries existing purchases; RestorePurchaseListener receives the result together
            // with this fragment.
            billingClient.queryPurchasesWith(new RestorePurchaseListener(this));
        } else if (preference == tryOtherAppPreference) {
            String targetApp = TryOtherAppBanner.packageNames[5];
            Bundle bundle = new Bundle();
            bundle.putString("target_app", targetApp);
            bundle.putString("action_type", "install_click");
            FirebaseAnalytics analytics = AnalyticsHelper.analytics;
            // The analytics instance may be null; the event is then skipped, but the store page
            // still opens.
            if (analytics != null) {
                analytics.logEvent("app_install_click", bundle);
            }
            EmailSender.openAppPage(activity, targetApp);
        } else if (preference == appRatePreference) {
            try {
                // Uses the market: scheme directly. ActivityNotFoundException is thrown when no
                // app handles it; it is only logged, with no fallback, so the click then does
                // nothing visible.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dormevo.lite.renbebex"));
                activity.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                CrashReporter.logException(e);
            }
        } else if (preference == translatorPreference) {
            Context context = activity;
            // The bundle is empty; it is attached only so that the intent carries extras.
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.setClass(context, TranslationActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (preference == suggestionPreference) {
            String linkUrl = "https://feedback.example/";
            EmailSender.openUrl(activity, linkUrl);
        } else if (preference == homeScreenPreference) {
            String modernHomeLabel = getString(com.dormevo.lite.renbebex.R.string.lbModernHome);
            String classicHomeLabel = getString(com.dormevo.lite.renbebex.R.string.lbClassicHome);
            // The option order fixes the index meaning (0 classic, 1 modern) used for the initial
            // selection below and matched by onResume.
            String[] homeOptions = new String[]{classicHomeLabel, modernHomeLabel};
            int selectedIndex = settingsManager.isHomeScreenStyle() ? 0 : 1;
            RadioChoiceDialog dialog2 = new RadioChoiceDialog(activity, homeOptions, selectedIndex);
            dialog2.setTitle(com.dormevo.lite.renbebex.R.string.prefHomeScreenTitle);
            dialog2.callback = new HomeStyleChoiceListener(this);
            dialog2.show();
        } else if (preference == themePreference) {
            int currentTheme = preferenceHelper.getTheme();
            // Gives the dialog's starting selection among themeNames, which pairs with themeValues
            // by index.
            int selectedIndex = OptionArrays.indexOrFirst(themeValues, currentTheme);

            RadioChoiceDialog dialog2 = new RadioChoiceDialog(activity, themeNames, selectedIndex);
            dialog2.setTitle(com.dormevo.lite.renbebex.R.string.theme);
            dialog2.callback = new ThemeChoiceListener(this);
            dialog2.show();
        }  else if (preference == shareAppPreference) {
            Context context = this.activity;
            // The link is built from the running package name, so each build shares its own store
            // page.
            String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.dormevo.lite.renbebex.R.string.subjectShareApp));
            String shareMessage = context.getString(com.dormevo.lite.renbebex.R.string.msgShareApp);
            String appName = context.getString(com.dormevo.lite.renbebex.R.string.app_name);
            // msgShareApp is a format string that takes the app name first and the link second.
            intent.putExtra(Intent.EXTRA_TEXT, String.format(shareMessage, appName, appLink));
            context.startActivity(Intent.createChooser(intent, context.getString(com.dormevo.lite.renbebex.R.string.shareWith)));
        }
        return true;
    }

    /**
     * Called from onCreate and again whenever a purchase or donate click finds no details. Ad-free
     * users query the donation products plus the full-version product; everyone else queries the
     * full-version product only. The result goes to ProductDetailsListener, which receives this
     * fragment.
     */
    public void loadPurchases() {
        ArrayList<String> inAppProductList = new ArrayList<>();
        if (FinanceApp.isAdFree()) {
            inAppProductList.addAll(Arrays.asList(DonateProducts.donateProductIds));
        }

        inAppProductList.add("com.dormevo.renbebex.purchased");
        billingClient.runWhenConnected(new ProductDetailsTask(billingClient, inAppProductList, new ProductDetailsListener(this)), 0);
    }

}
