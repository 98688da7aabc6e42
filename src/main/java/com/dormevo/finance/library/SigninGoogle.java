/*
 * Diagnostic screen that lists the device's accounts on start and, when the login button is
 * pressed, requests a "mail" auth token for the first account. The AccountManager callback either
 * launches the returned intent when the user must grant access, or shows the token. Every
 * exception is caught and shown as text in the message or result view instead of being thrown.
 */
package com.dormevo.finance.library;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class SigninGoogle extends Activity {

	private AccountManager accountManager = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_google);
		try {
			accountManager = AccountManager.get(this);
			Account[] accounts = accountManager.getAccounts();
			String string = "Accounts: " + accounts.length + "\n";
			for (Account account : accounts)
				string += account.toString() + "\n";
			showMessage(string);
		} catch (Exception ex) {
			showMessage("" + ex);
		}

		((Button) findViewById(R.id.login)).setOnClickListener(loginClickListener);
	}

	private OnClickListener loginClickListener = new OnClickListener() {
		public void onClick(View v) {
			try {
				Account[] accounts = accountManager.getAccounts();
				if (accounts.length == 0) {
					showResult("No Accounts");
					return;
				}
				// Only the first account in the order returned by getAccounts is used.
				Account account = accounts[0];
				// With notifyAuthFailure set to false, a case that needs user consent returns
				// KEY_INTENT in the bundle instead of a token. With a null handler, the callback
				// runs on the main thread, so TokenCallback can update views.
				accountManager.getAuthToken(account, "mail", false,
						new TokenCallback(), null);
			} catch (Exception ex) {
				showResult("" + ex);
			}
		}
	};

	private class TokenCallback implements AccountManagerCallback<Bundle> {

		public void run(AccountManagerFuture<Bundle> future) {
			try {
				Bundle bundle = future.getResult();
				Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
				if (intent != null) {
					// After the user grants access, no token is shown until the button is pressed
					// again, because the callback does not retry.
					startActivity(intent);
					return;
				}
				showResult("Token: " + bundle.getString(AccountManager.KEY_AUTHTOKEN));
			} catch (Exception ex) {
				showResult("" + ex);
			}
		}
	}

	public void showResult(String message) {
		((TextView) findViewById(R.id.result)).setText(message);
	}

	public void showMessage(String message) {
		((TextView) findViewById(R.id.message)).setText(message);
	}
}
