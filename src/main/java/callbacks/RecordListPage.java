package callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddIntakeActivity;

import tags.TagFormatter;

/**
 * Result of the tag list opened from the intake screen: on RESULT_OK the "ids" extra becomes the
 * intake's tags, which are drawn again.
 */
public final class RecordListPage implements ActivityResultCallback<ActivityResult> {
    public final RecordAddIntakeActivity activity;

    public RecordListPage(RecordAddIntakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            activity.intake.setTagIds(data.getExtras().getString("ids"));
            TagFormatter.showTags(activity, activity.tagsLayout, activity.intake.getTagIds(), FinanceApp.instance.getTagMap());
        }
    }
}
