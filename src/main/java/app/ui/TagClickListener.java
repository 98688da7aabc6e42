/*
 * Handles a tap on one tag row. In selection mode (actionType 1) it toggles the tag's checked
 * state and redraws that row. Otherwise it opens the tag editor for that tag.
 */
package app.ui;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.nonsync.bean.Tag;
import intents.IntentLauncher;

public final class TagClickListener implements View.OnClickListener {
    public final TagListFragment.TagAdapter parent;
    public final TagListFragment.TagViewHolder helper;

    public TagClickListener(TagListFragment.TagAdapter parent, TagListFragment.TagViewHolder helper) {
        this.parent = parent;
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        TagListFragment fragment = parent.fragment;

        // NO_POSITION is ignored, so tags.get() never receives it.
        int position = helper.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            Tag tag = parent.tags.get(position);
            // Any actionType other than 1 leads to the editor, so 1 is the only mode in which taps
            // change the selection.
            if (1 != fragment.actionType) {
                IntentLauncher.launchAddTag(fragment.hostActivity, fragment.activityLauncher, tag);
            } else {
                tag.setChecked(!tag.isChecked());
                // Only the tapped row is rebound, which keeps the scroll position and the other
                // rows untouched.
                fragment.adapter.notifyItemChanged(position);
            }
        }
    }
}
