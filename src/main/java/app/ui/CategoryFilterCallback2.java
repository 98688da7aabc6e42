/*
 * Turns the checked flags from a multi-choice dialog into a comma-separated id string on the
 * fragment's filter, then refreshes the fragment's category label from it.
 */
package app.ui;

import app.util.IntConcat;
import app.util.OptionArrays;
import app.util.SeparatorBuilder;

import android.text.TextUtils;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;

/**
 * Callback for the category filter selection.
 */
public final class CategoryFilterCallback2 implements InputDialogBase.ResultCallback<boolean[]> {

    public final FilterStatisticFragment fragment;

    public CategoryFilterCallback2(FilterStatisticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean[] checked) {
        // Flag i matches fragment.categoryIds[i]. The first checked id starts the string and later
        // ones follow a comma, so flags {true,false,true} over ids {3,5,8} give "3,8", and no
        // checks give an empty string.
        String cIds = "";
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                if (TextUtils.isEmpty(cIds)) {
                    cIds = IntConcat.appendAndBuild(fragment.categoryIds[i], "", new StringBuilder());
                } else {
                    cIds = SeparatorBuilder.start(cIds, ",").append(fragment.categoryIds[i]).toString();
                }
            }
        }
        fragment.filter.setCategoryIds(cIds);
        // The label comes from the saved id string, and the localized "all" text is passed as the
        // last argument.
        fragment.categoryText.setText(
                OptionArrays.selectedNames(fragment.categoryNames,
                        fragment.categoryIds,
                        fragment.filter.getCategoryIds(),
                        fragment.getString(R.string.all)
                )
        );
    }
}
