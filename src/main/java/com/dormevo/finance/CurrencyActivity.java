/*
 * Lists the stored currencies, lets the user pick one to return to the caller, and opens an edit
 * dialog to add, change or delete one. The database helper is created in onStart, the list is read
 * in onResume, which follows onStart, and the helper's writable database is closed in onStop. Each
 * time the screen becomes visible again it rereads the table. Picking an item finishes the screen
 * with the chosen currency as the result.
 */
package com.dormevo.finance;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dialog.CurrencyEditDialog;

import com.dormevo.finance.bean.Currency;

import java.util.ArrayList;
import java.util.List;

import library.CurrencyAddListener;
import library.R;

import adapter.CurrencyAdapter;

import db.CurrencyDbHelper;

public class CurrencyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public CurrencyDbHelper database;
	public List<Currency> currencies;
	public ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.titleCurrency);

		setContentView(R.layout.currency_list);
		listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (R.id.menuAdd == item.getItemId()) {
			CurrencyAddListener addListener = new CurrencyAddListener(this);
			// mode 1: add a new currency
			CurrencyEditDialog cedDialog = new CurrencyEditDialog(this, null, 1);
			cedDialog.titleView.setText(R.string.titleCurrencyAdd);
			cedDialog.addListener = addListener;
			cedDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		// The helper is created before super.onStart so that it exists by the time onResume loads
		// the list.
		database = new CurrencyDbHelper(this);
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCurrencies();
	}

	@Override
	public void onStop() {
		database.writableDb.close();
		super.onStop();
	}

	public final void loadCurrencies() {
		ArrayList<Currency> list = new ArrayList<Currency>();
		// Rows come back ordered by currency code ascending. The columns are read by position, so
		// CurrencyDbHelper.COLUMNS must list code, sign, description and the default flag in that
		// order. A nonzero default flag means true.
		Cursor cursor = database.db.query(false, "currency", CurrencyDbHelper.COLUMNS,
				null, null, null, null, "currencyCode asc", null);
		if (cursor.moveToFirst()) {
			do {
				Currency currency = new Currency();
				currency.setCode(cursor.getString(0));
				currency.setSign(cursor.getString(1));
				currency.setDesc(cursor.getString(2));
				currency.setDefault(cursor.getInt(3) != 0);
				list.add(currency);
			} while (cursor.moveToNext());
		}
		cursor.close();
		currencies = list;
		TextView emptyView = (TextView) findViewById(R.id.emptyView);
		// The empty-state label shows only when no rows were read.
		if (currencies.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each load rather than refreshing the old one.
		CurrencyAdapter adapter = new CurrencyAdapter(this, currencies);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		Currency c = currencies.get(position);
		Intent data = new Intent();
		// putExtra with an object compiles only for Parcelable or Serializable types, so the whole
		// Currency object is passed back to the caller.
		data.putExtra("currency", c);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Currency currency = currencies.get(position);
		CurrencyUpdateListener updateListener = new CurrencyUpdateListener(
				this);
		CurrencyDeleteListener deleteListener = new CurrencyDeleteListener(this);
		// mode 2: modify an existing currency
		CurrencyEditDialog cedDialog = new CurrencyEditDialog(this, currency, 2);
		cedDialog.titleView.setText(R.string.titleCurrencyUpdate);
		cedDialog.updateListener = updateListener;
		cedDialog.deleteListener = deleteListener;
		cedDialog.show();

		// Returning true consumes the long press, so onItemClick doesn't also fire and close the
		// screen.
		return true;
	}
}
