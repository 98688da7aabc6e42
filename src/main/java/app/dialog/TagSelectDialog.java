/*
 * Builds a dialog for picking tags from a searchable list and returning the choice as one joined
 * string. The constructor copies and sorts the given tags, marks the preselected ones from the
 * string s, and wires a SearchView and a RecyclerView to one TagAdapter. The adapter, its filter
 * and the click listeners all work on the same Tag copies, so a check made while the list is
 * filtered still counts when onConfirm joins the checked tags. onConfirm reports the result only
 * when the selection is within the limit, and onDismiss clears the checks.
 */
package app.dialog;

import app.util.ThemeCheck;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tags.TagComparator;
import tags.TagFormatter;

public final class TagSelectDialog extends InputDialogBase<String> {
    /**
     * Sorted copies of the caller's tags; the adapter's full list is this same object.
     */
    public final ArrayList tags;
    public final boolean darkTheme;
    public final TagAdapter adapter;

    public TagSelectDialog(Context context, ArrayList tags, String s) {
        super(context);
        darkTheme = ThemeCheck.isDarkTheme(context);
        // Work on copies so the caller's tags stay unchanged.
        final ArrayList arrayList = new ArrayList(tags.size());
        final Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            arrayList.add(((Tag) iterator.next()).clone());
        }

        this.tags = arrayList;
        // Sorting happens before marking and before the adapter is made, so rows appear in
        // TagComparator order.
        Collections.sort(this.tags, new TagComparator());
        // Applies the incoming selection string s to the copies, so preselected rows start
        // checked.
        TagFormatter.markChecked(s, this.tags);
        this.builder.setTitle(R.string.selectTags);
        // Both buttons are added with no listener here.
        this.builder.setPositiveButton(R.string.btnConfirm, null);
        this.builder.setNeutralButton(R.string.btnClear, null);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_search, null);
        this.builder.setView(view);
        // The dialog is created before the views are wired; the setup below acts on the same view
        // already given to the builder.
        this.dialog = this.builder.create();
        SearchView searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setActivated(true);
        searchView.setQueryHint(context.getString(R.string.menuSearch));
        // The SearchView is expanded and not iconified so the search field shows at once;
        // clearFocus comes last so it opens unfocused.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new TagSearchListener(this));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, manager.getOrientation()));
        // The adapter gets this.tags itself, not a copy, so its toggles are seen by onConfirm and
        // onDismiss.
        this.adapter = new TagAdapter(context, this.tags);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onDismiss() {
        // Unchecks every copy, including ones hidden by the current filter.
        final Iterator iterator = this.tags.iterator();

        while (iterator.hasNext()) {
            ((Tag) iterator.next()).setChecked(false);
        }

        // Only the visible rows are redrawn, from 0 up to the current visible count.
        this.adapter.notifyItemRangeChanged(0, this.adapter.visibleTags.size(), null);
    }

    @Override
    public final void onConfirm() {
        // Without a callback nothing happens and the dialog stays open.
        if (this.callback != null) {
            String selection = TagFormatter.joinChecked(this.tags);
            // At most 10 tags may be selected.
            if (selection.split(",").length > 10) {
                Toast toast = Toast.makeText(this.context, String.format(this.context.getString(R.string.error_range_over), 10), Toast.LENGTH_LONG);
                toast.show();
            } else {
                // Only a selection within the limit is reported, and the dialog closes after it.
                this.callback.onResult(selection);
                this.dismissDialog();
            }
        }
    }

    /**
     * Nothing is done on cancel.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * Shows the tags and filters them by name. tags is the full list and visibleTags the list
     * shown; visibleTags starts as the same list and is replaced by each filter result.
     */
    public final class TagAdapter extends RecyclerView.Adapter implements Filterable {
        public final Context context;
        public final ArrayList tags;
        public TagFilter filter;
        public List<Tag> visibleTags;

        public TagAdapter(Context context, ArrayList tags) {
            this.context = context;
            this.tags = tags;
            this.visibleTags = tags;
        }

        @Override
        public final int getItemCount() {
            return this.visibleTags.size();
        }

        @Override
        public final Filter getFilter() {
            // One filter is made on first use and reused for every query.
            if (this.filter == null) {
                this.filter = new TagFilter();
            }
            return this.filter;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TagAdapter.TagViewHolder tagHolder = (TagAdapter.TagViewHolder) holder;
            // Rows are read from visibleTags, so positions refer to the filtered list.
            Tag tag = this.visibleTags.get(position);
            tagHolder.colorView.setColorFilter(ColorUtil.getBlendedColor(tag.getColor(), darkTheme));
            tagHolder.nameView.setText(tag.getName());
            tagHolder.checkBox.setChecked(tag.isChecked());
            // A new listener is set on each bind because recycled rows show different tags, and
            // the click must toggle the tag now shown.
            tagHolder.itemView.setOnClickListener(new TagClickListener(this, tagHolder, tag));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.dialog_choose_tag_item, parent, false);
            return new TagAdapter.TagViewHolder(itemView);
        }

        /**
         * Looks up the row's name, color icon and check box once, when the row is created.
         */
        public static final class TagViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final ImageView colorView;
            public final CheckBox checkBox;

            public TagViewHolder(View it) {
                super(it);
                this.nameView = (TextView) it.findViewById(R.id.tvName);
                this.colorView = (ImageView) it.findViewById(R.id.ivTag);
                this.checkBox = (CheckBox) it.findViewById(R.id.checkBox);
            }
        }

        public final class TagFilter extends Filter {
            // Case-insensitive match of the query anywhere in the tag name.
            @Override
            public final Filter.FilterResults performFiltering(CharSequence constraint) {
                // Filtering always starts from the full list, not the previous result, so deleting
                // characters widens the list again.
                List filteredTags = TagAdapter.this.tags;
                Filter.FilterResults results = new Filter.FilterResults();
                if (!TextUtils.isEmpty(constraint)) {
                    List matches = new ArrayList();
                    // quote makes characters such as "+" or
                    // "." match literally, e.g. "c++".
                    Pattern pattern = Pattern.compile(Pattern.quote(constraint.toString()), Pattern.CASE_INSENSITIVE);
                    Iterator iterator = filteredTags.iterator();

                    while (iterator.hasNext()) {
                        Tag tag = (Tag) iterator.next();
                        Matcher m = pattern.matcher(tag.getName());
                        // find matches anywhere in the name, e.g. "ee" matches "Sleep".
                        if (m.find()) {
                            matches.add(tag);
                        }
                    }

                    results.count = matches.size();
                    results.values = matches;
                } else {
                    // An empty query yields the full list object itself.
                    results.count = filteredTags.size();
                    results.values = filteredTags;
                }

                return results;
            }

            @Override
            public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // The result replaces the shown list and everything is redrawn, since rows may
                // have been added or removed.
                TagAdapter.this.visibleTags = (List) results.values;
                TagAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
