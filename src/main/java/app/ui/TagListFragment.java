/*
 * Lists stored tags in a RecyclerView so the user can mark some and return them to the calling
 * activity. onCreate reads the action type and a comma-separated id string from the arguments.
 * onActivityCreated builds the repository and calls refreshData, which loads the tags and
 * pre-marks those ids. The fragment's list and the adapter's list are the same object, so check
 * flags changed by the buttons or row clicks show on rebind. Confirm joins the checked ids and
 * finishes the activity with them.
 */
package app.ui;

import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TagList;
import app.data.TagRepository;
import app.task.TaskRunner;
import tags.TagFormatter;

import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import intents.IntentLauncher;

import java.util.List;

public class TagListFragment extends BaseListFragment {
    public TagRepository tagStore;

    public LinearLayout buttonLayout;
    public List<com.dormevo.nonsync.bean.Tag> tags;
    public boolean darkMode;

    /**
     * Taken from the action_type argument, 0 when absent; only the value 1 keeps the confirm/clear
     * button bar visible.
     */
    public int actionType;
    /**
     * Ids to pre-check, from the ids argument; stays null when not supplied.
     */
    public String ids;
    public TagAdapter adapter;

    /**
     * Runs after onCreateView has bound buttonLayout, so hiding the bar acts on the inflated view.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        darkMode = ThemeCheck.isDarkTheme(hostActivity);
        tagStore = new TagRepository(hostActivity);

        if (1 != actionType) {
            buttonLayout.setVisibility(View.GONE);
        }

        refreshData();
    }

    /**
     * onCreate precedes view creation, so actionType and ids are set before onActivityCreated and
     * refreshData read them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            actionType = bundle.getInt("action_type", 0);
            ids = bundle.getString("ids");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.fragment_tag_list, container, false);

        EdgeToEdgeUtil.applyNoInsetsPadding(rootView.findViewById(R.id.layout_root));

        adContainer = rootView.findViewById(R.id.adContainerView);
        setupRecyclerView(rootView);

        // The add button opens the add-tag screen through activityLauncher, with null as the last
        // argument.
        FloatingActionButton mAddTag = rootView.findViewById(R.id.fabAdd);
        mAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                IntentLauncher.launchAddTag(hostActivity, activityLauncher, null);
            }
        });

        Button btnConfirm = rootView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Checked ids are joined with commas and counted by splitting. More than 10 shows
                // a range error toast and keeps the screen open; 11 checked tags give 11 parts and
                // are refused.
                String ids = TagFormatter.joinChecked(tags);
                String[] idArr = ids.split(",");
                int maxSize = 10;
                if (idArr.length > maxSize) {
                    String msg = String.format(resources.getString(R.string.error_range_over), maxSize);
                    Toast.makeText(hostActivity, msg, Toast.LENGTH_LONG).show();
                    return;
                }
                // The joined string, not the split array, is returned under the ids extra with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("ids", ids);
                hostActivity.setResult(Activity.RESULT_OK, intent);
                hostActivity.finish();
            }
        });

        Button btnClear = rootView.findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Clears every check flag and redraws all rows; adapter.tags is the same list as
                // tags, so the notified range covers every item.
                for (com.dormevo.nonsync.bean.Tag tag : tags) {
                    tag.setChecked(false);
                }
                int size = adapter.tags.size();
                adapter.notifyItemRangeChanged(0, size, null);
            }
        });
        buttonLayout = rootView.findViewById(R.id.layoutButton);

        return rootView;
    }

    @Override
    public final void refreshData() {
        // Each call reloads the list through TaskRunner and builds a new adapter. Whether the ad
        // banner shows depends on ClockAndScreen.compactRowsFit for the current tag count.
        tags = (List<com.dormevo.nonsync.bean.Tag>) TaskRunner.run(new TagList(tagStore));
        boolean adVisible = ClockAndScreen.compactRowsFit(hostActivity, tags.size());
        showAdBanner(adContainer, "ca-app-pub-0000000000000000/0000000000", adVisible);
        adapter = new TagAdapter(tags);
        recyclerView.setAdapter(adapter);

        // Saved scroll state is restored only after the new adapter is attached.
        if (savedState != null) {
            layoutManager.onRestoreInstanceState(savedState);
        }

        if (!tags.isEmpty()) {
            // Marks the tags whose ids appear in the ids argument. This runs after the adapter is
            // created, which works because both share the list and binding reads isChecked when
            // rows are laid out.
            TagFormatter.markChecked(ids, tags);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public static final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView colorView;

        public TagViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tvName);
            colorView = v.findViewById(R.id.ivTag);
        }
    }

    /**
     * Binds each tag's name, theme-blended colour and checked state from the list it was given,
     * which it holds by reference.
     */
    public final class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        public final List<com.dormevo.nonsync.bean.Tag> tags;
        public final TagListFragment fragment = TagListFragment.this;

        public TagAdapter(List<com.dormevo.nonsync.bean.Tag> tags) {
            this.tags = tags;
        }

        @Override
        public final void onBindViewHolder(TagViewHolder holder, int position) {
            com.dormevo.nonsync.bean.Tag tag = tags.get(position);
            holder.nameView.setText(tag.getName());
            holder.colorView.setColorFilter(ColorUtil.getBlendedColor(tag.getColor(), darkMode));

            // Both branches set a background because recycled row views keep the colour from their
            // previous binding.
            if (tag.isChecked()) {
                holder.itemView
                        .setBackgroundColor(resources.getColor(R.color.selected_background_color));
            } else {
                holder.itemView.setBackgroundColor(resources.getColor(R.color.transparent));
            }
        }

        @Override
        public final TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater i = LayoutInflater.from(hostActivity);
            View view = i.inflate(R.layout.adapter_tag_list, parent, false);
            TagViewHolder holder = new TagViewHolder(view);
            // Each holder gets its own TagClickListener, built with this adapter and that holder.
            TagClickListener clickListener = new TagClickListener(this, holder);
            view.setOnClickListener(clickListener);
            return holder;
        }

        @Override
        public final int getItemCount() {
            return tags.size();
        }
    }
}
