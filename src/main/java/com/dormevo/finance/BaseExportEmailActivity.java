/*
 * Drives a report export screen. The user picks export-to-file or email and a date range, edits
 * the report title and file name, then taps a CSV, HTML or Excel tile. onCreate binds the views
 * and reads the "fromDate"/"toDate" intent extras; it finishes if there are no extras at all. It
 * restores the last export action and builds a default title and file name. A tile click runs the
 * subclass hooks in a fixed order: prepareExport, then the generator for the chosen format, then
 * saveFile or sendEmail. fileName and mimeType are set before the generator runs.
 */
package com.dormevo.finance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.R;
import base.ReportFileNameListener;
import base.ReportTitleListener;

import calc.BmiCalculator;

import dialog.FileNameDialog;
import dialog.TextInputDialog;

import helper.DateFormatter;
import helper.DatePickerHelper;

import text.StringUtil;

public abstract class BaseExportEmailActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout csvLayout;
    public LinearLayout htmlLayout;
    public LinearLayout excelLayout;
    public Button exportButton;
    public Button emailButton;
    public TextView reportTitleText;
    public TextView reportFileNameText;
    public Button fromDateButton;
    public Button toDateButton;

    public TextView csvLabel;
    public TextView htmlLabel;
    public TextView excelLabel;
    public String fileName;
    public String mimeType;

    /**
     * the selected export action: 1 export, 2 email.
     */
    public int exportAction;

    public String fromDate;
    public String toDate;
    /**
     * The format tile last clicked. It is set before prepareExport, so the hooks can tell which
     * format was chosen.
     */
    public View clickedView;

    public String reportTitle;
    public String reportFileName;

    /**
     * exportAction 1 selects the export button and the file-saving labels. Any other value selects
     * email and the email labels.
     */
    public final void updateExportOptions() {

        if (exportAction == 1) {
            emailButton.setSelected(false);
            exportButton.setSelected(true);
            csvLabel.setText(R.string.eptCsv);
            htmlLabel.setText(R.string.eptHtml);
            excelLabel.setText(R.string.eptExcel);
        } else {
            emailButton.setSelected(true);
            exportButton.setSelected(false);
            csvLabel.setText(R.string.emailCsv);
            htmlLabel.setText(R.string.emailHtml);
            excelLabel.setText(R.string.emailExcel);
        }
    }

    @Override
    public void onClick(View v) {
        // The three tiles share one path. Only mimeType, the extension and the generator differ.
        // Example: a file name "Report" with the HTML tile gives "Report.html" and "text/html".
        if (v == csvLayout || v == htmlLayout || v == excelLayout) {
            clickedView = v;
            prepareExport();
            if (clickedView == csvLayout) {
                mimeType = "text/csv";
                fileName = reportFileName + ".csv";
                generateCsv();
            } else if (clickedView == htmlLayout) {
                mimeType = "text/html";
                fileName = reportFileName + ".html";
                generateHtml();
            } else if (clickedView == excelLayout) {
                mimeType = "application/vnd.ms-excel";
                fileName = reportFileName + ".xls";
                generateExcel();
            }

            // Save last export action.
            SharedPreferences.Editor editor = settings.sharedPreferences.edit();
            editor.putString("prefLastExportAction", androidx.activity.result.c_2.f(exportAction));
            editor.commit();

            // Uses the same 1/2 split as updateExportOptions: 1 saves a file and anything else
            // sends email.
            if (exportAction == 1) {
                saveFile();
            } else {
                sendEmail();
            }
        } else if (v == exportButton) {
            exportAction = 1;
            updateExportOptions();
        } else if (v == emailButton) {
            exportAction = 2;
            updateExportOptions();
        } else if (v == fromDateButton) {
            // The button shows the date formatted for the activity's language, while fromDate
            // keeps the raw picked string. reportFileName is not rebuilt here, so the default name
            // keeps the dates from the intent.
            DatePickerHelper.pick(this, fromDate, new DatePickerHelper.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String selectedDate) {
                    fromDateButton.setText(DateFormatter.format(selectedDate, language));
                    fromDate = selectedDate;
                }
            });
        } else if (v == toDateButton) {
            DatePickerHelper.pick(this, toDate, new DatePickerHelper.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String selectedDate) {
                    toDateButton.setText(DateFormatter.format(selectedDate, language));
                    toDate = selectedDate;
                }
            });
        } else if (v == reportTitleText) {
            // The dialog starts with the current title. ReportTitleListener is handed this
            // activity to receive the result.
            TextInputDialog titleDialog = new TextInputDialog(this, R.layout.dialog_text_field, reportTitle);
            titleDialog.tvTitle.setText(R.string.reportTitle);
            titleDialog.onPickListener = new ReportTitleListener(this);
            titleDialog.show();
        } else if (v == reportFileNameText) {
            // The dialog is seeded with the current file name, and ReportFileNameListener gets
            // this activity.
            FileNameDialog tagDialog = new FileNameDialog(this, R.layout.dialog_text_field, reportFileName);
            tagDialog.tvTitle.setText(R.string.reportFileName);
            tagDialog.onPickListener = new ReportFileNameListener(this);
            tagDialog.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_export_email);

        int appNameId = R.string.app_name;
        setTitle(appNameId);


        /* initialize views */
        csvLayout = (LinearLayout) findViewById(R.id.btnCsv);
        htmlLayout = (LinearLayout) findViewById(R.id.btnHtml);
        excelLayout = (LinearLayout) findViewById(R.id.btnExcel);
        exportButton = (Button) findViewById(R.id.btnExport);
        emailButton = (Button) findViewById(R.id.btnEmail);
        reportTitleText = (TextView) findViewById(R.id.tvReportTitle);
        reportFileNameText = (TextView) findViewById(R.id.tvReportFileName);
        // The views are bound and given listeners before the extras check below. A missing bundle
        // finishes the activity only after this setup.
        findViewById(R.id.layoutTitle).setVisibility(View.GONE);

        // add action listener
        csvLayout.setOnClickListener(this);
        htmlLayout.setOnClickListener(this);
        excelLayout.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        reportTitleText.setOnClickListener(this);
        reportFileNameText.setOnClickListener(this);
        fromDateButton = (Button) findViewById(R.id.btnFromDate);
        fromDateButton.setOnClickListener(this);
        toDateButton = (Button) findViewById(R.id.btnToDate);
        toDateButton.setOnClickListener(this);

        htmlLabel = (TextView) findViewById(R.id.tvHtml);
        excelLabel = (TextView) findViewById(R.id.tvExcel);
        csvLabel = (TextView) findViewById(R.id.tvCsv);

        Bundle bundle = getIntent().getExtras();

        // getExtras returns null when the intent carries no extras. The screen cannot run without
        // the date range, so it closes.
        if (bundle == null) {
            finish();
            return;
        }

        fromDate = bundle.getString("fromDate");
        toDate = bundle.getString("toDate");

        // The date buttons are labelled only when both extras are present. Otherwise they keep the
        // text from the layout.
        if (fromDate != null && toDate != null) {
            fromDateButton.setText(DateFormatter.format(fromDate, language));
            toDateButton.setText(DateFormatter.format(toDate, language));
        }

        // display the last export action
        exportAction = androidx.activity.result.c_2.h(
                settings.sharedPreferences.getString("prefLastExportAction", "EMAIL"));
        // A value of 2 selects email and any other value selects export. The labels still come
        // from the layout until updateExportOptions runs on a later click.
        if (exportAction == 2) {
            emailButton.setSelected(true);
        } else {
            exportButton.setSelected(true);
        }

        // On a fresh instance the field is null, so the default title is built from the app name
        // followed by " - ".
        if (TextUtils.isEmpty(reportTitle)) {
            StringBuilder sb = new StringBuilder();
            sb.append(resources.getString(appNameId));
            sb.append(" - ");
            reportTitle = StringUtil.buildTitle(resources, R.string.prefExportTitle, sb);
        }
        reportTitleText.setText(reportTitle);

        // If an extra is missing, StringBuilder appends the text "null" in its place. The result,
        // like "AppName_<from>_<to>", is passed through BmiCalculator.toFileName.
        if (TextUtils.isEmpty(reportFileName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(resources.getString(appNameId));
            sb.append("_");
            sb.append(fromDate);
            sb.append("_");
            sb.append(toDate);
            reportFileName = BmiCalculator.toFileName(sb.toString());
        }
        reportFileNameText.setText(reportFileName);

    }

    /**
     * Called after generation when exportAction is not 1.
     */
    public abstract void sendEmail();

    /**
     * Called after prepareExport with fileName ending in ".csv" and mimeType "text/csv".
     */
    public abstract void generateCsv();

    /**
     * Called with a ".xls" fileName and the application/vnd.ms-excel type.
     */
    public abstract void generateExcel();

    /**
     * Called with a ".html" fileName and mimeType "text/html".
     */
    public abstract void generateHtml();

    /**
     * Called after generation when exportAction is 1.
     */
    public abstract void saveFile();

    /**
     * First hook on every tile click. It runs after clickedView is set but before fileName and
     * mimeType change.
     */
    public abstract void prepareExport();
}
