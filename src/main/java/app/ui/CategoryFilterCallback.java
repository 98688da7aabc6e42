/*
 * Takes the checked flags from a multi-choice dialog and builds a comma-separated string of the
 * matching owner.categoryIds. The string is stored on the owner's filter, and the selected names
 * are shown in the owner's category text.
 */
package app.ui;

import app.util.IntConcat;
import app.util.OptionArrays;
import app.util.SeparatorBuilder;

import android.text.TextUtils;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;

public final class CategoryFilterCallback implements InputDialogBase.ResultCallback<boolean[]> {
    public final CategoryFilterPage owner;

    public CategoryFilterCallback(CategoryFilterPage categoryFilterPage) {
        this.owner = categoryFilterPage;
    }

    @Override
    public final void onResult(boolean[] obj) {
        boolean[] checked = obj;
        String str = "";
        int i = 0;
        // checked[i] is matched to categoryIds[i] by index, so the dialog's items must be in the
        // same order as categoryIds and no longer than it.
        while (true) {
            if (i < checked.length) {
                if (checked[i]) {
                    // The first checked id starts the string; SeparatorBuilder puts a comma before
                    // each later one.
                    if (TextUtils.isEmpty(str)) {
                        StringBuilder sb = new StringBuilder();
                        CategoryFilterPage categoryFilterPage = this.owner;
                        str = IntConcat.appendAndBuild(categoryFilterPage.categoryIds[i], "", sb);
                    } else {
                        CategoryFilterPage categoryFilterPage2 = this.owner;
                        StringBuilder builder = SeparatorBuilder.start(str, ",");
                        builder.append(categoryFilterPage2.categoryIds[i]);
                        str = builder.toString();
                    }
                }
                i++;
            } else {
                // If nothing is checked, str stays empty and that empty string is stored as the
                // category ids; OptionArrays.selectedNames receives the all string as its label
                // text.
                CategoryFilterPage categoryFilterPage3 = this.owner;
                categoryFilterPage3.filter.setCategoryIds(str);
                categoryFilterPage3.categoryText.setText(OptionArrays.selectedNames(categoryFilterPage3.categoryNames, categoryFilterPage3.categoryIds, categoryFilterPage3.filter.getCategoryIds(), categoryFilterPage3.getString(R.string.all)));
                return;
            }
        }
    }
}
