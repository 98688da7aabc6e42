package app.ui;

import app.ui.dialog.InputDialogBase;

/** Call back when tags have been changed. */
public final class TagFilterListener implements InputDialogBase.ResultCallback<String> {

    public final BaseFilterFragment filterFragment;

    public TagFilterListener(BaseFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    /**
     * The tag text is rebuilt from the value just stored.
     */
    @Override
    public final void onResult(String tagIds) {
        filterFragment.filter.setTagIds(tagIds);
        filterFragment.showTagText();
    }
}
