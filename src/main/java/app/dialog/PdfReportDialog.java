/*
 * Bottom sheet that lets the user choose which charts and sections go into a PDF report, and
 * whether to print or share it, then starts the export on the current record list fragment.
 * onViewCreated restores every checkbox and radio from default shared preferences and hides
 * options whose feature preference is off. It also wires two dependencies: the three radios follow
 * the blood-pressure trend box, and the timeline box follows the medication-record box. The
 * confirm button validates the title and file name, writes the choices back to the same preference
 * keys, and calls exportPdf. Confirm does nothing until exportListener is set.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ui.RecordListFragment2;
import app.activity.ActivityContext;
import sheet.BaseBottomSheet;

import com.dormevo.renbebex.PdfReportCallback;
import com.dormevo.lite.renbebex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfReportDialog extends BaseBottomSheet {

    public EditText titleEdit;

    public SharedPreferences prefs;

    public CheckBox pieBpBox;
    public CheckBox pieGlucoseBox;
    public CheckBox pieOxygenBox;

    public EditText fileNameEdit;

    public CheckBox lineWeightBox;
    public CheckBox lineBpBox;
    public CheckBox lineGlucoseBox;
    public CheckBox lineOxygenBox;
    public CheckBox analysisBox;
    public CheckBox medicationRecordBox;
    public CheckBox medicationScheduleBox;
    public CheckBox recordTimelineBox;
    /**
     * Chooses between print (rbPrint) and share (rbShare) output.
     */
    public RadioGroup typeGroup;
    /**
     * Must be set by the host. While it is null, confirm neither saves nor exports and the sheet
     * stays open.
     */
    public PdfReportCallback exportListener;
    public RadioButton weightRadio;
    public RadioButton oxygenRadio;
    public RadioButton temperatureRadio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_pdf_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ActivityContext activity = hostActivity;

        // pref and prefs both read the host activity's default shared preferences, so they see the
        // same stored values. pref is used for the feature switches and prefs for the report
        // choices.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);

        prefs = PreferenceManager.getDefaultSharedPreferences(this.hostActivity);

        titleEdit = view.findViewById(R.id.etReportTitle);
        fileNameEdit = view.findViewById(R.id.etReportFileName);

        // The title and file-name rows are hidden but still filled in below, so the empty-field
        // checks on confirm pass with the generated values.
        View layoutTitle =view.findViewById(R.id.layoutTitle);
        layoutTitle.setVisibility(View.GONE);
        View layoutFile =view.findViewById(R.id.layoutFile);
        layoutFile.setVisibility(View.GONE);

        pieBpBox = view.findViewById(R.id.cbPieChartBP);
        pieGlucoseBox = view.findViewById(R.id.cbPieChartGlucose);
        pieOxygenBox = view.findViewById(R.id.cbPieChartOxygen);

        lineBpBox = view.findViewById(R.id.cbLineChartBP);
        lineGlucoseBox = view.findViewById(R.id.cbLineChartGlucose);
        lineOxygenBox = view.findViewById(R.id.cbLineChartOxygen);
        lineWeightBox = view.findViewById(R.id.cbLineChartWeight);

        analysisBox = view.findViewById(R.id.cbAnalysis);

        medicationRecordBox = view.findViewById(R.id.cbMedicationRecord);
        medicationScheduleBox = view.findViewById(R.id.cbMedicationSchedule);
        recordTimelineBox = view.findViewById(R.id.cbRecordTimeline);

        // Each label fills the distribution or trend format string with the measurement name.
        pieBpBox.setText(String.format(getResources().getString(R.string.pdfTitleDistribution), getResources().getString(R.string.lbBloodPressure)));
        pieGlucoseBox.setText(String.format(getResources().getString(R.string.pdfTitleDistribution), getResources().getString(R.string.lbGlucose)));
        pieOxygenBox.setText(String.format(getResources().getString(R.string.pdfTitleDistribution), getResources().getString(R.string.lbOxygen)));

        lineBpBox.setText(String.format(getResources().getString(R.string.pdfTitleTrend), getResources().getString(R.string.lbBloodPressure)));
        lineGlucoseBox.setText(String.format(getResources().getString(R.string.pdfTitleTrend), getResources().getString(R.string.lbGlucose)));
        lineOxygenBox.setText(String.format(getResources().getString(R.string.pdfTitleTrend), getResources().getString(R.string.lbOxygen)));
        lineWeightBox.setText(String.format(getResources().getString(R.string.pdfTitleTrend), getResources().getString(R.string.lbWeight)));

        typeGroup = view.findViewById(R.id.rgType);
        weightRadio = view.findViewById(R.id.rbWeight);
        oxygenRadio = view.findViewById(R.id.rbOxygen);
        temperatureRadio = view.findViewById(R.id.rbTemperature);

        // lastCheck is a one-element array so RadioToggler can remember the selected radio across
        // clicks. Together they let a checked radio be cleared by clicking it again.
        RadioButton[] radioButtons = new RadioButton[]{weightRadio, oxygenRadio, temperatureRadio};
        final RadioButton[] lastCheck = {null};
        // Attached before the saved state is restored below. Restoring the trend box therefore
        // fires this listener whenever it changes the box's state, enabling or disabling the
        // radios to match.
        lineBpBox.setOnCheckedChangeListener(new RadioEnabler(radioButtons));
        RadioToggler toggler = new RadioToggler(lastCheck, radioButtons);
        for (RadioButton r : radioButtons) {
            r.setOnClickListener(toggler);
        }

        String title = getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.menuReport);
        titleEdit.setText(title);

        // File name: app name without non-word characters, followed by the current date
        String prefix = (getResources().getString(R.string.app_name) + '_').replaceAll("[\\W]", "");
        // Because '_' is a word character it survives the cleanup, so "Foo Bar!" becomes
        // "FooBar_". The date uses Locale.US so the digits stay ASCII, giving a name shaped like
        // FooBar_yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String fileName = prefix + formatter.format(calendar.getTime());
        fileNameEdit.setText(fileName);

        // Every report section defaults to included when no preference has been stored.
        pieBpBox.setChecked(prefs.getBoolean("prefCategoryDistribution", true));
        pieGlucoseBox.setChecked(prefs.getBoolean("prefCategoryDistributionGlucose", true));
        pieOxygenBox.setChecked(prefs.getBoolean("prefCategoryDistributionOxygen", true));

        lineBpBox.setChecked(prefs.getBoolean("prefTrendBP", true));
        lineGlucoseBox.setChecked(prefs.getBoolean("prefTrendGlucose", true));
        lineOxygenBox.setChecked(prefs.getBoolean("prefTrendOxygen", true));
        lineWeightBox.setChecked(prefs.getBoolean("prefTrendWeight", true));

        analysisBox.setChecked(prefs.getBoolean("prefAnalysis", true));

        medicationScheduleBox.setChecked(prefs.getBoolean("prefMedicationSchedule", true));
        medicationRecordBox.setChecked(prefs.getBoolean("prefRecordMedication", true));

        // The medication-record box is restored before its listener is attached, so the timeline
        // box's enabled state has to be set here by hand. This step only disables it.
        if (!medicationRecordBox.isChecked()) {
            recordTimelineBox.setEnabled(false);
        }
        recordTimelineBox.setChecked(prefs.getBoolean("prefRecordTimeline", true));

        // The radio defaults are off. Setting the checked state alone leaves the toggler's
        // lastCheck empty, so each saved radio is also clicked programmatically below.
        weightRadio.setChecked(prefs.getBoolean("prefTrendBPWeight", false));
        oxygenRadio.setChecked(prefs.getBoolean("prefTrendBPOxygen", false));
        temperatureRadio.setChecked(prefs.getBoolean("prefTrendBPTemperature", false));

        // callOnClick runs only the toggler, which checks the clicked radio, unchecks the others
        // and records it. With the order oxygen, weight, temperature, the last saved radio wins.
        // If oxygen and weight were both stored true, oxygen is selected first and weight then
        // replaces it.
        if (prefs.getBoolean("prefTrendBPOxygen", false)) {
            oxygenRadio.callOnClick();
        }
        if (prefs.getBoolean("prefTrendBPWeight", false)) {
            weightRadio.callOnClick();
        }
        if (prefs.getBoolean("prefTrendBPTemperature", false)) {
            temperatureRadio.callOnClick();
        }

        // From here on, the timeline box is enabled exactly when medication records are included.
        medicationRecordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                recordTimelineBox.setEnabled(isChecked);
            }
        });

        // Print is the default output when nothing is stored.
        boolean pdfMode = prefs.getBoolean("prefExportPrintDf", true);
        if (pdfMode) {
            typeGroup.check(R.id.rbPrint);
        } else {
            typeGroup.check(R.id.rbShare);
        }

        // Oxygen, glucose and temperature options are hidden unless their feature is on, and those
        // features default to off; weight defaults to on. Hidden options are also unchecked, so
        // they are saved as false on confirm.
        if (!pref.getBoolean("prefOxygenEnable", false)) {
            pieOxygenBox.setVisibility(View.GONE);
            pieOxygenBox.setChecked(false);
            oxygenRadio.setVisibility(View.GONE);
            oxygenRadio.setChecked(false);
            lineOxygenBox.setVisibility(View.GONE);
            lineOxygenBox.setChecked(false);
        }

        if (!pref.getBoolean("prefGlucoseEnable", false)) {
            pieGlucoseBox.setVisibility(View.GONE);
            pieGlucoseBox.setChecked(false);
            lineGlucoseBox.setVisibility(View.GONE);
            lineGlucoseBox.setChecked(false);
        }

        if (!pref.getBoolean("prefWeightEnable", true)) {
            lineWeightBox.setVisibility(View.GONE);
            lineWeightBox.setChecked(false);
            weightRadio.setVisibility(View.GONE);
            weightRadio.setChecked(false);
        }

        if (!pref.getBoolean("prefTemperatureEnable", false)) {
            temperatureRadio.setVisibility(View.GONE);
            temperatureRadio.setChecked(false);
        }

        View confirmButton = view.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the file name, so each click flags only the first
                // empty field.
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    titleEdit.setError(getResources().getString(R.string.errorEmpty));
                } else if (TextUtils.isEmpty(fileNameEdit.getText().toString())) {
                    fileNameEdit.setError(getResources().getString(R.string.errorEmpty));
                } else if (exportListener != null) {
                    // All choices are saved before exporting, so the next opening of this sheet
                    // restores them. apply writes asynchronously.
                    SharedPreferences.Editor editor = prefs.edit();

                    // This flag is both stored and used to pick the export mode below.
                    boolean printPdf = typeGroup.getCheckedRadioButtonId() == R.id.rbPrint;
                    editor.putBoolean("prefExportPrintDf", printPdf);

                    editor.putBoolean("prefCategoryDistribution", pieBpBox.isChecked());
                    editor.putBoolean("prefCategoryDistributionGlucose", pieGlucoseBox.isChecked());
                    editor.putBoolean("prefCategoryDistributionOxygen", pieOxygenBox.isChecked());

                    editor.putBoolean("prefTrendBP", lineBpBox.isChecked());
                    editor.putBoolean("prefTrendBPWeight", weightRadio.isChecked());
                    editor.putBoolean("prefTrendBPOxygen", oxygenRadio.isChecked());
                    editor.putBoolean("prefTrendBPTemperature", temperatureRadio.isChecked());

                    editor.putBoolean("prefTrendGlucose", lineGlucoseBox.isChecked());
                    editor.putBoolean("prefTrendOxygen", lineOxygenBox.isChecked());
                    editor.putBoolean("prefTrendWeight", lineWeightBox.isChecked());

                    editor.putBoolean("prefAnalysis", analysisBox.isChecked());

                    editor.putBoolean("prefRecordMedication", medicationRecordBox.isChecked());
                    editor.putBoolean("prefMedicationSchedule", medicationScheduleBox.isChecked());
                    editor.putBoolean("prefRecordTimeline", recordTimelineBox.isChecked());

                    editor.apply();

                    PdfReportCallback listener = exportListener;
                    String title = titleEdit.getText().toString();
                    String fileName = fileNameEdit.getText().toString();
                    // Reaches the record list through the listener's activity and casts its
                    // current fragment to RecordListFragment2.
                    RecordListFragment2 fragment = (RecordListFragment2) listener.activity.listFragment.getCurrentFragment();
                    // With no current fragment nothing is exported, but the choices stay saved and
                    // the sheet still closes.
                    if (fragment != null) {
                        if (printPdf) {
                            // exportPdf gets 1 when the print radio is checked and 0 otherwise,
                            // along with the entered title and file name.
                            fragment.exportPdf(1, title, fileName);
                        } else {
                            fragment.exportPdf(0, title, fileName);
                        }
                    }

                    dismiss();
                }
            }
        });
    }
}
