package app.ui;

import ads_mobile_sdk.ld_2;
import ads_mobile_sdk.n41;
import ads_mobile_sdk.rp;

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
    public final void onSelectionChanged(boolean[] checked) {
        // Builds a comma-separated list of the checked ids in list order. Positions in checked
        // match fragment.categoryIds, and nothing checked leaves the list empty.
        String cIds = "";
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                if (TextUtils.isEmpty(cIds)) {
                    cIds = ld_2.a(fragment.categoryIds[i], "", new StringBuilder());
                } else {
                    // The separator goes only before ids after the first.
                    cIds = rp.a(cIds, ",").append(fragment.categoryIds[i]).toString();
                }
            }
        }
        fragment.filter.setCategoryIds(cIds);
        // The label is recomputed from the stored filter value, not from checked.
        fragment.categoryText.setText(
                n41.c(fragment.categoryNames,
                        fragment.categoryIds,
                        fragment.filter.getCategoryIds(),
                        fragment.getString(R.string.all)
                )
        );
    }
}
