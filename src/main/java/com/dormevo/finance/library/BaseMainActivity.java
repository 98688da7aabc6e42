/*
 * Main screen base. On the first creation in a process, and only when currencySymbol is non-empty,
 * it checks LoginDialog input against currencySymbol. It allows three tries before an error dialog
 * closes the screen. Back runs the optional backup, then resets the static firstLaunch flag so the
 * next start prompts again.
 */
package com.dormevo.finance.library;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dormevo.finance.library.util.AppHelper;
import com.dormevo.finance.library.view.ErrorDialog;
import com.dormevo.finance.library.view.InputDialog;
import com.dormevo.finance.library.view.LoginDialog;

public abstract class BaseMainActivity extends BaseActivity implements View.OnClickListener {

	private AppHelper backupHelper;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        backupHelper = new AppHelper(this);
		
		if (BaseFinanceApp.firstLaunch && !"".equals(currencySymbol)) {
			showLoginDialog();
		}
		// Cleared after the check, so a main screen recreated in the same process skips the
		// prompt.
		BaseFinanceApp.firstLaunch = false;
	}

	/**
	 * Counts the dialogs shown. At 0 the plain title is used; later wrong answers show (2/3) and
	 * (3/3), and a fourth call reaches the error branch.
	 */
	private int loginAttempts;

	private void showLoginDialog() {
		if (loginAttempts < 3) {
			final LoginDialog dialog = new LoginDialog(this);
			if (loginAttempts == 0) {
				dialog.setTitle(resources.getString(R.string.titleLogin));
			} else {
				dialog.setTitle(resources.getString(R.string.titleLoginTry) + " ("+(loginAttempts + 1)+"/3)");
			}
			dialog.setOnInputListener(new InputDialog.OnInputListener() {
				@Override
				public void onInput(Object result) {
					// The dialog closes either way. A mismatch calls showLoginDialog again for the
					// next attempt or the error.
					if (currencySymbol.equals(result)) {
						dialog.dismiss();
					} else {
						dialog.dismiss();
						showLoginDialog();
					}
				}
			});
			dialog.setOnTryExceededListener(new LoginDialog.OnTryExceededListener() {
				@Override
				public void onTryExceeded() {
					final ErrorDialog errorDialog = new ErrorDialog(BaseMainActivity.this);
					errorDialog.setErrorMessage(R.string.titleLoginError);
					errorDialog.setOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							// Resetting the flag makes the prompt appear again when the app is
							// next opened in this process.
							BaseFinanceApp.firstLaunch = true;
							finish();
						}
					});
					errorDialog.show();
				}
			});
			loginAttempts++;
			dialog.show();
		} else {
			final ErrorDialog errorDialog = new ErrorDialog(this);
			errorDialog.setErrorMessage(R.string.titleLoginError);
			errorDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					errorDialog.dismiss();
					BaseFinanceApp.firstLaunch = true;
					finish();
				}
			});
			errorDialog.show();
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            showHelpDialog(R.raw.help);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
    public void onBackPressed() {
		// The backup runs before the flag reset and finish, and only when the auto backup
		// preference is on.
		autoBackup();
        BaseFinanceApp.firstLaunch = true;
        finish();
	}

    protected void autoBackup() {
        Log.i("BaseMainActivity", "===auto backup database");
        if (prefs.isAutoBackup()) {
            backupDatabase();
        }
    }

    protected abstract void backupDatabase();
}
