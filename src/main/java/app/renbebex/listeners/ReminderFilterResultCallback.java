/*
 * Serves as ReminderAddActivity's exit-edit callback and as ChartPagerActivity's chart-filter
 * result handler. onDiscard finishes the activity, dropping unsaved edits. onActivityResult reads
 * the "filter" FilterChart from the result extras. It stores that as compareFilter when
 * "chartCompare" is true, otherwise as filterChart, and then refreshes the current chart fragment.
 */
package app.renbebex.listeners;

import chart.ChartPagerActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import activity.ToolbarActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.ui.dialog.ExitEditDialog;
import com.dormevo.renbebex.ReminderAddActivity;
import com.dormevo.renbebex.bean.FilterChart;

/**
 * activity must be a ReminderAddActivity for onDiscard and a ChartPagerActivity for activity
 * results.
 */
public final class ReminderFilterResultCallback implements ActivityResultCallback<ActivityResult>, ExitEditDialog.ExitCallback {
    public final ToolbarActivity activity;

    public ReminderFilterResultCallback(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDiscard() {
        Activity activity = (ReminderAddActivity) this.activity;
        final int code = ReminderAddActivity.defaultCode;
        activity.finish();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ChartPagerActivity activity = (ChartPagerActivity) this.activity;
        final int code = ChartPagerActivity.requestCode;

        int resultCode = result.getResultCode();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Intent intent = result.getData();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        final String chartCompareKey = "chartCompare";
        // getBoolean gives false when "chartCompare" is absent, so results without the key update
        // the main filter.
        boolean isCompare = extras.getBoolean(chartCompareKey);
        if (isCompare) {
            final String filterKey = "filter";
            // getParcelable gives null when "filter" is absent, and that null replaces the stored
            // filter.
            FilterChart filter = (FilterChart) extras.getParcelable(filterKey);
            activity.compareFilter = filter;
        } else {
            final String filterKey = "filter";
            FilterChart filter = (FilterChart) extras.getParcelable(filterKey);
            activity.filterChart = filter;
        }

        // The refresh runs after either branch so the visible chart uses the filter just stored.
        activity.refreshCurrentFragment();
    }

}
