/*
 * Applies a returned tag selection to RecordAddActivity: on an OK result (-1) that carries a data
 * Intent, it stores the "ids" extra in tranx and redraws the tags in flexboxTag against the app's
 * tag map.
 */
package app.renbebex.listeners;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;

import tags.TagFormatter;


public final class RecordAddTagResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object activity;

    public RecordAddTagResultCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        RecordAddActivity activity = (RecordAddActivity) this.activity;
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            // A canceled result, or one without data, leaves the tags unchanged.
            if (data != null) {
                String tagIds = data.getExtras().getString("ids");
                activity.tranx.setTagIds(tagIds);
                // The ids are read back from tranx rather than from the local string, so the
                // display shows what setTagIds stored.
                TagFormatter.showTags(activity, activity.flexboxTag, activity.tranx.getTagIds(), FinanceApp.instance.getTagMap());
            }
        }
    }
}
