/*
 * Robolectric tests for the home screen, plus helpers the export tests reuse. startHome runs the
 * launcher activity and then the home activity it asked for. saveReading stores a blood pressure
 * reading for the current profile through the repository, and readingRows counts list rows of view
 * type 1. The tests check today's list and the screen each button opens, the password dialog
 * repeating until the right password is entered, the ad banner appearing only while unpaid, and
 * the blood pressure standard chosen from the SIM country on first start.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import app.bloodpressure.BloodPressureCategories;
import app.data.TranxRepository;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeClassicActivityTest {

    /** Starts the launcher activity and then the home screen it opens, with the intent it built. */
    static HomeClassicActivity startHome() {
        Context context = ApplicationProvider.getApplicationContext();
        // The launch intent comes from the package manager, as the system launcher would build it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The home screen is built from the intent the splash recorded, not from a new one.
        Intent home = shadowOf(splash).getNextStartedActivity();
        HomeClassicActivity activity = Robolectric.buildActivity(HomeClassicActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void saveReading(int sys, int dia, String date, String time) {
        TranxRepository repository = new TranxRepository(ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        // Readings are tied to the current profile, the same profile the home screen lists.
        tranx.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        tranx.setSys(sys);
        tranx.setDia(dia);
        tranx.setTranxDate(date);
        tranx.setTranxTime(time);
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
    }

    /** The rows of the list that show a reading (the others are date headers). */
    static int readingRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 1 marks a reading row, and any other type is counted as a header.
            rows += list.getAdapter().getItemViewType(i) == 1 ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void listsTodaysReadingsAndButtonsOpenTheirScreens() {
        saveReading(128, 84, ClockAndScreen.today(), "07:30");
        // This reading is dated long before today, so the home list shows only the 07:30 reading
        // of today: one row.
        saveReading(150, 95, "2001-02-03", "07:30");
        HomeClassicActivity home = startHome();

        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, readingRows(list));

        int[] buttons = {R.id.btnList, R.id.btnCalendar, R.id.btnCharts, R.id.btnSetting,
                R.id.btnReminder, R.id.btnMedicationIntake, R.id.fabAdd};
        Class<?>[] screens = {RecordListActivity.class, CalendarMonthActivity.class,
                AnalysisCategoryActivity.class, SettingActivity.class, ReminderHomeActivity.class,
                RecordListIntakeActivity.class, RecordAddActivity.class};
        Intent started = null;
        // Each button is paired with the screen at the same index. started keeps the last intent,
        // the one from fabAdd.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The add screen receives the current profile as the "profile" extra.
        Profile profile = started.getParcelableExtra("profile");
        assertEquals(FinanceApp.instance.getCurrentProfile().getId(), profile.getId());
    }

    @Test
    public void passwordIsAskedUntilItMatches() {
        startHome();
        // With no password stored, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("prefPassword", "2468").commit();
        startHome();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        enter(first, "1111");
        Dialog second = ShadowDialog.getLatestDialog();
        // A wrong password brings up a new dialog instead of reusing the first one.
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        enter(second, "2468");
        assertFalse(second.isShowing());
        // After the right password, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Types the password and presses the AlertDialog's positive button, then idles so any next
     * dialog is shown before the caller checks.
     */
    private static void enter(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentAllowsAdsAndBannerShowsOnlyWhenNotPurchased() throws Exception {
        HomeClassicActivity home = startHome();
        // With consent granted on start, ads are allowed and a banner AdView is placed in the
        // container.
        assertTrue(home.adsAllowed.get());
        FrameLayout adContainer = home.findViewById(R.id.adContainerView);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        // Paid only here, among the tests: the billing stand-in always answers unpaid.
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        // purchased is static, so home screens built now see the app as paid until the finally
        // block resets it.
        purchased.set(null, true);
        try {
            HomeClassicActivity paid = startHome();
            assertEquals(View.GONE, ((FrameLayout) paid.findViewById(R.id.adContainerView)).getVisibility());
        } finally {
            purchased.set(null, false);
        }
    }

    @Test
    public void firstStartTakesTheBloodPressureStandardOfTheCountry() {
        Context context = ApplicationProvider.getApplicationContext();
        // The SIM country is set before the first start, because the standard is chosen on first
        // start.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");
        startHome();
        // Japan's standard is JSH 2019 (type 11), under the key the category screens read.
        assertEquals(11, new BloodPressureCategories(context).getCategoryType());
    }
}
