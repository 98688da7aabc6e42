/*
 * Supplies the shared setup for the app's activities. onCreate loads preferences and AppSettings
 * into public fields (language, date format, default period, password), applies the locale and
 * turns on the action bar's up button, which onOptionsItemSelected turns into finish(). When the
 * app-wide BaseFinanceApp.requirePassword flag is set and a password is stored, it starts a login
 * dialog loop with at most three tries. Subclasses call super.onCreate first and then read these
 * fields. attachBaseContext wraps the context through LocaleWrapper before any of this runs.
 */
package com.dormevo.finance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import base.R;

import common.ErrorLogger;

import config.AppSettings;

import dialog.HtmlDialog;
import dialog.LoginDialog;
import dialog.MessageDialog;
import dialog.PickerDialogBase;

import helper.LocaleHelper;
import helper.LocaleWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class BaseActivity extends AppCompatActivity  {
    // share object
    public SharedPreferences preferences;
    /**
     * Language code read from AppSettings in onCreate. It is handed to LocaleHelper here and to
     * DateFormatter by the export screen.
     */
    public String language;
    public Resources resources;
    public String dateFormat;

    /**
     * Created in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    public AppSettings settings;

    // data in settings
    public int defaultPeriod;

    /**
     * Stored login password from "prefPassword". An empty value means onCreate never opens the
     * login dialog.
     */
    public String password;
    /**
     * Simple name of the concrete subclass, not of this base class.
     */
    public String className;


    /**
     * Reads the raw resource line by line and joins the lines with no separator, because readLine
     * drops line endings. It then shows the text as HTML in an HtmlDialog. The user-guide title is
     * set only when showTitle is true. On an IOException while reading, the error is logged and no
     * dialog is shown. The reader is closed in finally on both paths.
     */
    public void showRawHtmlDialog(int id, boolean showTitle) {
        InputStream is = resources.openRawResource(id);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuffer sb = new StringBuffer();
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            final HtmlDialog htmlDialog = new HtmlDialog(this);
            if (showTitle) {
                htmlDialog.titleView.setText(R.string.helpUserGuide);
            }
            String data = sb.toString();
            final WebView webView = htmlDialog.webView;
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            htmlDialog.show();
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }

    }

    /**
     * Number of login dialogs shown so far. It is only incremented, in showLoginDialog.
     */
    public int loginAttempts;

    /**
     * Trace with three wrong entries: the first dialog shows the plain title and sets attempts to
     * 1; the second shows "(2/3)" and sets 2; the third shows "(3/3)" and sets 3. The next call
     * takes the error branch.
     */
    public void showLoginDialog() {

        if (loginAttempts < 3) {
            final LoginDialog loginDialog = new LoginDialog(this);
            if (loginAttempts == 0) {
                loginDialog.tvTitle.setText(resources.getString(R.string.titleLogin));
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(resources.getString(R.string.titleLoginTry));
                sb.append(" (");
                sb.append(loginAttempts + 1);
                sb.append("/");
                sb.append("3)");
                loginDialog.tvTitle.setText(sb.toString());

            }

            // A matching password only dismisses the dialog. A wrong one dismisses it and
            // recurses, which shows the next try or the error message.
            loginDialog.onPickListener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    if (password.equals(value)) {
                        loginDialog.dismiss();
                    } else {
                        loginDialog.dismiss();
                        showLoginDialog();
                    }
                }
            };
            loginDialog.onCancelListener = new LoginDialog.OnCancelListener() {
            };
            loginAttempts++;
            loginDialog.show();
        } else {
            // After three failures the error dialog's OK button sets requirePassword again before
            // finishing. The next activity created in this process will therefore ask for the
            // password.
            final MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.titleView.setText(R.string.titleLoginError);
            messageDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    BaseFinanceApp.requirePassword = true;
                    finish();
                }
            });
            messageDialog.show();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context is the one every resource lookup of this activity goes through.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The up arrow shown here is handled in onOptionsItemSelected as finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getClass() is the runtime subclass, so for a subclass the name is that subclass's name.
        Class<? extends Object> clss = getClass().asSubclass(getClass());
        className = clss.getSimpleName();



        resources = this.getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        settings = new AppSettings(this);

        getResources();
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);


        // initial settings
        sharedPreferences.getInt("prefAmountFormatType", 0);
        sharedPreferences.getInt("prefDecimalPlace", 2);
        sharedPreferences.getString("prefCurrencySign", "$");


        language = settings.getLanguage();

        // The locale is set before settings.init() and before the login dialog reads its title
        // strings from resources.
        LocaleHelper.setLocale(resources, language);

        // initialize needed settings
        dateFormat = settings.getDateFormat();
        settings.init();

        // Stored as a string preference with default "2". Integer.parseInt throws
        // NumberFormatException if the stored text is not a whole number, for example an empty
        // string.
        defaultPeriod = Integer.parseInt(settings.sharedPreferences.getString(
                "prefDefaultPeriod", "2"));


        SharedPreferences sp = settings.sharedPreferences;

        password = sp.getString("prefPassword", "");
        sp.getBoolean("prefDefaultDate", false);


        // Both conditions are needed. If no password is stored, the flag is ignored.
        if (BaseFinanceApp.requirePassword && !TextUtils.isEmpty(password)) {
            showLoginDialog();
        }

        // The flag is cleared whether or not a dialog was shown. Activities created later in the
        // same process skip the login until something sets the flag again.
        BaseFinanceApp.requirePassword = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Matches the up button enabled in onCreate.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
