/*
 * Applies the tag ids chosen in a tag dialog to the statistics screen: the comma-separated ids go
 * into the chart filter, the chip shows their names looked up in the tags map, then the pages are
 * rebuilt.
 */
package app.renbebex.listeners;

import android.text.TextUtils;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.AnalysisStatisticActivity;

import java.util.Map;

import tags.TagFormatter;

/**
 * The tags chosen for the statistics screen (comma-separated ids): stored in the filter, shown on
 * the chip, pages rebuilt.
 */
public final class StatisticTagSelectionCallback implements InputDialogBase.ResultCallback<String> {
    public final AnalysisStatisticActivity activity;
    public final Map tags;

    public StatisticTagSelectionCallback(AnalysisStatisticActivity activity, Map tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public void onResult(String tagIds) {
        activity.filterChart.setTagIds(tagIds);
        // Null or empty ids mean no tag filter, so the chip falls back to the plain tag label.
        if (TextUtils.isEmpty(tagIds)) {
            activity.tagChip.setText(R.string.lbTag);
        } else {
            TagFormatter.setTagText(activity, activity.tagChip, tagIds, this.tags);
        }
        activity.recreatePager();
    }
}
