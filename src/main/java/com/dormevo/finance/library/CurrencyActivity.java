/*
 * Lists the stored currencies and lets the user pick the default with a tap, add one from the menu
 * dialog, or edit or delete one from a long-press dialog. Every read and write goes through a
 * CurrencyStore that is opened in onStart and closed in onStop, and onResume reloads the list
 * after that store is open. A tap marks the row as default in the store and copies its code and
 * sign into the default shared preferences under prefCurrencyCode and prefCurrencySign. The update
 * and delete dialogs keep those two keys in step, and the scroll position saved on a tap is
 * restored on each reload.
 */
package com.dormevo.finance.library;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.finance.library.adapter.CurrencyAdapter;
import com.dormevo.finance.library.bean.Currency;
import com.dormevo.finance.library.db.CurrencyStore;
import com.dormevo.finance.library.view.CurrencyDialog;

import java.util.List;

public class CurrencyActivity extends BaseActivity
        implements OnItemClickListener, OnItemLongClickListener {

    private ListView listView;
    /**
     * Holds the list read by the last loadCurrencies call. The same call builds the adapter from
     * it, so click positions index it directly.
     */
    private List<Currency> currencies;
    private CurrencyStore currencyStore;
    /**
     * This field and listOffset are set only in onItemClick and applied in loadCurrencies. Both
     * start at 0, so the first load shows the top of the list.
     */
    private int firstVisiblePosition;
    private int listOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.titleCurrency);

        setContentView(R.layout.currency_list);
        setupListView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (R.id.menu_add == id) {
            showAddDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCurrencies();
    }

    @Override
    public void onStart() {
        // The store is created before super.onStart so it exists when onResume calls
        // loadCurrencies. A new one is made on each start because onStop closes the previous one.
        currencyStore = new CurrencyStore(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Pairs with the creation in onStart, so the store is open only between start and stop.
        currencyStore.close();
        super.onStop();
    }

    /**
     * Create and display Currency Add dialog
     */
    private void showAddDialog() {

        // Create dialog object in add mode (1)
        CurrencyDialog dialog = new CurrencyDialog(this, null, 1);

        // Set its title
        dialog.setTitle(R.string.titleCurrencyAdd);

        // Set the AddListener
        dialog.setOnAddListener(new CurrencyDialog.AddListener() {
            @Override
            public void onAdd(Currency ins) {
                // The record is stored first, and the reload then rebuilds the list and adapter so
                // the new row appears.
                currencyStore.add(ins);
                loadCurrencies();
            }
        });

        // Display dialog
        dialog.show();
    }

    /**
     * Create and displays Currency update/delete dialog for the long-clicked item.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes currencies, which is the same list the current adapter was built from.
        final Currency selected = currencies.get(position);

        // Dialog in update mode (2)
        final CurrencyDialog dialog = new CurrencyDialog(this, selected, 2);

        dialog.setTitle(R.string.titleCurrencyUpdate);

        dialog.setOnUpdateListener(new CurrencyDialog.UpdateListener() {
            @Override
            public void onUpdate(Currency updated) {

                // Update currency record
                currencyStore.update(updated);
                // 把使用状态同步到preference里面
                if (updated.isDefault()) {
                    // The preferences are written only when the edited entry comes back flagged as
                    // default. They take the code and sign of the long-pressed entry, so the two
                    // keys follow the default flag.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CurrencyActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prefCurrencyCode", selected.getCode());
                    editor.putString("prefCurrencySign", selected.getSign());
                    editor.commit();
                }

                loadCurrencies();
            }
        });
        dialog.setOnDeleteListener(new CurrencyDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // 默认使用的一个被删除时候需要从Preference里面清除
                if (selected.isDefault()) {
                    // The keys are removed before the record is deleted, and only when the deleted
                    // entry was the default. This leaves no preference pointing at a currency that
                    // no longer exists.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CurrencyActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove("prefCurrencyCode");
                    editor.remove("prefCurrencySign");
                    editor.commit();
                }

                // Delete currency record
                currencyStore.delete(selected.getCode());

                loadCurrencies();
            }
        });

        dialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        return true;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Currency selected = currencies.get(position);
        // 保存所在的位置和高度
        firstVisiblePosition = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        // getTop of the first child is 0 or negative when that row is partly scrolled off, and it
        // is 0 when the list has no children. For example, with row 5 shown 30 px cut off, this
        // saves 5 and -30, which loadCurrencies passes to setSelectionFromTop.
        listOffset = (v == null) ? 0 : v.getTop();
        // 更新数据库使用状态
        selected.setDefault(true);
        // The flag set on the in-memory object is only temporary, because the reload below
        // replaces the list with fresh rows from the store.
        currencyStore.setDefaultCurrency(selected.getCode());
        // Save the default Currency Code
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("prefCurrencyCode", selected.getCode());
        editor.putString("prefCurrencySign", selected.getSign());
        // commit writes synchronously, so the preferences are already saved when the list reloads.
        editor.commit();
        // 重新加载数据
        loadCurrencies();
    }

    /**
     * Sets up listview and click listeners.
     * 
     */
    private void setupListView() {
        // Find reference to list view object
        listView = (ListView) findViewById(R.id.listView);

        // Specify the kind of list behavior we want - here standard list
        // behavior
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Set the simple click listener
        listView.setOnItemClickListener(this);
        // Setup long-click item listener
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Loads the currencies from the database into the ListView.
     */
    private void loadCurrencies() {
        // Read in currencies from database
        currencies = currencyStore.getAll();
        // Show the empty view only when there are no currencies
        TextView tvEmpty = (TextView) findViewById(R.id.emptyView);
        // The saved scroll position is applied only when there are rows to scroll to.
        if (currencies.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
            listView.setSelectionFromTop(firstVisiblePosition, listOffset);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every reload instead of changing the old one, which keeps the
        // adapter and currencies on the same list.
        CurrencyAdapter lArrayAdapter = new CurrencyAdapter(this, currencies);
        listView.setAdapter(lArrayAdapter);
    }

}
