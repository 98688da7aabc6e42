/*
 * One page of a paged statistics screen for a date period. onAttach stores the host activity.
 * onCreate reads the arguments and works out the page's date range and day count. onCreateView
 * finds the views. onActivityCreated sets up the repository and slots and starts a load if this
 * page is current. Each load goes through onIntakeChanged, which submits a StatisticLoadTask to a
 * single-thread executor so loads run one at a time. addStatisticCard adds one card per statistic
 * group to the layout.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.MeasurementSlotManager;
import app.bloodpressure.VitalsCalculator;
import app.renbebex.util.BpHelper;
import app.renbebex.util.PeriodFormatter;
import app.calendar.DateRanges;
import app.data.TranxRepository;
import app.listener.IntakeListener;
import app.loader.StatisticLoadTask;
import app.statistic.StatisticAdapter;
import app.util.CrashReporter;
import com.dormevo.renbebex.AnalysisStatisticActivity;
import com.dormevo.renbebex.bean.FilterChart;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;
import intents.IntentLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StatisticFragment extends AbstractBaseFragment implements IntakeListener.OnIntakeChangedListener {

  public AnalysisStatisticActivity activity;
  public LayoutInflater inflater;

  public String dateStart;
  public String dateEnd;
  public int periodType;
  public Profile profile;

  public int dayCount;
  public int pageIndex;
  public LinearLayout layoutStatistic;
  public TextView tvPeriod;
  public TextView emptyView;
  public TranxRepository dbHelper;
  public TextView tvMeasureDay;
  public TextView tvTotalDay;
  public String formattedStart;
  public String formattedEnd;
  public FilterChart chartFilter;
  public int statusCode;
  public String cachedSummary;

  public ArrayList profiles;
  /**
   * With a single thread, loads are serialised. After onDestroy shuts it down, further submissions
   * are rejected.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    dbHelper = new TranxRepository(activity);
    inflater = LayoutInflater.from(activity);
    profiles = (new MeasurementSlotManager(activity)).getEnabledSlots();

    tvPeriod.setText(VitalsCalculator.formatDateRange(activity, periodType, formattedStart, formattedEnd));

    // Pages that are not current at creation stay empty until onIntakeChanged is called.
    if (activity.getCurrentPosition() == pageIndex) {
      onIntakeChanged();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The cast fails for any host that is not AnalysisStatisticActivity. onCreate relies on this
    // field being set first.
    this.activity = (AnalysisStatisticActivity) context;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    Bundle data = getArguments();
    if (data != null) {
      this.dateStart = data.getString("dateStart");
      this.dateEnd = data.getString("dateEnd");
      this.periodType = data.getInt("periodType");
      this.profile = data.getParcelable("profile");
      this.chartFilter = data.getParcelable("filter");
      // Page 1000 stands for the base period. The range offset below is pageIndex minus 1000, so
      // page 1000 gives 0 and page 999 gives -1.
      this.pageIndex = data.getInt("page_position", 1000);

    }

    String[] dateRange = DateRanges.getDateRange(activity, PeriodFormatter.getPeriodKey(periodType), pageIndex - 1000, dateStart, dateEnd);
    String start = dateRange[0];
    formattedStart = start;
    String end = dateRange[1];
    formattedEnd = end;
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      Date startDate = simpleDateFormat.parse(start);
      Date endDate = simpleDateFormat.parse(end);
      Calendar calendar1 = Calendar.getInstance();
      calendar1.setTime(startDate);
      // Both dates are moved to midnight so the difference counts whole days only.
      calendar1.set(Calendar.HOUR_OF_DAY, 0);
      calendar1.set(Calendar.MINUTE, 0);
      calendar1.set(Calendar.SECOND, 0);
      calendar1.set(Calendar.MILLISECOND, 0);
      Calendar calendar2 = Calendar.getInstance();
      calendar2.setTime(endDate);
      calendar2.set(Calendar.HOUR_OF_DAY, 0);
      calendar2.set(Calendar.MINUTE, 0);
      calendar2.set(Calendar.SECOND, 0);
      calendar2.set(Calendar.MILLISECOND, 0);
      // The count is inclusive. Start and end on the same day give a diff of 0 and dayCount 1. A
      // start on day 1 and an end on day 7 give 6 days and dayCount 7. If a one-hour spring shift
      // falls between them, 5.958 days rounds to 6, where truncation would give 5.
      long diff = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
      // Rounded so that a daylight saving shift inside the range does not lose a day
      dayCount = (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;

    } catch (Exception e) {
      CrashReporter.logException(e);
      // A parse failure is logged, and the page then has a day count of 0.
      dayCount = 0;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_analysis_statistic, container, false);
    this.tvPeriod = view.findViewById(R.id.tvPeriod);
    this.tvMeasureDay = view.findViewById(R.id.tvMeasureDay);
    this.tvTotalDay = view.findViewById(R.id.tvTotalDay);
    this.emptyView = view.findViewById(R.id.emptyView);
    this.layoutStatistic = view.findViewById(R.id.layoutStatistic);
    return view;
  }

  @Override
  public final void onDestroy() {
    executor.shutdown();
    super.onDestroy();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    int menuId = menuItem.getItemId();
    if (menuId == R.id.menuList) {
      FilterList filter = BpHelper.toFilterList(chartFilter);
      IntentLauncher.launchRecordLink(activity, activity.resultLauncher,
        getString(R.string.titleStats), profile, filter,
        periodType, formattedStart, formattedEnd, 1, true);
    }
    // Returning false means the selection is never consumed here, even after the record list is
    // launched.
    return false;
  }

  @Override
  public final void onIntakeChanged() {
    // The cached summary is cleared before the reload, so text from the previous load is not
    // reused.
    cachedSummary = null;
    StatisticLoadTask task = new StatisticLoadTask(1, this);
    executor.execute(task);
  }

  public final void addStatisticCard(String title, List<ReportStatistic> statisticList) {
    // Inflated without attaching and then added, so the card gets layout params from
    // layoutStatistic.
    View view = inflater.inflate(R.layout.include_statistic_cardview, layoutStatistic, false);
    layoutStatistic.addView(view);
    TextView tvName  = view.findViewById(R.id.tvName);
    tvName.setText(title);

    // Both preferences are read on each call and default to false, so the count and previous
    // average views are hidden unless enabled.
    boolean showPreviousAvg = preferenceStore.preferences.getBoolean("prefAnalysisPreviousAvg", false);
    boolean showQty = preferenceStore.preferences.getBoolean("prefAnalysisQty", false);
    if (!showQty) {
      view.findViewById(R.id.tvCount).setVisibility(View.GONE);
    }

    if (!showPreviousAvg) {
      view.findViewById(R.id.layoutPreviousAvg).setVisibility(View.GONE);
    }

    RecyclerView r = view.findViewById(R.id.rvStatistic);
    r.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    StatisticAdapter adapter = new StatisticAdapter(activity, statisticList);
    r.setAdapter(adapter);
  }
}
