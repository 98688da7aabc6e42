/*
 * Shows the current profile's records for today on the main screen and sends taps on its buttons
 * and add button to other screens. The constructor registers one result launcher, which both the
 * add button and the settings button use, so results from those screens reach ResultCallback. The
 * other buttons start their screens without expecting a result. onViewCreated binds the views and
 * click handlers, and onResume then calls refreshRecords, which needs those views already bound.
 */
package app.ui;

import app.util.ClockAndScreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.contract.ActivityResultContracts;
import app.adapter.DetailRecordAdapter;
import app.adapter.SimpleRecordAdapter;
import app.adapter.TranxAdapter;
import app.calendar.DateFormatter;
import app.data.TranxRepository;
import app.util.AnalyticsHelper;
import callback.ResultCallback;
import com.dormevo.renbebex.AnalysisCategoryActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import intents.IntentLauncher;

import java.util.List;

/**
 * Main Fragment.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    public Button btnReminder;
    public Button btnList;
    public Button btnCharts;
    public Button btnSetting;
    public Button btnCalendar;
    public Button btnMedicationIntake;
    public Profile profile = null;
    public RecyclerView recordList;
    public TextView emptyView;
    /**
     * Created once in the constructor and shared by the add button and the settings button, so
     * both deliver their results to the same ResultCallback.
     */
    public final ActivityResultLauncher intakeLauncher;

    public MainFragment() {
        // Registering in the constructor meets the AndroidX rule that registerForActivityResult be
        // called before the fragment is created; registering later in the lifecycle throws.
        intakeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added or changed in the screens launched from
        // here when the user comes back.
        refreshRecords();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        this.btnList = view.findViewById(R.id.btnList);
        this.btnList.setOnClickListener(this);

        this.btnCharts = view.findViewById(R.id.btnCharts);
        this.btnCharts.setOnClickListener(this);

        this.btnSetting = view.findViewById(R.id.btnSetting);
        this.btnSetting.setOnClickListener(this);

        this.btnReminder = view.findViewById(R.id.btnReminder);
        this.btnReminder.setOnClickListener(this);

        this.btnCalendar = view.findViewById(R.id.btnCalendar);
        this.btnCalendar.setOnClickListener(this);

        this.btnMedicationIntake = view.findViewById(R.id.btnMedicationIntake);
        this.btnMedicationIntake.setOnClickListener(this);

        this.emptyView = view.findViewById(R.id.emptyView);

        this.recordList = view.findViewById(R.id.recyclerView);
        recordList.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(view.getContext());
        recordList.setLayoutManager(manager);

        ExtendedFloatingActionButton fab = view.findViewById(R.id.fabAdd);
        // profile holds whatever the last refreshRecords read, and onResume runs that before the
        // user can tap the button.
        fab.setOnClickListener(v -> IntentLauncher.launchRecordAdd(this.hostActivity, this.intakeLauncher, this.profile, null, null));

        EdgeToEdgeUtil.applyNoInsetsPadding(view.findViewById(R.id.layout_root_fragment));
    }

    /**
     * Reads the current profile, loads its records dated today with the newest first, and either
     * shows emptyView or fills recordList with an adapter. It uses views bound in onViewCreated
     * and calls getId on the profile, so it needs both the views and a non-null current profile.
     */
    public void refreshRecords() {

        this.profile = FinanceApp.instance.getCurrentProfile();

        TranxRepository repository = new TranxRepository(this.hostActivity);

        String today = ClockAndScreen.today();

        if (getView() != null) {
            TextView tvTodayRecord = getView().findViewById(R.id.tvTodayRecord);
            // The pattern puts E, the short weekday name, before the configured date pattern, so
            // the heading shows the weekday followed by today's date.
            tvTodayRecord.setText(DateFormatter.reformatDate(today, "E " + this.dateFormatPattern));
        }

        // load the measurement
        String where = " profileId=" + this.profile.getId() + " and tranxdate>='" + today + "' and tranxdate<='" + today
                + "' ";
        // Because today is both the lower and the upper bound in the filter, only that one date
        // matches; within it, time breaks ties so the latest entry comes first.
        String orderBy = "tranxDate desc, tranxTime desc";
        List<Tranx> records = repository.loadTranx(where, orderBy);
        // Visibility is set in both branches because the same views are reused on every resume, so
        // a list that was shown earlier must be hidden again once today has no records.
        if (records.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recordList.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recordList.setVisibility(View.VISIBLE);

            TranxAdapter recordAdapter;
            // The stored preference picks the detail or the simple layout; both adapters are
            // TranxAdapter types, so recordList takes either.
            if (this.preferenceStore.isShowDetail()) {
                recordAdapter = new DetailRecordAdapter(this.hostActivity, records, 4, 0);
            } else {
                recordAdapter = new SimpleRecordAdapter(this.hostActivity, records, 4, 0);
            }
            this.recordList.setAdapter(recordAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Logs the resource entry name of the tapped view, passed as both name arguments, before
        // dispatching.
        AnalyticsHelper.logSelectContent("onClick", this.resources.getResourceName(view.getId()), this.resources.getResourceName(view.getId()));
        // Dispatch compares the tapped view by identity with the button fields bound in
        // onViewCreated.
        if (view == this.btnList) {

            Intent intentList = new Intent();
            intentList.setClass(this.hostActivity, RecordListActivity.class);
            // With CLEAR_TOP, if the list screen is already in the task, the activities above it
            // are closed instead of a second copy being stacked.
            intentList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // create the Bundle and add it to the Intent
            Bundle bundle = new Bundle();
            intentList.putExtra("SHOW_BOTTOM_NAV", false);
            intentList.putExtras(bundle);

            this.hostActivity.startActivity(intentList);

        } else if (view == this.btnCalendar) {

            IntentLauncher.startCalendarMonth(this.hostActivity);
        } else if (view == this.btnCharts) {

            Intent intent = new Intent();
            intent.setClass(this.hostActivity, AnalysisCategoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SHOW_BOTTOM_NAV", false);
            this.hostActivity.startActivity(intent);

        } else if (view == this.btnSetting) {

            Intent intent = new Intent();
            intent.setClass(this.hostActivity, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Settings goes through intakeLauncher rather than startActivity so that its result
            // reaches ResultCallback.
            this.intakeLauncher.launch(intent);

        } else if (view == this.btnReminder) {

            IntentLauncher.startReminderHome(this.hostActivity);

        } else if (view == this.btnMedicationIntake) {

            Intent intent = new Intent();
            intent.setClass(this.hostActivity, RecordListIntakeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SHOW_BOTTOM_NAV", false);
            this.hostActivity.startActivity(intent);
        }
    }
}
