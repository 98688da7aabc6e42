/*
 * Binds report statistics to RecyclerView rows, one row per list element at the same position. The
 * constructor reads two switches from the default preferences once. Each bind fills every cell,
 * then sets the count and previous-average cells visible or gone according to those switches.
 */
package app.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.renbebex.util.TextNumberUtils;

import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;

import java.util.List;

/**
 * Rows of one statistics card: a measure with its max, min, average and, when the settings ask for
 * them, the count and the previous period's average.
 */
public final class StatisticAdapter extends RecyclerView.Adapter<StatisticAdapter.Holder> {
    public final Context context;
    public final List<ReportStatistic> list;
    public final boolean showQty;
    public final boolean showPreviousAvg;

    public StatisticAdapter(Context context, List<ReportStatistic> list) {
        this.context = context;
        this.list = list;
        // Read once here, and both default to false, so a change of either setting shows only in
        // an adapter built after it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        showQty = prefs.getBoolean("prefAnalysisQty", false);
        showPreviousAvg = prefs.getBoolean("prefAnalysisPreviousAvg", false);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.adapter_statistic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReportStatistic statistic = list.get(position);
        holder.name.setText(statistic.getName());
        holder.max.setText(TextNumberUtils.formatWithGrouping(statistic.getMax(), 1));
        holder.min.setText(TextNumberUtils.formatWithGrouping(statistic.getMin(), 1));
        holder.avg.setText(TextNumberUtils.formatWithGrouping(statistic.getAvg(), 1));
        // Text is filled even when the cell is hidden, so a recycled row never keeps another
        // statistic's value.
        holder.qty.setText(String.valueOf(statistic.getQty()));
        // Visibility is set on each bind, since recycled holders carry the state of their last
        // row; GONE also frees the cell's space.
        holder.qty.setVisibility(showQty ? View.VISIBLE : View.GONE);
        holder.avgPrev.setText(TextNumberUtils.formatWithGrouping(statistic.getAvgPrev(), 1));
        holder.avgPrev.setVisibility(showPreviousAvg ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, not copied, so changes to it must be followed by a notify
        // call.
        return list.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView max;
        public final TextView min;
        public final TextView avg;
        public final TextView qty;
        public final TextView avgPrev;

        /**
         * Looks up each cell once per holder, so binding needs no findViewById.
         */
        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvName);
            max = view.findViewById(R.id.tvMax);
            min = view.findViewById(R.id.tvMin);
            avg = view.findViewById(R.id.tvAvg);
            qty = view.findViewById(R.id.tvCount);
            avgPrev = view.findViewById(R.id.tvAvgPrev);
        }
    }
}
