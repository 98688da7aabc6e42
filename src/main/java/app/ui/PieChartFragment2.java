/*
 * Turns a pager position into a date range and loads that range's data. onCreate reads the
 * arguments and asks DateRanges for the period that lies pageIndex - 1000 steps from the current
 * one, keeping the start and end labels. onActivityCreated creates the repository, shows the range
 * and loads at once only if the host's current page is this one; the other pages wait for
 * onIntakeChanged. Subclasses implement loadData from profile, filter, startLabel and endLabel.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bloodpressure.VitalsCalculator;
import app.calendar.DateRanges;
import app.data.TranxRepository;
import app.listener.IntakeListener;
import app.renbebex.util.PeriodFormatter;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.AnalysisPieChartActivity;
import com.dormevo.renbebex.bean.FilterChart;
import com.dormevo.renbebex.bean.Profile;

/**
 * Base of the category pie pages (blood pressure, glucose, SpO2): reads the period, profile and
 * filter from the arguments, works out the page's dates, shows the period and loads the data when
 * the page is the one on screen.
 */
public abstract class PieChartFragment2 extends Fragment implements IntakeListener.OnIntakeChangedListener {

    public AnalysisPieChartActivity activity;
    public android.content.res.Resources resources;
    public TranxRepository tranxDao;
    public Profile profile;
    public FilterChart filter;
    public int periodType;
    public int pageIndex;
    public String dateStart;
    public String dateEnd;
    public String startLabel;
    public String endLabel;
    public TextView periodText;
    public LinearLayout chartLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AnalysisPieChartActivity, or this cast throws ClassCastException.
        activity = (AnalysisPieChartActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        resources = getResources();
        Bundle args = getArguments();
        if (args != null) {
            dateStart = args.getString("dateStart");
            dateEnd = args.getString("dateEnd");
            periodType = args.getInt("periodType");
            // A missing position defaults to 1000, which gives offset 0, the current period;
            // position 998, for example, gives offset -2.
            pageIndex = args.getInt("page_position", 1000);
            profile = args.getParcelable("profile");
            filter = args.getParcelable("filter");
        }
        // This runs even when there are no arguments; periodType is then 0 and both dates are
        // null.
        String[] labels = DateRanges.getDateRange(activity, PeriodFormatter.getPeriodKey(periodType),
            pageIndex - 1000, dateStart, dateEnd);
        startLabel = labels[0];
        endLabel = labels[1];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_line, container, false);
        chartLayout = view.findViewById(R.id.layoutChart);
        periodText = view.findViewById(R.id.tvPeriod);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repository exists only from this point, so loadData must not run before
        // onActivityCreated.
        tranxDao = new TranxRepository(activity);
        periodText.setText(VitalsCalculator.formatDateRange(activity, periodType, startLabel, endLabel));
        // Pages the pager creates ahead of time skip this first load.
        if (activity.getCurrentPosition() == pageIndex) {
            loadData();
        }
    }

    /** The page came on screen or the host's filter changed: it loads again. */
    @Override
    public void onIntakeChanged() {
        loadData();
    }

    /** Loads the page's readings and builds its pie. */
    public abstract void loadData();
}
