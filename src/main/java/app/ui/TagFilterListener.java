package app.ui;

import app.tag.TagFormatter;
import app.ui.dialog.ChoiceDialog;

/** Call back when tags have been changed. */
public final class TagFilterListener implements ChoiceDialog.ChoiceCallback {

    public final FilterFragment filterFragment;

    public TagFilterListener(FilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    /**
     * tagIds must be a String or the cast throws. The tag text is rebuilt from the value just
     * stored.
     */
    @Override
    public final void onTagsSelected(Object tagIds) {
        filterFragment.filter.setTagIds((String) tagIds);
        TagFormatter.updateTagText(filterFragment.preferenceStore,
                filterFragment.tagText,
                filterFragment.filter.getTagIds(),
                filterFragment.tags);
    }
}
