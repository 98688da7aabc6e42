/*
 * Shows one profile's blood pressure readings for a date range and filter as a sortable list, with
 * count and average summaries and an optional ad banner. onCreate reads the arguments and builds
 * the fixed WHERE clause, onCreateView binds the views, and onActivityCreated fills the header,
 * computes the ORDER BY clause and starts the first load. Each load runs the query on a background
 * thread and then, in its loaded callback, replaces the adapter, the empty view, the summary and
 * the banner. changeSort changes the order and reloads, and any load whose order is no longer
 * current is dropped.
 */
package app.ui;

import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adview.AdBanner;
import app.bloodpressure.BloodPressureCategories;
import app.bloodpressure.VitalsCalculator;
import app.renbebex.listeners.ReminderAddHandler;
import app.renbebex.util.BpHelper;
import app.data.TranxRepository;
import ads.AdLoader;
import app.task.RecordLoadCallback;
import app.task.RecordLoadTask;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordLinkActivity;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import com.dormevo.ui.util.EdgeToEdgeUtil;

import java.util.List;

public class RecordListFragment extends BaseFragment {

    public RecordLinkActivity activity;
    public TextView periodText;
    public TextView filterText;
    public ImageView filterIcon;
    public LinearLayout countLayout;
    public LinearLayout avgLayout;
    public TextView countText;
    public TextView readingLabelText;
    public TextView avgSysText;
    public TextView avgDiaText;
    public RecyclerView recyclerView;

    /**
     * Created in onActivityCreated before the first loadRecords call, whose background step reads
     * it.
     */
    public TranxRepository recordRepository;
    public Profile profile;
    public FilterList filter;
    public String dateStart;
    public String dateEnd;
    public int periodType;
    public int sortType;
    public boolean sortDescending;
    /**
     * Built once in onCreate from profile, filter and dates, so between loads only the order
     * varies.
     */
    public String whereClause;
    /**
     * ORDER BY text set by updateSortOrder; each load captures it when it starts and compares it
     * when it finishes.
     */
    public String orderByClause;
    public CategoryBloodPressure category;
    /**
     * Result of the last load that was accepted, meaning its order still matched when it finished.
     */
    public List<Tranx> records;
    public boolean darkTheme;
    public View rootView;

    public FrameLayout adContainer;
    public AdBanner adBanner;
    /**
     * Size choice of the current banner; null means no banner has been built for this view, which
     * forces one on the next visible load.
     */
    public Boolean lastAdFlag;

    /**
     * The Activity Result API requires registration before the fragment is created, hence the
     * field initializer; results go to ReminderAddHandler.
     */
    public final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new ReminderAddHandler(this));

    public RecordListFragment() {}

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a RecordLinkActivity.
        activity = (RecordLinkActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments profile stays null and building the WHERE clause below fails, so the
        // arguments must carry a profile.
        if (bundle != null) {
            profile = bundle.getParcelable("profile");
            filter = bundle.getParcelable("filter");
            dateStart = bundle.getString("dateStart");
            dateEnd = bundle.getString("dateEnd");
            periodType = bundle.getInt("periodType");
            sortType = bundle.getInt("sortType");
            // The key "sort" holds the direction flag, true meaning descending.
            sortDescending = bundle.getBoolean("sort");
        }
        whereClause = BpHelper.buildWhereClause(profile.getId(), filter, dateStart, dateEnd);
        darkTheme = ThemeCheck.isDarkTheme(activity);
        // Resolve the blood pressure category currently selected
        BloodPressureCategories bloodPressureCategories = new BloodPressureCategories(activity);

        // The selected category is kept for its normal color, which the average text colors are
        // compared against.
        category = bloodPressureCategories.getCategory(
                        bloodPressureCategories.getCategoryType());
    }

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record_list, container, false);

        // Initialize ad container
        adContainer = rootView.findViewById(R.id.adContainerView);
        // When FinanceApp.isAdFree() is false, the ad container stays visible and the first-launch time
        // is recorded. Otherwise the container is hidden, and onLoaded then never creates a
        // banner, because it checks visibility.
        if (!FinanceApp.isAdFree()) {
            // Set installation date if not set
            SharedPreferences prefs = activity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // A zero means no first-launch time is stored yet, so the time is written once and
            // later launches keep the first value.
            if (prefs.getLong("date_firstlaunch", 0) == 0) {
                app.preference.PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
        } else {
            // A hidden container makes onLoaded skip banner creation entirely.
            adContainer.setVisibility(View.GONE);
        }

        EdgeToEdgeUtil.applyNoInsetsPadding(rootView.findViewById(R.id.layout_root));

        periodText = rootView.findViewById(R.id.tvPeriod);
        filterText = rootView.findViewById(R.id.tvFilter);
        filterIcon = rootView.findViewById(R.id.ivFilter);
        avgSysText = rootView.findViewById(R.id.tvAvgSys);
        avgDiaText = rootView.findViewById(R.id.tvAvgDia);
        avgLayout = rootView.findViewById(R.id.layoutAvg);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        countLayout = rootView.findViewById(R.id.layoutCount);
        countText = rootView.findViewById(R.id.tvCount);
        readingLabelText = rootView.findViewById(R.id.tvReadingLabel);
        return rootView;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recordRepository = new TranxRepository(activity);

        periodText.setText(VitalsCalculator.formatDateRange(activity, 2, dateStart, dateEnd));

        filterIcon.setVisibility(View.GONE);

        String sumString =
                BpHelper.describeFilter(resources, filter);
        // An empty filter description is replaced by the none text, so the label always names
        // something.
        if (TextUtils.isEmpty(sumString)) {
            sumString = resources.getString(R.string.none);
        }
        filterText.setText(String.format(resources.getString(R.string.filterWith), sumString));

        // The order must be set before the load, because loadRecords captures orderByClause when
        // it starts.
        updateSortOrder();
        loadRecords();
    }

    @Override
    public final void onDestroyView() {
        // Release the ad banner
        if (adBanner != null) {
            // Destroying and clearing both banner and flag makes the next view build a fresh
            // banner instead of keeping one tied to the old view.
            adBanner.destroy();
            adBanner = null;
            lastAdFlag = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Toggles sort column and direction.
     *
     * <p>If already sorting by {@code sort}, flips ascending/descending.
     * Otherwise switches to the new column defaulting to descending,
     * defaulting to ascending on date.
     */
    public final void changeSort(int sort) {
        // For example, with sortType 1 descending, changeSort(1) gives systolic ascending,
        // changeSort(0) then gives date ascending, and changeSort(2) gives diastolic descending.
        if (sortType == sort) {
            sortDescending = !sortDescending;
        } else {
            sortType = sort;
            if (sort == 0) {
                sortDescending = false;
            } else {
                sortDescending = true;
            }
        }
        updateSortOrder();
        loadRecords();
    }

    public final void updateSortOrder() {
        // Ties on the chosen pressure fall back to the other pressure, then date and time; any
        // type other than 1 or 2 sorts by date and time only.
        if (sortType == 1) {
            if (sortDescending) {
                orderByClause = "sys desc, dia desc, tranxDate desc, tranxTime desc";
            } else {
                orderByClause = "sys asc, dia asc, tranxDate asc, tranxTime asc";
            }
        } else if (sortType == 2) {
            if (sortDescending) {
                orderByClause = "dia desc, sys desc, tranxDate desc, tranxTime desc";
            } else {
                orderByClause = "dia asc, sys asc, tranxDate asc, tranxTime asc";
            }
        } else {
            if (sortDescending) {
                orderByClause = "tranxDate desc, tranxTime desc";
            } else {
                orderByClause = "tranxDate asc, tranxTime asc";
            }
        }
    }

    /**
     * Loads records from the repository on a background thread and populates
     * the RecyclerView with the result, along with summary statistics and an ad banner.
     */
    public final void loadRecords() {
        // Captured at start so onLoaded can tell whether the sort changed while this load ran.
        final String order = orderByClause;
        RecordLoadCallback callback = new RecordLoadCallback() {
            private List<Tranx> loaded;

            @Override
            public void loadInBackground() {
                // This runs off the main thread and only writes this load's own result, which
                // onLoaded reads afterwards.
                loaded = recordRepository.loadTranx(whereClause, order);
            }

            @Override
            public void onLoaded() {
                // Loads run on a thread pool and can finish out of order; a result whose order
                // differs from the current one is discarded so an older sort never overwrites a
                // newer one, while two loads with the same order both apply.
                if (!order.equals(orderByClause)) {
                    return;
                }
                records = loaded;
                List<Tranx> data = records;

                // Initialize ad banner
                if (adContainer.getVisibility() == View.VISIBLE) {
                    // The banner size depends on whether this many rows fit on screen, so it is
                    // recomputed on every load.
                    boolean useLargeBanner = ClockAndScreen.recordRowsFit(activity, data.size());
                    // A banner is rebuilt only when none exists or the size choice changed, and
                    // the old one is destroyed before its replacement is loaded.
                    if (adBanner == null || lastAdFlag == null || lastAdFlag != useLargeBanner) {
                        if (adBanner != null) {
                            adBanner.destroy();
                        }
                        adBanner =
                                AdLoader.loadBanner(
                                        activity,
                                        adContainer,
                                        "ca-app-pub-0000000000000000/0000000000",
                                        useLargeBanner);
                        lastAdFlag = useLargeBanner;
                    }
                }

                TextView emptyView = rootView.findViewById(R.id.emptyView);
                if (!data.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Configure RecyclerView adapter based on layout preference
                app.adapter.TranxAdapter adapter;
                // The show-detail preference picks the row layout; both adapters get the same data
                // plus the period and sort types.
                if (preferenceStore.isShowDetail()) {
                    adapter =
                            new app.adapter.DetailRecordAdapter(
                                    activity, data, periodType, sortType);
                } else {
                    adapter =
                            new app.adapter.SimpleRecordAdapter(
                                    activity, data, periodType, sortType);
                }
                // Row taps are routed back through this fragment.
                adapter.itemClickListener = new TranxActionListener(RecordListFragment.this);

                recyclerView.setAdapter(adapter);

                if (!data.isEmpty()) {
                    countLayout.setVisibility(View.VISIBLE);
                    avgLayout.setVisibility(View.VISIBLE);
                    // For 3 readings the count reads "3" with the plural label; exactly one
                    // reading uses the singular label.
                    countText.setText("" + data.size());
                    if (data.size() > 1) {
                        readingLabelText.setText(R.string.lbEntries);
                    } else {
                        readingLabelText.setText(R.string.lbEntry);
                    }
                    // The averages are written into a fresh Tranx, so no loaded record is changed.
                    Tranx tranx = new Tranx();
                    BpHelper.averageReading(tranx, data);
                    avgSysText.setText("" + tranx.getSys());
                    avgDiaText.setText("" + tranx.getDia());

                    // Check for high blood pressure and set text color if necessary
                    if (tranx.getSys() > 0) {
                        int color = tranxSettings.getSystolicColor(tranx.getSys());
                        // Only colors different from the category's normal color are applied,
                        // blended for the dark theme; a normal average leaves the text color as it
                        // was.
                        if (color != category.getColorNormal()) {
                            avgSysText.setTextColor(ColorUtil.getBlendedColor(color, darkTheme));
                        }
                        int colorValue = tranxSettings.getDiastolicColor(tranx.getDia());
                        if (colorValue != category.getColorNormal()) {
                            avgDiaText.setTextColor(
                                    ColorUtil.getBlendedColor(colorValue, darkTheme));
                        }
                    }
                } else {
                    // With no rows the count and average sections are hidden instead of showing
                    // zeros.
                    countLayout.setVisibility(View.GONE);
                    avgLayout.setVisibility(View.GONE);
                }
            }
        };
        // The callback carries all state, so no task arguments are passed.
        new RecordLoadTask(callback, activity)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
