/*
 * Lists one profile's medication intakes over a date range. onCreate reads the profile, dates and
 * period type from the arguments, resolves the range and builds the where clause.
 * onActivityCreated shows the period label, creates the DAO and loads right away only when this
 * fragment is the one selected in the host's intakeFragment. Every load, the first and each later
 * onIntakeChanged, runs a LoadRecordsRunnable on a single-thread executor, so loads run one at a
 * time in order. The host activity stored in onAttach is used in onCreate, so attach must come
 * first.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MedicationIntakeAdapter;
import app.renbebex.util.PeriodFormatter;
import app.calendar.DateRanges;
import app.data.MedicationIntakeDao;
import app.listener.IntakeListener;
import app.bloodpressure.VitalsCalculator;

import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;

import app.util.StringConcat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MedicationIntakeListFragment extends BaseIntakeFragment implements IntakeListener.OnIntakeChangedListener {

    public View rootView;
    public TextView periodText;
    public TextView lastText;
    public RecyclerView recyclerView;

    public RecordListIntakeActivity activity;
    public String startDate;
    public String endDate;
    public String intakeQuery;
    public ArrayList intakeData;
    public int periodType;
    public Profile profile;

    public MedicationIntakeAdapter intakeAdapter;
    public List<MedicationIntake> intakes;

    public MedicationIntakeDao intakeDao;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a RecordListIntakeActivity.
        activity = (RecordListIntakeActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupArguments();
        String dateStart = null;
        String dateEnd = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            profile = (Profile) bundle.getParcelable("profile");
            dateStart = bundle.getString("dateStart");
            dateEnd = bundle.getString("dateEnd");
            periodType = bundle.getInt("periodType");
        }
        // dateStart and dateEnd stay null when there are no arguments. The returned array holds
        // the start date at index 0 and the end date at index 1.
        String[] date = DateRanges.getDateRange(activity, PeriodFormatter.getPeriodKey(periodType),  weekStart, dateStart, dateEnd);
        startDate = date[0];
        endDate = date[1];
        // Builds " profileId=<id> and recordDate>='<start>' and recordDate<='<end>' ", so both
        // ends of the range are included. Without arguments profile is null and this line throws.
        intakeQuery = StringConcat.appendAndBuild(new StringBuilder(" profileId=").append(profile.getId()).append(" and recordDate>='").append(
                startDate).append("' and recordDate<='"), endDate, "' ");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_record_list_intake, container, false);
        periodText = rootView.findViewById(R.id.tvPeriod);
        lastText = rootView.findViewById(R.id.tvLast);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not depend on its adapter's contents, so changes to the
        // data don't force a new layout of the list itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        periodText.setText(VitalsCalculator.formatDateRange(activity, periodType, startDate, endDate));
        // The period name is shown only for fragmentId 1000, and only when the period type is not
        // 7, 2 or 29.
        if (fragmentId == 1000 && periodType != 7 && periodType != 2 && periodType != 29) {
            lastText.setText(PeriodFormatter.getPeriodName(activity, periodType));
            lastText.setVisibility(View.VISIBLE);
        } else {
            lastText.setVisibility(View.GONE);
        }

        intakeData = new ArrayList();
        intakeDao = new MedicationIntakeDao(activity);
        // Fragments that are not selected do not load here and wait for an onIntakeChanged call.
        if (activity.intakeFragment.getSelectedId() == fragmentId) {
            onIntakeChanged();
        }
    }

    @Override
    public final void onDestroy() {
        // After shutdown a queued load still finishes, but a new onIntakeChanged is refused with
        // RejectedExecutionException under the default policy.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    /**
     * Created together with the fragment, before any lifecycle call, so it exists by the time
     * onActivityCreated triggers the first load.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onIntakeChanged() {
        // Each change queues a fresh runnable that holds this fragment, and the single thread runs
        // them one after another in the order they were queued.
        LoadRecordsRunnable task = new LoadRecordsRunnable(this);
        executor.execute(task);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
