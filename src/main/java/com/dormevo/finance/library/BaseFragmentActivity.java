/*
 * Runs BaseActivity setup, then reads the same AppPrefs values again into its own fields ending in
 * 2, so they match the inherited ones at creation. It also shows help from the menu and closes the
 * screen on back without the inherited back handling.
 */
package com.dormevo.finance.library;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.dormevo.finance.library.util.AppPrefs;
import com.dormevo.finance.library.view.HelpDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.acra.ACRA;

public abstract class BaseFragmentActivity extends BaseActivity {
    public Resources resources2;
    public SharedPreferences preferences2;
    public AppPrefs prefs2;
    public String dateFormat2;
    /**
     * Follows the same rule as the inherited timeFormat: a 24-hour pattern unless
     * isTimeFormat24Hour is false.
     */
    public String timeFormat2 = "HH:mm";
    public String dateSeparator2;
    public String currencyCode2;
    public String decimalSeparator2;
    public int weekStart2;
    public int decimalPlaces2;
    public String currencySymbol2;
    public boolean use24HourTime2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources2 = getResources();
        preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        prefs2 = new AppPrefs(this);
        dateFormat2 = prefs2.getDateFormat();
        dateSeparator2 = prefs2.getDateSeparator();
        currencyCode2 = prefs2.getCurrencyCode();
        decimalSeparator2 = prefs2.getDecimalSeparator();
        if(!prefs2.isTimeFormat24Hour()){
            timeFormat2 = "h:mm a";
        }
        weekStart2 = prefs2.getWeekStart();
        decimalPlaces2 = prefs2.getDecimalPlaces();
        currencySymbol2 = prefs2.getCurrencySymbol();
        use24HourTime2 = prefs2.isUse24HourTime();
    }

    /**
     * Reads the resource the same way as the inherited version but builds the HelpDialog with this
     * class's instance. Lines are joined without separators, and nothing is shown on an
     * IOException.
     */
    @Override
    public void showHelpDialog(int id) {
        InputStream inputStream= getResources().openRawResource(id);

        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer str = new StringBuffer();
        String line;
        try {
            while ((line = r.readLine()) != null) {
                str.append(line);
            }
            HelpDialog dialog = new HelpDialog(BaseFragmentActivity.this);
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

    /**
     * Handles home and help, then always returns the result of BaseActivity's version. For the
     * home item that version also calls finish and returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        } else if(item.getItemId() == R.id.menu_help) {
            showHelpDialog(R.raw.help);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so the framework's back handling, such as popping a fragment back
     * stack, is skipped and the screen just finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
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
