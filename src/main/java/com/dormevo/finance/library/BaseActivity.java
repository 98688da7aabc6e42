/*
 * Shared base for the app's screens. It wraps the base context through LocaleHelper, and in
 * onCreate it turns on the up arrow and copies resources and formatting preferences from AppPrefs
 * into public fields for subclasses. Those fields are filled only after super.onCreate returns, so
 * subclasses must call it first. showHelpDialog turns a raw text resource into HelpDialog content,
 * and both the up arrow and the back key end the screen.
 */
package com.dormevo.finance.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dormevo.finance.library.util.AppPrefs;
import com.dormevo.finance.library.util.LocaleHelper;
import com.dormevo.finance.library.view.HelpDialog;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.acra.ACRA;

public abstract class BaseActivity extends AppCompatActivity {

    private static String activityName = "BaseActivity";

    public Resources resources;
    public SharedPreferences preferences;
    public AppPrefs prefs;
    public String dateFormat;
    /**
     * Starts as a 24-hour pattern; onCreate switches it to a 12-hour pattern with an AM/PM marker
     * when isTimeFormat24Hour is false, so 14:05 would show as 2:05 PM.
     */
    public String timeFormat = "HH:mm";
    public String dateSeparator;
    public String currencyCode;
    public String decimalSeparator;
    public int weekStart;
    public int decimalPlaces;
    public String currencySymbol;
    public boolean use24HourTime;
    public boolean showDecimals;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // asSubclass on the object's own class returns that same class, so this yields the
        // concrete subclass name, not BaseActivity.
        activityName = this.getClass().asSubclass(this.getClass()).getSimpleName();
        Crashlytics.a(activityName);

        resources = getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = new AppPrefs(this);
        dateFormat = prefs.getDateFormat();
        dateSeparator = prefs.getDateSeparator();
        currencyCode = prefs.getCurrencyCode();
        decimalSeparator = prefs.getDecimalSeparator();
        if(!prefs.isTimeFormat24Hour()){
            timeFormat = "h:mm a";
        }
        weekStart = prefs.getWeekStart();
        decimalPlaces = prefs.getDecimalPlaces();
        currencySymbol  = prefs.getCurrencySymbol();
        use24HourTime = prefs.isUse24HourTime();
        showDecimals = prefs.isShowDecimals();
    }

    /**
     * readLine drops line endings, so the lines are joined with no separator. The dialog shows
     * only if the whole resource was read; on an IOException nothing is shown and the error goes
     * to ACRA. The reader is closed in finally on both paths.
     */
    public void showHelpDialog(int id) {
        InputStream inputStream= getResources().openRawResource(id);

        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer str = new StringBuffer();
        String line;
        try {
            while ((line = r.readLine()) != null) {
                str.append(line);
            }
            HelpDialog dialog = new HelpDialog(BaseActivity.this);
            dialog.setContent(str.toString());
            dialog.show();
        } catch (IOException e) {
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().handleException(e);
            e.printStackTrace();
        } finally {
            try {
                r.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow ends this screen instead of opening a parent, and returning true marks the
        // item handled.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so getResources there already reflects the locale that
        // LocaleHelper applied.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
