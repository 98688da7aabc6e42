/*
 * Base for one chart page in a date-paged chart screen. onCreate reads the page's period, dates,
 * profile and compare settings from its arguments and turns the page position into start and end
 * labels. onCreateView binds the chart area and period text. onActivityCreated shows the period
 * and loads data only when this page is the host's current one. Subclasses supply loadData, which
 * also reruns on intake changes.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bloodpressure.VitalsCalculator;
import app.renbebex.util.PeriodFormatter;
import app.calendar.DateRanges;
import app.data.TranxRepository;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;

import app.listener.IntakeListener;

import chart.ChartPagerActivity;

public abstract class ChartFragment extends AbstractBaseFragment implements IntakeListener.OnIntakeChangedListener {

    /**
     * Host activity, set in onAttach and used for date ranges, as the repository context and for
     * the current-page check.
     */
    public ChartPagerActivity listener;
    public int periodType;

    public TextView periodText;
    public boolean isCompare;
    public int compareType;

    public LinearLayout chartLayout;
    public String startLabel;
    public String endLabel;
    /**
     * Created in onActivityCreated, so it is null before then.
     */
    public TranxRepository statsHelper;
    public Profile profile;
    /**
     * Optional range bounds from the arguments, passed to DateRanges.getDateRange together with
     * the page offset.
     */
    public String dateStart;
    public String dateEnd;
    /** Position of this page in the pager. */
    public int pageIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a ChartPagerActivity, otherwise this cast throws at attach.
        this.listener = (ChartPagerActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            this.dateStart = args.getString("dateStart");
            this.dateEnd = args.getString("dateEnd");
            this.periodType = args.getInt("periodType");
            this.profile = (Profile)args.getParcelable("profile");
            this.isCompare = args.getBoolean("isCompare");
            this.compareType = args.getInt("compareType");
            // Position 1000 is the default and gives offset 0 below; position 998, for example,
            // gives offset -2 in the getDateRange call.
            this.pageIndex = args.getInt("page_position", 1000);
        }

        // This also runs without arguments; periodType and pageIndex then stay 0, which gives
        // offset -1000.
        String[] labels = DateRanges.getDateRange(this.listener, PeriodFormatter.getPeriodKey(this.periodType), this.pageIndex - 1000, this.dateStart, this.dateEnd);
        this.startLabel = labels[0];
        this.endLabel = labels[1];
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_line, container, false);
        this.chartLayout = (LinearLayout)view.findViewById(R.id.layoutChart);
        this.periodText = (TextView)view.findViewById(R.id.tvPeriod);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.statsHelper = new TranxRepository(this.listener);
        ChartPagerActivity host = this.listener;
        String periodLabel = VitalsCalculator.formatDateRange(host, this.periodType, this.startLabel, this.endLabel);
        this.periodText.setText(periodLabel);
        // Pages other than the host's current one skip loading here and fetch their data only on a
        // later loadData call, such as from onIntakeChanged.
        if (this.listener.getCurrentPage() == this.pageIndex) {
            this.loadData();
        }

    }

    /** Loads the readings of this page and builds its chart. */
    public abstract void loadData();

    /** The host's filter or compare settings changed: the page loads again. */
    @Override
    public void onIntakeChanged() {
        this.loadData();
    }
}
