/*
 * Base Fragment that gives its subclasses shared settings helpers, the fragment resources and the
 * user's date and time patterns. onAttach keeps the host as an ActivityContext, and
 * onActivityCreated builds every helper from it, so the fields stay null until
 * super.onActivityCreated returns. EmailTemplateFragment and RecordListIntakeReviewFragment read
 * these fields only after that call.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.activity.ActivityContext;
import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.calendar.PreferenceSettings;
import app.chart.AppPreferences;

/**
 * Base fragment that sets up the shared settings, resources and date/time formats.
 *
 */
public class BaseFragment extends Fragment {

    public AppPreferences profileSettings;
    public BpSettings preferenceStore;
    public BpClassifier tranxSettings;
    public PreferenceSettings appSettings;

    public String dateFormatPattern;
    public String timeFormatPattern;


    public Resources resources;
    public ActivityContext hostActivity;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Initialize settings helpers

        resources = getResources();
        appSettings = new PreferenceSettings(hostActivity);
        profileSettings = new AppPreferences(hostActivity);
        preferenceStore = new BpSettings(hostActivity);
        tranxSettings = new BpClassifier(hostActivity);

        // The patterns are read once per onActivityCreated and are later joined with a space to
        // format date and time together.
        dateFormatPattern = appSettings.getDateFormat();
        timeFormatPattern = appSettings.getTimeFormat();
    }


    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // Any host that is not an ActivityContext makes this cast throw ClassCastException.
        hostActivity = (ActivityContext) context;
    }



}
