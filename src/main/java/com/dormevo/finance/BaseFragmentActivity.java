/*
 * Base activity that shows an HTML help page from a raw resource in a HelpDialog and loads the
 * shared settings when it is created. onCreate must run before showHelp, because it fills
 * resources2, which showHelp reads. It also parses defaultPeriod2 from the settings. The home and
 * help menu items are handled here, and the superclass still receives the call afterwards.
 */
package com.dormevo.finance;

import util.ErrorLogger;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import dialog.HelpDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import library.R;

public abstract class BaseFragmentActivity extends BaseActivity {
	public Resources resources2;
	public int defaultPeriod2;

	/**
	 * Lines are joined with no separator, so line breaks are dropped; the text is loaded as HTML,
	 * where that rarely changes the result. A read failure is logged and no dialog is shown.
	 */
	public void showHelp(int contentId) {
		final InputStream inputStream = this.resources2.openRawResource(contentId);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		final StringBuffer buffer = new StringBuffer();
		String line;
		try {
			while ((line = reader.readLine()) != null) buffer.append(line);
			final String content = buffer.toString();
			HelpDialog helpDialog = new HelpDialog(this);
			helpDialog.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			helpDialog.show();
		} catch (IOException e) {ErrorLogger.log(e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {ErrorLogger.log(e);}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources2 = this.getResources();
		PreferenceManager.getDefaultSharedPreferences(this);
		settings.loadPreferences();
		settings.applyPreferences();
		settings.initPreferences();
		
		// The period is stored as a string, and a value that isn't an integer makes parseInt throw
		// and stops onCreate.
		defaultPeriod2 = Integer.parseInt(settings.prefs.getString("prefDefaultPeriod", "2"));
		settings.prefs.getString(
				"prefPassword", "");
		settings.prefs.getBoolean(
				"prefUseDefault", true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.menuHelp) {
			showHelp(R.raw.help);
		}
		return super.onOptionsItemSelected(item);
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
