/*
 * Gives fragments built on IntakeListener a shared set of settings helpers, the fragment resources
 * and the user's date and time patterns. onAttach keeps the host as an ActivityContext, and
 * onActivityCreated later builds every helper from that stored host, so attachment has to happen
 * first. All these public fields stay null until super.onActivityCreated has returned.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.activity.ActivityContext;
import app.listener.IntakeListener;
import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.calendar.PreferenceSettings;
import app.chart.AppPreferences;

/**
 * Abstract base fragment that sets up the shared settings, resources and date/time formats.
 *
 */
public abstract class AbstractBaseFragment extends IntakeListener {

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

        // Both patterns are copied once as Strings, so a later change to the format settings is
        // not seen until this method runs again.
        dateFormatPattern = appSettings.getDateFormat();
        timeFormatPattern = appSettings.getTimeFormat();
    }


    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an ActivityContext.
        hostActivity = (ActivityContext) context;
    }



}
