package app.renbebex.listeners;

import android.text.TextUtils;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.AnalysisPieChartActivity;

import java.util.Map;

import tags.TagFormatter;

/**
 * The tags chosen for the category pie screen (comma-separated ids): stored in the chart filter,
 * shown on the chip, pages rebuilt.
 */
public final class AnalysisTagSelectionCallback implements InputDialogBase.ResultCallback<String> {
    public final AnalysisPieChartActivity activity;
    public final Map tags;

    public AnalysisTagSelectionCallback(AnalysisPieChartActivity activity, Map tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public void onResult(String tagIds) {
        activity.filterChart.setTagIds(tagIds);
        if (TextUtils.isEmpty(tagIds)) {
            activity.tagChip.setText(R.string.lbTag);
        } else {
            TagFormatter.setTagText(activity, activity.tagChip, tagIds, this.tags);
        }
        activity.recreatePager();
    }
}
