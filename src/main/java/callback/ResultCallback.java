package callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.MainFragment;

/**
 * Result of the Settings screen opened from the classic home: today's readings are reloaded,
 * since settings (current profile, card mode) may have changed. Settings sets no result code.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainFragment fragment;

    public ResultCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        fragment.refreshRecords();
    }
}
