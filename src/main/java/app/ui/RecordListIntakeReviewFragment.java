/*
 * Lists the current profile's medication intake records for one chosen date up to a chosen time,
 * and lets the user add an intake for that moment. onCreate reads chooseDate and chooseTime from
 * the arguments, and onAttach keeps the host as RecordListIntakeReviewActivity. onCreateView binds
 * the views and the ad area. onActivityCreated then builds the query text, shows the formatted
 * period and starts a RecordLoadTask with a MedicationListCallback for this fragment. The add menu
 * item launches RecordAddIntakeActivity through activityLauncher, whose ReloadOnResultCallback
 * receives the result.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adview.AdBanner;
import app.data.MedicationIntakeDao;
import androidx.activity.result.contract.ActivityResultContracts;
import app.task.RecordLoadTask;
import app.util.CrashReporter;
import app.util.LocaleState;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddIntakeActivity;
import com.dormevo.renbebex.RecordListIntakeReviewActivity;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordListIntakeReviewFragment extends BaseFragment {


    public RecyclerView recyclerView;
    public FrameLayout adContainerView;
    public ArrayList items;
    public MedicationIntakeDao intakeAdapter;
    public TextView periodView;
    public TextView countView;
    public TextView readingLabelView;
    public String chooseDate;
    public String chooseTime;
    public RecordListIntakeReviewActivity activity;
    public Boolean selectedFlag;
    public AdBanner loadTask;
    public View rootView;
    public Profile profile;
    public String query;
    public List<MedicationIntake> intakes;

    /**
     * Registered during field initialisation, because AndroidX requires registerForActivityResult
     * to be called before the fragment is created.
     */
    public final ActivityResultLauncher activityLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new app.renbebex.listeners.ReloadOnResultCallback(2, this));


    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The profile is used immediately below for its id, so it must be non-null here.
        profile = FinanceApp.instance.getCurrentProfile();


        // With profile id P, date D and time T this reads profileId=P and recordDate>='D' and
        // recordDate<='D' and recordTime <='T', which is the single day D up to and including T.
        query = " profileId=" +
                profile.getId() +
                " and recordDate>='" +
                chooseDate +
                "' and recordDate<='" +
                chooseDate +
                "' and recordTime <='" +
                chooseTime +
                "' ";

        items = new ArrayList<>();


        intakeAdapter = new MedicationIntakeDao(activity);

        // Show the chosen date and time in the user's format; keep the raw value if it can't be parsed.
        String period = chooseDate + " " + chooseTime;
        // Locale.US keeps parsing of this fixed numeric pattern independent of the device locale.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        if (period != null) {
            try {
                Date date = inputFormat.parse(period);
                // The output uses the user's date and time patterns from BaseFragment, joined by a
                // space, and is formatted in LocaleState.defaultLocale once an instance exists.
                String outputPattern = dateFormatPattern + " " + timeFormatPattern;
                if (LocaleState.instance == null) {
                    LocaleState.instance = new LocaleState();
                }
                period = new SimpleDateFormat(outputPattern, LocaleState.defaultLocale).format(date);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        } else {
            period = "";
        }
        periodView.setText(period);

        RecordLoadTask loadTask = new RecordLoadTask(

                new MedicationListCallback(this), this.activity);
        // THREAD_POOL_EXECUTOR runs this load in parallel with other AsyncTasks instead of on the
        // default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }



    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call is needed for onCreateOptionsMenu and onOptionsItemSelected to be invoked.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // Without arguments, chooseDate and chooseTime stay null and end up as text in the query
        // and the period.
        if (bundle != null) {
            chooseDate = bundle.getString("chooseDate");
            chooseTime = bundle.getString("chooseTime");
        }
     }


    public final void onAttach(final Context context) {
        super.onAttach(context);
        // The host is used as the Context for the DAO, the load task, preferences and intents. The
        // cast throws ClassCastException for any other host.
        activity = (RecordListIntakeReviewActivity) context;
    }

    public final void onCreateOptionsMenu(
            final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.record_list_intake_review, menu);
    }


    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        this.rootView =
                inflater.inflate(
                        R.layout.fragment_record_list_intake_review, container, false);

        adContainerView = rootView.findViewById(R.id.adContainerView);
        // When ads apply, the first launch time is written once to appInstall_prefs under
        // date_firstlaunch and is never overwritten; 0 means not yet set. When ad-free, the ad
        // container is hidden.
        if (!FinanceApp.isAdFree()) {


            SharedPreferences installSharedPref = activity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstLaunch = installSharedPref.getLong("date_firstlaunch", 0);
            if (firstLaunch == 0) {
                long currentTime = System.currentTimeMillis();
                installSharedPref.edit().putLong("date_firstlaunch", currentTime).apply();
            }
            System.currentTimeMillis();

        } else {

            adContainerView.setVisibility(View.GONE);
        }

        periodView = this.rootView.findViewById(R.id.tvPeriod);

        countView = this.rootView.findViewById(R.id.tvCount);
        readingLabelView = this.rootView.findViewById(R.id.tvReadingLabel);
        recyclerView = this.rootView.findViewById(R.id.recyclerView);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // relayout on each change.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager  mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }


    /**
     * This loadTask field is the AdBanner, not the RecordLoadTask local to onActivityCreated. When
     * present it is destroyed and cleared together with selectedFlag before the view is torn down.
     */
    public final void onDestroyView() {
        if (loadTask != null) {
            loadTask.destroy();
            loadTask = null;
            selectedFlag=null;
        }
        super.onDestroyView();
    }

    /**
     * Only menuAdd is handled. It opens RecordAddIntakeActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * passes this list's date, time and profile. The method returns false in every case.
     */
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
         if (itemId == R.id.menuAdd) {
             RecordListIntakeReviewActivity activity = this.activity;
             Profile profile = this.profile;
             String chooseDate = this.chooseDate;
             String chooseTime = this.chooseTime;
                 Intent intent = new Intent();
                 intent.setClass(activity, RecordAddIntakeActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 Bundle bundle = new Bundle();
                 bundle.putString("chooseDate", chooseDate);
                 bundle.putString("chooseTime", chooseTime);
                 bundle.putParcelable("profile", profile);
                 intent.putExtras(bundle);
                 activityLauncher.launch(intent);


        }

        return false;
    }

    public final void onResume() {
        super.onResume();
    }

    public final void onPause() {
        super.onPause();
      }

}
