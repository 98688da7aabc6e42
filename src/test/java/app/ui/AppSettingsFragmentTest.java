/*
 * Drives the App tab of SettingActivity (tab index 4) under Robolectric and checks what each entry
 * does. The theme and home-style choices are written to the default shared preferences and shown
 * as summaries. The purchase, restore and donate entries open their sheets and dialogs, and the
 * outward entries start intents that the test reads back from the activity's shadow. Each test
 * opens a fresh settings screen through SettingActivityTest, taps a preference, idles the main
 * looper so posted work runs, then inspects preferences, process-wide app state or the started
 * intents.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PurchaseBottomSheet;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.HomeClassicActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.renbebex.SettingActivityTest;
import com.dormevo.renbebex.TranslationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;

/** The App tab of the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsFragmentTest {

    /**
     * JUnit runs this after each test whether it passed or not, so a failed assertion in the theme
     * test cannot leave MODE_NIGHT_YES behind for the next test.
     */
    @After
    public void resetNightMode() {
        // The night mode is static: later tests start from the system default again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Casts whatever fragment SettingActivityTest.selectTab returns for tab 4; a
     * ClassCastException here means the App page is no longer at that index.
     */
    private static AppSettingsFragment openAppTab(SettingActivity settings) {
        return (AppSettingsFragment) SettingActivityTest.selectTab(settings, 4);
    }

    /** Taps a row of the latest radio-choice dialog. */
    private static void chooseRow(int row) {
        // Only the latest dialog is searched, so this must be called right after the tap that
        // opened the choice list.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // A RecyclerView binds no view holders until it is measured and laid out. Measuring with
        // UNSPECIFIED specs and laying it out in a 500 by 500 box gives the first rows holders;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Idling the main looper runs whatever the click posted to the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void darkThemeIsStoredAppliedAndKeptAtTheNextStart() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        AppSettingsFragment app = openAppTab(settings);
        // The starting summary is checked so that the later "Dark" can only come from the choice
        // made below.
        assertEquals("System default", app.themePreference.getSummary().toString());

        // Robolectric keeps earlier tests' activities registered with AppCompat; a night-mode
        // change would recreate them, so only screens opened from here on are followed.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static: setAccessible lets the test read it, and get(null)
        // reads it without an instance.
        delegates.setAccessible(true);
        ((Collection) delegates.get(null)).clear();

        app.themePreference.performClick();
        // Row 2 of the theme list is the dark choice: the asserts below expect prefTheme 2,
        // MODE_NIGHT_YES and the summary "Dark".
        chooseRow(2);
        // The -1 fallback tells a missing key apart from any stored choice.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(settings).getInt("prefTheme", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Dark", app.themePreference.getSummary().toString());
        org.robolectric.android.controller.ActivityController<HomeClassicActivity> home =
                Robolectric.buildActivity(HomeClassicActivity.class).setup();
        // uiMode packs the night bits together with the UI type bits, so it is masked with
        // UI_MODE_NIGHT_MASK before comparing. The newly built home screen must come up already in
        // night configuration.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                home.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The home activity is taken through pause, stop and destroy so it does not stay alive
        // into the later steps.
        home.pause().stop().destroy();

        // The next start of the app (the process began with the system default) applies it again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Calling onCreate on the existing application object repeats the start-up path, which
        // must read prefTheme 2 back and set MODE_NIGHT_YES again.
        FinanceApp.instance.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void homeStyleChoiceOpensTheModernHome() {
        SettingActivity settings = SettingActivityTest.openSettings();
        AppSettingsFragment app = openAppTab(settings);
        app.homeScreenPreference.performClick();
        chooseRow(1);
        assertEquals(settings.getString(R.string.lbModernHome), app.homeScreenPreference.getSummary().toString());
        // The fallback true is the opposite of the expected value, so the assert only passes if
        // false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("prefHomeScreenStyle", true));
    }

    @Test
    public void purchaseSheetOpensButNothingIsBoughtAndRestoreFindsNothing() {
        SettingActivity settings = SettingActivityTest.openSettings();
        AppSettingsFragment app = openAppTab(settings);
        // Before any purchase the donate entry is removed from the screen, so findPreference
        // returns null for it.
        assertNull(app.findPreference("prefDonate"));

        app.purchasePreference.performClick();
        // The sheet is shown through the fragment manager, which commits asynchronously. Idling
        // lets the transaction run so that findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        PurchaseBottomSheet sheet = (PurchaseBottomSheet) app.getParentFragmentManager()
                .findFragmentByTag("AppInPurchaseFullBottomSheet");
        sheet.getView().findViewById(R.id.btnPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store stand-in can't sell: the app stays unpaid and the sheet open.
        assertFalse(FinanceApp.isAdFree());
        assertTrue(sheet.isAdded());

        app.purchaseRestorePreference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog that the restore tap showed, as long as nothing else
        // opened a dialog in between.
        Dialog restored = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.titlePurchaseRestore),
                ((TextView) restored.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(settings.getString(R.string.noPurchaseRestore),
                ((TextView) restored.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void paidUsersGetTheDonateSheetInsteadOfPurchase() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        // Paid only here, among the tests (after the start's purchase query answered unpaid).
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        purchased.set(null, true);
        // The try/finally puts the flag back to false even when an assertion fails, so later tests
        // in the same process still see an unpaid app.
        try {
            AppSettingsFragment app = openAppTab(settings);
            // For a paid user it is the purchase entry that is taken away.
            assertNull(app.findPreference("prefPurchase"));
            app.donatePreference.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) app.getParentFragmentManager()
                    .findFragmentByTag("AppInDonateBottomSheet");
            // The sheet's root view is itself the button container. It must hold eight children,
            // and the eighth (index 7) is a TextView reading "29".
            ViewGroup buttons = (ViewGroup) sheet.getView();
            assertEquals(8, buttons.getChildCount());
            assertEquals("29", ((TextView) buttons.getChildAt(7)).getText().toString());
            // After tapping the first child and idling, the sheet must still be attached, so a tap
            // alone does not close it.
            buttons.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sheet.isAdded());
        } finally {
            purchased.set(null, false);
        }
    }

    @Test
    public void outwardEntriesStartTheirIntents() {
        SettingActivity settings = SettingActivityTest.openSettings();
        AppSettingsFragment app = openAppTab(settings);
        // Clears intents queued while settings opened, so each getNextStartedActivity below
        // returns the intent from the tap just before it. Each read also removes that intent from
        // the queue.
        shadowOf(settings).clearNextStartedActivities();

        app.appRatePreference.performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dormevo.lite.renbebex", rate.getDataString());

        app.shareAppPreference.performClick();
        // The share tap starts a wrapping intent, in the way a chooser does, and the ACTION_SEND
        // intent travels in its EXTRA_INTENT extra.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is built the same way: msgShareApp formatted with the app name and the
        // store page link for the running package.
        assertEquals(String.format(settings.getString(R.string.msgShareApp), settings.getString(R.string.app_name),
                        "https://play.google.com/store/apps/details?id=" + settings.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));

        app.suggestionPreference.performClick();
        assertEquals("https://feedback.example/", shadowOf(settings).getNextStartedActivity().getDataString());

        app.tryOtherAppPreference.performClick();
        // Only the scheme and path prefix are checked here, not which app id the entry points at.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        // The debug summary must begin with the device model and then the SDK level, each followed
        // by a comma and a space; the rest is not checked.
        assertTrue(app.debugInfoPreference.getSummary().toString().startsWith(Build.MODEL + ", " + Build.VERSION.SDK_INT + ", "));

        app.translatorPreference.performClick();
        Intent translators = shadowOf(settings).getNextStartedActivity();
        // The translator intent is fed to a new TranslationActivity, so the test follows the flow
        // into that screen instead of stopping at the intent.
        TranslationActivity translation = Robolectric.buildActivity(TranslationActivity.class, translators).setup().get();
        translation.findViewById(R.id.btnEmail).performClick();
        Intent mail = shadowOf(translation).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The email intent must name companyEmail as the first EXTRA_EMAIL recipient.
        assertEquals(settings.getString(R.string.companyEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
