/*
 * Base adapter for blood pressure reading lists. It builds the row list and the divider rule, and
 * leaves view creation and binding to subclasses. The constructor loads the classifier, category,
 * level and preference helpers along with date and time formats from the default shared
 * preferences. It then either groups the readings by date under header rows or lists them flat.
 * Header rows receive values from BpHelper.averageReading over the readings of their date, and
 * shouldShowDivider hides the divider before each header and, for list type 4, after the last row.
 */
package app.adapter;

import app.util.ThemeCheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.BloodPressureCategories;
import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.renbebex.util.BpHelper;
import app.chart.AppPreferences;
import app.util.AppUtil;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import app.bloodpressure.CategoryLevels;
import app.ui.RecordListLongClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TranxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Data type 0 marks a date header row, 1 a reading row.
    public final ArrayList items;
    public final Context context;
    public final Resources resources;
    public final String dateFormat;
    public final String timeFormat;
    public final String dayFormat;
    public final CategoryBloodPressure category;
    public final BpClassifier dbHelper;
    public final boolean darkTheme;
    /**
     * The value 29 turns off date grouping in the constructor, and 4 hides the divider under the
     * last row.
     */
    public final int listType;
    /**
     * Only 0 groups readings under date headers, and only when listType is not 29.
     */
    public final int groupType;
    public RecordListLongClickHandler adapterHelper;
    public final CategoryLevels settings;
    public final AppPreferences rangeHelper;
    public final BpSettings statsHelper;
    public TranxClickListener itemClickListener;

    /**
     * Holder with the systolic and diastolic text views of a reading row.
     */
    public static class BloodPressureViewHolder extends RecyclerView.ViewHolder {

        public final TextView systolicText;
        public final TextView diastolicText;

        public BloodPressureViewHolder(View itemView) {
            super(itemView);
            this.systolicText = (TextView) itemView.findViewById(R.id.tvSys);
            this.diastolicText = (TextView) itemView.findViewById(R.id.tvDia);
        }

    }

    /**
     * Receives the tapped reading and its position in items, header rows included.
     */
    public interface TranxClickListener {

        void onItemClick(Tranx tranx, int position);

    }

    public TranxAdapter(Context context, List<Tranx> data, int listType, int groupType) {
        this.context = context;
        this.listType = listType;
        this.groupType = groupType;
        this.resources = context.getResources();
        this.darkTheme = ThemeCheck.isDarkTheme(context);
        this.dbHelper = new BpClassifier(context);
        this.settings = new CategoryLevels(context);
        this.rangeHelper = new AppPreferences(context);
        this.statsHelper = new BpSettings(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.dateFormat = preferences.getString("prefDateFormat", "yyyy-MM-dd");
        this.dayFormat = AppUtil.findDateFormat(this.resources, this.dateFormat);
        this.timeFormat = preferences.getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
        BloodPressureCategories categories = new BloodPressureCategories(context);
        this.category = categories.getCategory(categories.getCategoryType());

        // Example: readings dated D1, D2, D1 give header(D1), reading1, reading3, header(D2),
        // reading2, because grouping is keyed by the date string.
        if (this.groupType == 0 && listType != 29) {
            // Group the readings by date, each group preceded by a header row.
            ArrayList<String> dates = new ArrayList<>();
            Map<String, List<Tranx>> itemMap = new HashMap<>();
            Map<String, Tranx> headerMap = new HashMap<>();

            for (Tranx tranx : data) {
                String date = tranx.getTranxDate();
                List<Tranx> list = itemMap.get(date);
                if (list == null) {
                    list = new ArrayList<>();
                    // A header is a Tranx with only the date and data type 0 until averageReading
                    // fills it.
                    Tranx header = new Tranx();
                    header.setTranxDate(tranx.getTranxDate());
                    header.setDataType(0);
                    headerMap.put(date, header);
                    itemMap.put(date, list);
                    dates.add(date);
                }
                // Readings are typed 1 and headers 0; shouldShowDivider relies on that difference
                // to spot a following header.
                tranx.setDataType(1);
                list.add(tranx);
            }

            this.items = new ArrayList();

            for (String date : dates) {
                Tranx header = headerMap.get(date);
                List<Tranx> list = itemMap.get(date);
                if (!list.isEmpty()) {
                    // Each header takes values computed only from the readings of its own date.
                    BpHelper.averageReading(header, list);
                }
                this.items.add(header);
                this.items.addAll(list);
            }
        } else {
            this.items = new ArrayList();

            for (Tranx tranx : data) {
                tranx.setDataType(1);
                this.items.add(tranx);
            }
        }
    }

    /**
     * Example: with 5 items, position 4 returns true unless listType is 4, and position 2 returns
     * false when item 3 is a header.
     */
    public final boolean shouldShowDivider(int position) {
        boolean showDivider = position >= this.items.size() - 1 ||
            ((Tranx) this.items.get(position + 1)).getDataType() != 0;
        return this.listType == 4 && position == this.items.size() - 1 ? false : showDivider;
    }

}
