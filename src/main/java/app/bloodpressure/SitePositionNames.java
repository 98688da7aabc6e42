package app.bloodpressure;

import android.content.Context;
import android.content.res.Resources;

import com.dormevo.lite.renbebex.R;

/**
 * The app's lookup of measurement site and position names by their stored id (the index in
 * R.array.sitesList / positionList). The arrays are read once, on first use.
 */
public final class SitePositionNames {
    /** The Resources. */
    public Object resources;
    /** Site names, or null until first read. */
    public Object siteNames;
    /** Position names, or null until first read. */
    public Object positionNames;

    public SitePositionNames(Context context) {
        this.resources = context.getResources();
    }

    /** Position name of id, or "" for an unknown id. */
    public String positionName(int positionId) {
        if (positionNames == null) {
            positionNames = ((Resources) resources).getStringArray(R.array.positionList);
        }
        String[] names = (String[]) positionNames;
        return positionId >= 0 && positionId < names.length ? names[positionId] : "";
    }

    /** Site name of id, or "" for an unknown id. */
    public String siteName(int siteId) {
        if (siteNames == null) {
            siteNames = ((Resources) resources).getStringArray(R.array.sitesList);
        }
        String[] names = (String[]) siteNames;
        return siteId >= 0 && siteId < names.length ? names[siteId] : "";
    }
}
