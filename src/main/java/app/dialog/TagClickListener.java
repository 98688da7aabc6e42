/*
 * Toggles a tag's checked state when its row is tapped and redraws that row.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.nonsync.bean.Tag;

public final class TagClickListener implements View.OnClickListener {
    public final TagSelectDialog.TagAdapter adapter;
    public final TagSelectDialog.TagAdapter.TagViewHolder holder;
    /**
     * The tag is captured at bind time, so the toggle acts on that object and does not look it up
     * by position.
     */
    public final Tag tag;

    public TagClickListener(TagSelectDialog.TagAdapter adapter, TagSelectDialog.TagAdapter.TagViewHolder holder, Tag tag) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        // The position is only needed for the redraw; NO_POSITION means the row is no longer
        // bound, and the tap is dropped.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            tag.setChecked(!tag.isChecked());
            adapter.notifyItemChanged(position);
        }
    }
}
