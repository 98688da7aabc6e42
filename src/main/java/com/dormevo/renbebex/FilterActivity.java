/*
 * Hosts one filter page in the container, and when the save item is chosen, collects that page's
 * filter into the activity result.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;
import app.ui.BaseFilterFragment;
import app.ui.CategoryFilterPage;
import app.ui.FilterCalendarFragment;
import app.ui.FilterChartLineFragment;
import app.ui.FilterLineWeightFragment;

/**
 * Edits a filter on the page that "filterType" names: 0 record list, 1 calendar, 3 line chart,
 * 4 weight chart. The page gets the intent's extras as its arguments; confirming returns its
 * filter under "filter" (and "chartCompare" as it came) with RESULT_OK.
 */
public class FilterActivity extends ToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        setTitle(R.string.menuFilter);
        // The page is added only on the first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second page.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras and a missing key both give 0, which opens the record list page;
            // values with no branch of their own, such as 2, also reach the last branch.
            int filterType = extras == null ? 0 : extras.getInt("filterType");
            BaseFilterFragment page;
            if (filterType == 1) {
                page = new FilterCalendarFragment();
            } else if (filterType == 3) {
                page = new FilterChartLineFragment();
            } else if (filterType == 4) {
                page = new FilterLineWeightFragment();
            } else {
                page = new CategoryFilterPage();
            }
            // extras can be null here, in which case the page gets no arguments.
            page.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.container, page, null).commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm = getSupportFragmentManager();
        // page is null if no fragment has been attached to the container yet, for example before
        // the transaction from onCreate has run.
        BaseFilterFragment page = (BaseFilterFragment) fm.findFragmentById(R.id.container);
        // The filter is returned only when the page holds one; otherwise the item falls through to
        // the inherited handling.
        if (item.getItemId() == R.id.menuSave && page != null && page.filter != null) {
            // readChips and then applyFilter run in this order before page.filter is put into the
            // result.
            page.readChips();
            page.applyFilter();
            Intent data = new Intent();
            data.putExtra("filter", page.filter);
            // chartCompare is passed back as it arrived, and is false when the caller set none.
            data.putExtra("chartCompare", getIntent().getBooleanExtra("chartCompare", false));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
