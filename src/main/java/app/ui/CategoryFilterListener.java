/*
 * Turns the checked flags of a multi-choice category dialog into a comma-separated id string on
 * the calendar filter and refreshes the category label. Each flag is matched to
 * fragment.categoryIds by index.
 */
package app.ui;

import app.util.IntConcat;
import app.util.OptionArrays;
import app.util.SeparatorBuilder;

import android.text.TextUtils;

import app.ui.dialog.InputDialogBase;
import com.dormevo.renbebex.bean.FilterCalendar;
import com.dormevo.lite.renbebex.R;

public final class CategoryFilterListener
    implements InputDialogBase.ResultCallback
{
    public final FilterCalendarFragment fragment;

    public CategoryFilterListener(FilterCalendarFragment filterCalendarFragment)
    {
        fragment = filterCalendarFragment;
    }

    @Override
    public final void onResult(Object obj)
    {
        // The result must be a boolean[] no longer than categoryIds, or the cast or the index
        // lookup throws; the parameter is then reused for the id string.
        boolean aflag[] = (boolean[])obj;
        obj = "";
        for (int i = 0; i < aflag.length; i++)
        {
            if (!aflag[i])
            {
                continue;
            }
            // The first checked id starts the string and later ones follow a comma, and with
            // nothing checked the filter gets the empty string.
            if (TextUtils.isEmpty(((String) (obj))))
            {
                obj = IntConcat.appendAndBuild(fragment.categoryIds[i], "", new StringBuilder());
            } else
            {
                obj = SeparatorBuilder.start(((String) (obj)), ",").append(fragment.categoryIds[i]).toString();
            }
        }

        ((FilterCalendar)fragment.filter).setCategoryIds(((String) (obj)));
        // The label is built from the ids just stored, with the localized all text passed in.
        fragment.categoryText.setText(OptionArrays.selectedNames(fragment.categoryNames, fragment.categoryIds, ((FilterCalendar)fragment.filter).getCategoryIds(), fragment.getString(R.string.all)));
    }
}
