/*
 * Export and email screen with three format rows, two mode buttons and two date buttons; the date
 * range comes from the launching intent. A format click runs exportWithPermission, which asks for
 * storage write access if needed. Otherwise it creates the export directory, then calls
 * prepareFiles, the format's export step, and runExport or runEmail. Subclasses supply these steps
 * and read mimeType and the dates. The permission callback repeats the sequence with the
 * remembered selectedView.
 */
package com.dormevo.finance.library;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.finance.library.util.DatePickerHelper;
import com.dormevo.finance.library.util.DateUtils;

import java.io.File;

public abstract class BaseExportEmailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout btnCsv, btnHtml, btnExcel;
    private TextView tvCsv, tvHtml, tvExcel;
    private Button btnExport, btnEmail;
    private Button btnFromDate;
    private Button btnToDate;

    protected String fromDate;
    protected String toDate;
    /**
     * Set ahead of the format export step, so that step and the later run step can both read it.
     */
    public String mimeType;

    /**
     * Kept so that, after the permission dialog returns, the same format is exported without
     * another click.
     */
    private View selectedView;

    /**
     * Starts as Export and changes only through the two mode buttons.
     */
    private ExportMode mode;

    public enum ExportMode {
        Export, Email
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_export_email);
        setTitle(R.string.app_name);

        initViews();

        // The intent must carry extras. The date buttons are filled only when both fromDate and
        // toDate are present; otherwise they keep their layout text.
        Bundle b = getIntent().getExtras();
        fromDate = b.getString("fromDate");
        toDate = b.getString("toDate");

        if (fromDate != null && toDate != null) {
            btnFromDate.setText(DateUtils.format(fromDate, dateSeparator));
            btnToDate.setText(DateUtils.format(toDate, dateSeparator));
        }

        mode = ExportMode.Export;
        // Only the Export button is marked here. The format captions keep their layout text until
        // a mode button calls updateModeButtons.
        btnExport.setSelected(true);
    }

    private void exportWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200);
            // No export starts on this path; onRequestPermissionsResult calls this method again
            // when request code 200 comes back granted.
            return;
        }

        File exportDir = new File(getExportDirectory());
        // Missing parent directories are created too, and an existing directory is left as it is.
        exportDir.mkdirs();
        prepareFiles();

        // Views are matched by identity, so only the three format rows found in initViews select a
        // type.
        if (selectedView == btnCsv){
            mimeType = "text/csv";
            exportCsv();
        }else if (selectedView == btnHtml){
            mimeType = "text/html";
            exportHtml();
        }else if (selectedView == btnExcel){
            mimeType = "text/xml";
            exportExcel();
        }
        if (mode == ExportMode.Export){
            runExport();
        }else{
            runEmail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 200:
                // An empty result array, which Android returns for an interrupted request, counts
                // as a refusal and shows the permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportWithPermission();
                } else {
                    Toast.makeText(this, R.string.msgSDCardPermission, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    protected abstract void prepareFiles();

    protected abstract void exportCsv();

    protected abstract void exportHtml();

    protected abstract void exportExcel();

    protected abstract void runExport();

    protected abstract void runEmail();

    public abstract String getExportDirectory();

    @Override
    public void onClick(View v) {
        // A format click both selects the format and starts the export at once in the current
        // mode. Mode clicks only change selection and captions.
        if (v == btnCsv || v == btnHtml || v == btnExcel) {
            selectedView = v;
            exportWithPermission();
        } else if (v == btnExport) {
            mode = ExportMode.Export;
            updateModeButtons();
        } else if (v == btnEmail) {
            mode = ExportMode.Email;
            updateModeButtons();
        } else if (v == btnFromDate) {
            // The picker opens at the current fromDate. The callback updates the button text and
            // the stored string together, so the next export uses the picked date.
            DatePickerHelper.show(this, fromDate, new DatePickerHelper.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    btnFromDate.setText(DateUtils.format(date, dateSeparator));
                    fromDate = date;
                }
            });
        } else if (v == btnToDate) {
            DatePickerHelper.show(this, toDate, new DatePickerHelper.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    btnToDate.setText(DateUtils.format(date, dateSeparator));
                    toDate = date;
                }
            });
        }
    }

    private void initViews() {
        btnCsv = (LinearLayout) findViewById(R.id.btnCsv);
        btnHtml = (LinearLayout) findViewById(R.id.btnHtml);
        btnExcel = (LinearLayout) findViewById(R.id.btnExcel);
        btnExport = (Button) findViewById(R.id.btnExport);
        btnEmail = (Button) findViewById(R.id.btnEmail);

        btnCsv.setOnClickListener(this);
        btnHtml.setOnClickListener(this);
        btnExcel.setOnClickListener(this);
        btnExport.setOnClickListener(this);
        btnEmail.setOnClickListener(this);

        btnFromDate = (Button) findViewById(R.id.btnFromDate);
        btnFromDate.setOnClickListener(this);

        btnToDate = (Button) findViewById(R.id.btnToDate);
        btnToDate.setOnClickListener(this);

        tvHtml = (TextView) findViewById(R.id.tvHtml);
        tvExcel = (TextView) findViewById(R.id.tvExcel);
        tvCsv = (TextView) findViewById(R.id.tvCsv);

    }

    /**
     * Marks one mode button as selected and swaps the three format captions between export and
     * email wording.
     */
    private void updateModeButtons() {
        if (mode == ExportMode.Export) {
            btnEmail.setSelected(false);
            btnExport.setSelected(true);

            tvCsv.setText(R.string.eptCsv);
            tvHtml.setText(R.string.eptHtml);
            tvExcel.setText(R.string.eptExcel);
        } else {
            btnEmail.setSelected(true);
            btnExport.setSelected(false);

            tvCsv.setText(R.string.emailCsv);
            tvHtml.setText(R.string.emailHtml);
            tvExcel.setText(R.string.emailExcel);
        }
    }
}
