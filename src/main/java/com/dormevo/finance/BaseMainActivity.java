/*
 * Base for the main screen. It inflates the main layout and menu, answers the help and contact
 * menu items, and runs an optional backup when the user backs out. Subclasses supply
 * performBackup, which runAutoBackup calls only when the Google Drive auto backup preference is
 * on. Leaving by back sets BaseFinanceApp.exiting before finishing.
 */
package com.dormevo.finance;

import util.ErrorLogger;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.b0_2;

import config.AppConstants;

import helper.ShareHelper;

import java.util.Locale;

import library.R;

public abstract class BaseMainActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		D().c(false);
	}
	
	@Override
    public void onBackPressed() {
		// The backup starts before finish(), while the activity is still active.
		runAutoBackup();
		BaseFinanceApp.exiting=true;
		finish();
    }
    


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.menuHelp) {
			showRawHtmlDialog(R.raw.help,false);
			return true;
		} else if (id == R.id.menuContactUs) {
			// The contact mail carries a block with the app name, version, device model, SDK level
			// and both the app and system locales. If the package lookup or a string resource
			// fails, the error is logged and the mail is sent with an empty body.
			final String subject = getString(R.string.app_name)+" - " +getString(R.string.titleHelp) ;
		    String appInfo ="";
			try {                      
			    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			    String appName = getString(AppConstants.appName);
			    String model = Build.MODEL;
			    int sdk =Build.VERSION.SDK_INT;
			    String versionName = info.versionName;
			    Locale app_locale = Locale.getDefault();
			    Locale sys_locale = Resources.getSystem().getConfiguration().locale;
			    StringBuilder sb = new StringBuilder();
				sb.append("\n\n App information \n");
				sb.append("--------------------------\n");
				sb.append(appName +" "+versionName);
				sb.append("\n"+model + " "+sdk);
				sb.append("\n"+"app:"+app_locale + ", sys:" +sys_locale);
				sb.append("\n--------------------------\n");
				appInfo = sb.toString();
				} catch (Resources.NotFoundException e) {
					ErrorLogger.log(e);
				} catch (PackageManager.NameNotFoundException e) {
					ErrorLogger.log(e);
				}
			String[] companyEmails = new String[]{getString(AppConstants.companyEmail)};
			ShareHelper.share(this, companyEmails, subject, appInfo);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public abstract void performBackup();
	
	/**
	 * The preference defaults to false, so no backup runs until the user turns it on.
	 */
	public void runAutoBackup(){
		//if user turned on the Google Drive auto backup option, then backup db
		boolean autoBackupGoogleDrive = settings.prefs.getBoolean(
				"prefAutoBackupGoogleDrive", false);
		
		if(autoBackupGoogleDrive == true){
			b0_2.k("auto_event", "autoBackupDB", "autobackup db");
			performBackup();
		}
	}
	
}
