/*
 * Turns the site dialog's checked flags into a comma-separated list of site ids, stores it in the
 * host's filter and refreshes the site label.
 */
package app.ui;

import app.util.OptionArrays;

import android.text.TextUtils;

import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;

/**
 * Callback that converts the site selection dialog's boolean array into
 * a comma-separated site ID string and updates the site filter label.
 */
public final class SiteSelectionCallback implements InputDialogBase.ResultCallback<boolean[]> {


    public final BaseFilterFragment host;

    public SiteSelectionCallback(BaseFilterFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onResult(boolean[] selections) {
        String sites = "";
        // Flag i maps to host.siteIds[i]; flags true, false, true over ids 3, 5, 8 give "3,8", and
        // no checked flag gives an empty string.
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                if (TextUtils.isEmpty(sites)) {
                    sites = sites + host.siteIds[i];
                } else {
                    sites = sites + "," + host.siteIds[i];
                }
            }
        }
        host.filter.setSiteIds(sites);
        String s = OptionArrays.selectedNames(host.siteNames, host.siteIds,
                host.filter.getSiteIds(), host.getString(R.string.all));
        host.siteText.setText(s);
    }
}
