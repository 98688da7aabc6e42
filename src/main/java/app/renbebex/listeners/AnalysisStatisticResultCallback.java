package app.renbebex.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.AnalysisStatisticActivity;

/**
 * Result callback of the statistics screen: when the record list opened from a page returns
 * RESULT_OK, the pages are rebuilt.
 */
public final class AnalysisStatisticResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AnalysisStatisticActivity activity;

    public AnalysisStatisticResultCallback(AnalysisStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            activity.recreatePager();
        }
    }
}
