/*
 * Builds a report of one profile's readings as CSV, HTML or Excel in the app cache directory, then
 * either copies it into a stored export folder or attaches it to an e-mail chooser. onCreate reads
 * the profile and date range from the intent extras, creates the lookup and settings helpers,
 * wires the click listeners, restores the last export target and loads the records. A click on a
 * format button clears old report files, reloads the records, writes the chosen file, saves the
 * target and dispatches the file. buildHeaders and buildRecordRows apply the same column
 * conditions, so header and cell positions line up. The HTML branch repeats that column order with
 * its own formatting.
 */
package com.dormevo.renbebex;

import app.renbebex.listeners.ExportFolderResultCallback;
import app.util.OptionArrays;
import app.util.SuffixConcat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import activity.ToolbarActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.bloodpressure.VitalsCalculator;
import app.renbebex.listeners.DbImportCallback;
import app.renbebex.listeners.ExportEmailTextSetter;
import app.renbebex.listeners.GoogleSignInHandler;
import app.renbebex.listeners.ProfileBundles;
import app.renbebex.listeners.SettingsExportCallback;
import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;
import app.calendar.DateFormatter;
import app.calendar.EmailSender;
import common.ExportOptions;
import app.calendar.PreferenceSettings;
import app.calendar.TemplateFiller;
import app.chart.AppPreferences;
import app.data.TranxRepository;
import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.OptionalTextInputDialog;
import app.ui.dialog.TextInputDialog;
import util.BasePage;
import app.util.CrashReporter;
import app.util.ExtensionFilter;

import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.BpPreferences;
import app.bloodpressure.SitePositionNames;

import tags.TagFormatter;

import app.csv.CsvWriter;
import callback.ReportFileNameSetter;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.write.WriteException;

/**
 * Every field is public, and several callback objects built here receive this activity. mimeType,
 * fileName and filePath are set anew on each export, before writeExcel, saveToFolder or the e-mail
 * branch read them.
 */
public class ExportEmailActivity extends ToolbarActivity implements View.OnClickListener {

    public TextView reportTitleView;
    public TextView reportFileNameView;
    public LinearLayout csvButton;
    public LinearLayout htmlButton;
    public LinearLayout excelButton;
    public TextView exportButton;
    public TextView emailButton;
    public TextView csvLabel;
    public TextView htmlLabel;
    public TextView excelLabel;
    public TextView fromDateView;
    public TextView toDateView;
    public TextView recordNumView;
    public TranxRepository tranxDao;
    /**
     * Readings for the current profile, filter and date range. loadRecords replaces this list, and
     * onCreate calls loadRecords at its end, so later clicks see a loaded list.
     */
    public List<Tranx> tranxList;
    public String mimeType;
    /**
     * Raw date strings from the intent extras. They feed the where clause, the date labels, the
     * report's date range line and the default file name. Either may be null if the extra was
     * absent.
     */
    public String startDate;
    public String endDate;
    public String fileName;
    public String filePath;
    public AppPreferences settings;
    public PreferenceSettings prefs;
    public BpSettings unitHelper;
    public Profile profile;
    public String dateFormat;
    public String reportTitle;
    public String reportFileName;
    public BpClassifier categoryLookup;
    public SitePositionNames siteLookup;
    public Resources resources;
    /**
     * Record filter loaded from AppPreferences in onCreate and applied by every loadRecords call.
     */
    public FilterList filter;
    public Map<String, Tag> tagMap;
    /**
     * Parallel arrays from resources: OptionArrays.nameForValue looks up the profile's gender
     * value in genderValues to pick the display name from genderNames.
     */
    public String[] genderNames;
    public String[] genderValues;
    /**
     * The format button that started the current export. Its identity, not its id, selects the
     * CSV, HTML or Excel branch.
     */
    public View pendingView;
    /**
     * Where the report goes: SDCARD copies it to the stored folder, and any other value sends it
     * by e-mail. It is persisted by enum name under "prefLastExportAction".
     */
    public ExportOptions.Target exportAction;

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * AndroidX requires for registerForActivityResult. Results go to ExportFolderResultCallback,
     * built with code 1 and this activity.
     */
    public final ActivityResultLauncher folderPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ExportFolderResultCallback(1, this));

    /**
     * Passes null through as null and otherwise escapes HTML special characters with
     * TextUtils.htmlEncode, e.g. "a<b" becomes "a&lt;b". Callers treat null, like blank text, as
     * an empty cell.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Largest count of comma-separated tag ids in any loaded record. It is 0 when the list is null
     * or no record has tags. For tag strings "3,7" and "5" it returns 2. String.split drops
     * trailing empty parts, so "3,7," also counts as 2.
     */
    public final int maxTagCount() {
        int max = 0;
        if (tranxList != null) {
            for (Tranx tranx : tranxList) {
                String tagIds = tranx.getTagIds();
                if (!TextUtils.isEmpty(tagIds)) {
                    String[] parts = tagIds.split(",");
                    if (parts.length > max) {
                        max = parts.length;
                    }
                }
            }
        }
        return max;
    }

    /**
     * Builds one string array per loaded record, with columns in exactly the order buildHeaders
     * uses for the same maxTag. tranxList must already be loaded. With maxTag above 0, each tag id
     * gets its own cell, so a record with fewer tags has a shorter row and its missing tag cells
     * are simply absent. With maxTag 0, one cell holds all tags formatted together.
     */
    public final ArrayList<String[]> buildRecordRows(int maxTag) {
        ArrayList<String[]> rows = new ArrayList<>();
        for (Tranx tranx : tranxList) {
            ArrayList<String> row = new ArrayList<>();
            // The date cell is the stored date and time joined by a space, not reformatted. The
            // HTML branch reformats it with the user's date and time formats instead.
            row.add(tranx.getTranxDate() + ' ' + tranx.getTranxTime());
            row.add(String.valueOf(tranx.getSys()));
            row.add(String.valueOf(tranx.getDia()));

            if (settings.isPulseEnabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getPulse()));
            }
            if (settings.isWeightEnabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getWeight()));
            }
            if (settings.isGlucoseEnabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getGlucose()));
            }
            if (settings.isOxygenEnabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getOxygen()));
            }
            if (settings.isTemperatureEnabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getTemperature()));
            }
            if (settings.isFev1Enabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getFev1()));
            }
            if (settings.isHrvEnabled()) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getHrv()));
            }
            // The height column depends on the profile's height, not on a setting. buildHeaders
            // tests the same condition, so both stay aligned.
            if (profile.getHeight() > 0) {
                row.add(TextNumberUtils.formatPlainOrEmpty(tranx.getHeightValue()));
            }
            row.add(siteLookup.siteName(tranx.getSiteId()));
            row.add(siteLookup.positionName(tranx.getPositionId()));
            row.add(categoryLookup.getCategoryName(tranx.getCategoryId()));
            if (!settings.isMedicationContextDisabled()) {
                row.add(BpHelper.medTakenLabel(resources, tranx.getMedTaken()));
                // Snapshot type 2 shows the user-confirmed label, and any other value shows the
                // auto-match label.
                row.add(tranx.getLastMedSnapshotType() == 2
                        ? resources.getString(R.string.lbUserConfirm)
                        : resources.getString(R.string.lbAutoMatch));
                row.add(tranx.getLastMedSnapshot());
                row.add(tranx.getLastMedTime());
            }
            if (settings.isArrhythmiaEnabled()) {
                row.add(TextNumberUtils.booleanToYN(tranx.isArrhythmia()));
            }
            if (settings.isAfibEnabled()) {
                row.add(TextNumberUtils.booleanToYN(tranx.isAfib()));
            }
            // The ignore-calculation flag and the note are always present, whatever the settings.
            row.add(TextNumberUtils.booleanToYN(tranx.isIgnoreCalculation()));
            row.add(tranx.getNote());

            if (maxTag > 0) {
                String tagIds = tranx.getTagIds();
                if (!TextUtils.isEmpty(tagIds)) {
                    String[] tagIdArray = tagIds.split(",");
                    for (String tagId : tagIdArray) {
                        row.add(TagFormatter.format(tagId, tagMap));
                    }
                }
            } else {
                row.add(TagFormatter.format(tranx.getTagIds(), tagMap));
            }

            rows.add(row.toArray(new String[0]));
        }
        return rows;
    }

    /**
     * Returns the localized column titles for buildRecordRows with the same maxTag, checking the
     * same settings in the same order. Weight, glucose and temperature headers append their
     * current unit in parentheses. Height shows the ft/in or cm label, depending on BpSettings.
     */
    public final String[] buildHeaders(int maxTag) {
        ArrayList<String> headerList = new ArrayList<>();
        headerList.add(getString(R.string.lbDate));
        headerList.add(getString(R.string.lbSystolic));
        headerList.add(getString(R.string.lbDiastolic));
        if (settings.isPulseEnabled()) {
            headerList.add(getString(R.string.lbPulse));
        }
        if (settings.isWeightEnabled()) {
            headerList.add(getString(R.string.lbWeight) + "(" + unitHelper.getWeightUnit() + ")");
        }
        if (settings.isGlucoseEnabled()) {
            headerList.add(getString(R.string.lbGlucose) + "(" + unitHelper.getGlucoseUnit() + ")");
        }
        if (settings.isOxygenEnabled()) {
            headerList.add(getString(R.string.lbOxygen));
        }
        if (settings.isTemperatureEnabled()) {
            headerList.add(getString(R.string.lbBodyTemperature) + "("
                    + unitHelper.getTemperatureUnit() + ")");
        }
        if (settings.isFev1Enabled()) {
            headerList.add(getString(R.string.menuFev1));
        }
        if (settings.isHrvEnabled()) {
            headerList.add(getString(R.string.menuHrv));
        }
        if (profile.getHeight() > 0) {
            headerList.add(getString(R.string.lbHeight) + "(" + (unitHelper.isHeightInch()
                    ? unitHelper.context.getString(R.string.ftin)
                    : unitHelper.context.getString(R.string.cm)) + ")");
        }
        headerList.add(getString(R.string.lbSite));
        headerList.add(getString(R.string.lbPosition));
        headerList.add(getString(R.string.category));
        if (!settings.isMedicationContextDisabled()) {
            headerList.add(getString(R.string.lbMedicationTaken));
            headerList.add(getString(R.string.lbMedicationConfidence));
            headerList.add(getString(R.string.lbMedicationNames));
            headerList.add(getString(R.string.lbMedicationTakenTime));
        }
        if (settings.isArrhythmiaEnabled()) {
            headerList.add(getString(R.string.lbArrhythmia));
        }
        if (settings.isAfibEnabled()) {
            headerList.add(getString(R.string.lbAfib));
        }
        headerList.add(getString(R.string.lbIgnoreCalculation));
        headerList.add(getString(R.string.lbNote));
        // One "tag" header per possible tag cell when tags are split across columns, e.g. maxTag 2
        // gives two tag headers. Otherwise a single header covers the combined tag column.
        if (maxTag > 0) {
            for (int i = 0; i < maxTag; i++) {
                headerList.add(getString(R.string.lbTag));
            }
        } else {
            headerList.add(getString(R.string.lbTag));
        }
        return headerList.toArray(new String[0]);
    }

    /**
     * Writes the Excel workbook to filePath with a single sheet named after the report title. Rows
     * 0 to 4 hold the title, date range, name, gender and age. Row 5 stays empty, headers go in
     * row 6, and records start at row 7. IOException and WriteException are only logged, so the
     * caller carries on with dispatch whether or not the file was written.
     */
    public final void writeExcel() {
        String dateRange = DateFormatter.formatDateLong(startDate) + " - " + DateFormatter.formatDateLong(endDate);

        try {
            File file = new File(filePath);
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet(reportTitle, 0);

            sheet.addCell(new Label(0, 0, reportTitle));
            sheet.addCell(new Label(0, 1, getString(R.string.dateRange, dateRange)));
            sheet.addCell(new Label(0, 2, getString(R.string.nameM, profile.getName())));

            String genderDisplay;
            // A gender of -1 means none is set and is shown as "-". Any other value is mapped to
            // its display name through the parallel gender arrays.
            if (profile.getGender() == -1) {
                genderDisplay = getString(R.string.genderM, "-");
            } else {
                genderDisplay = getString(R.string.genderM, OptionArrays.nameForValue(genderNames, genderValues, profile.getGender()));
            }
            sheet.addCell(new Label(0, 3, genderDisplay));

            String ageDisplay;
            // Age is derived from the birth date by VitalsCalculator. An empty birth date shows
            // "-".
            if (TextUtils.isEmpty(profile.getBirthDate())) {
                ageDisplay = getString(R.string.ageM, "-");
            } else {
                ageDisplay = getString(R.string.ageM, String.valueOf(VitalsCalculator.getAge(profile.getBirthDate())));
            }
            sheet.addCell(new Label(0, 4, ageDisplay));

            final int ROW_HEADER = 6;
            final int ROW_DATA_START = 7;

            // Tags are split into separate columns here, unlike CSV and HTML, which pass 0 and
            // keep all tags in one column.
            int maxTag = maxTagCount();
            String[] headers = buildHeaders(maxTag);
            for (int i = 0; i < headers.length; i++) {
                sheet.addCell(new Label(i, ROW_HEADER, headers[i]));
            }

            ArrayList<String[]> records = buildRecordRows(maxTag);
            for (int r = 0; r < records.size(); r++) {
                int row = r + ROW_DATA_START;
                String[] cells = records.get(r);
                for (int c = 0; c < cells.length; c++) {
                    String val = cells[c];
                    // Only unsigned digit strings with an optional fraction become numeric cells,
                    // e.g. "120" or "36.6". Values such as "-1", "1,5", empty text or labels stay
                    // text cells.
                    boolean isNumber = val != null && val.matches("\\d+(?:\\.\\d+)?");
                    if (isNumber) {
                        // Digit strings too long for an int, e.g. "3000000000", fail
                        // Integer.parseInt and are stored as doubles instead.
                        boolean isInteger = true;
                        try {
                            Integer.parseInt(val);
                        } catch (NumberFormatException e) {
                            isInteger = false;
                        }
                        if (isInteger) {
                            sheet.addCell(new Number(c, row, Integer.parseInt(val)));
                        } else {
                            sheet.addCell(new Number(c, row, Double.parseDouble(val)));
                        }
                    } else {
                        sheet.addCell(new Label(c, row, val));
                    }
                }
            }

            workbook.write();
            workbook.close();
        } catch (IOException | WriteException e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Reflects exportAction in the UI: it selects the matching target button and switches the
     * three format labels between their e-mail and export texts. Any target other than EMAIL gets
     * the export look.
     */
    public final void updateExportButtons() {
        if (exportAction == ExportOptions.Target.EMAIL) {
            emailButton.setSelected(true);
            exportButton.setSelected(false);
            csvLabel.setText(R.string.emailCsv);
            htmlLabel.setText(R.string.emailHtml);
            excelLabel.setText(R.string.emailExcel);
        } else {
            emailButton.setSelected(false);
            exportButton.setSelected(true);
            csvLabel.setText(R.string.eptCsv);
            htmlLabel.setText(R.string.eptHtml);
            excelLabel.setText(R.string.eptExcel);
        }
    }

    /**
     * Copies the finished cache file into the folder whose URI is stored in preferences and
     * reports the destination in a message dialog. With no stored folder, it shows a confirm
     * dialog whose confirm action is handled by GoogleSignInHandler, and nothing is copied. A copy
     * IOException is only logged, so no dialog appears then.
     */
    public final void saveToFolder() {
        String uriString = prefs.getExportFolderUri();
        Uri folderUri = uriString == null ? null : Uri.parse(uriString);
        if (folderUri != null) {
            try {
                BasePage.copyToFolder(this, Uri.parse(uriString), fileName, filePath, mimeType);
                // Turns the tree URI into a readable path by keeping what follows "tree/" and
                // decoding it, e.g. ".../tree/primary%3AReports" plus "/r.csv" becomes
                // "primary:Reports/r.csv". Without "tree/", the whole decoded URI plus the file
                // name is shown.
                String displayPath = uriString + "/" + fileName;
                int treeIndex = displayPath.lastIndexOf("tree/");
                if (treeIndex != -1) {
                    displayPath = displayPath.substring(treeIndex + "tree/".length());
                }
                displayPath = Uri.decode(displayPath);
                String message = getString(R.string.exportSuccessMsg) + " " + displayPath;
                BaseMessageDialog dialog = new MessageDialog(this, null);
                dialog.setTitle(R.string.prefExportTitle);
                dialog.setMessage(message);
                dialog.showDialog();
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        } else {
            MessageConfirmDialog.show(this, R.string.prefExportTitle, R.string.selectFolderSummary, new GoogleSignInHandler(this));
        }
    }

    /**
     * Queries the profile's readings in the current date range under the stored filter, replaces
     * tranxList and refreshes the record count label. The "prefReportSort" preference defaults to
     * true, which sorts oldest first by date then time; false sorts newest first. It runs in
     * onCreate and again on every format click, so changed dates or filters are picked up.
     */
    public final void loadRecords() {
        String where = BpHelper.buildWhereClause(profile.getId(), filter, startDate, endDate);
        String order = unitHelper.sharedPrefs.getBoolean("prefReportSort", true) ? "tranxDate, tranxTime" : "tranxDate desc, tranxTime desc";
        tranxList = tranxDao.loadTranx(where, order);
        recordNumView.setText(getString(R.string.exportRecordNum, tranxList.size()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three format buttons share one flow: clear old report files, reload, write the
        // chosen format, remember the target, then save to the folder or e-mail.
        if (id == R.id.btnCsv || id == R.id.btnHtml || id == R.id.btnExcel) {
            pendingView = view;

            // Removes every earlier .csv, .html and .xls file from the cache directory, so only
            // the report about to be written remains. This happens before the empty check below,
            // so old files go even when nothing is exported.
            File dir = getCacheDir();
            String[] extensionsFilter = {".csv", ".html", ".xls"};
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles(new ExtensionFilter(extensionsFilter));
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }

            loadRecords();
            String baseFileName = reportFileName;
            // With no records, a toast is shown and nothing is written, saved or sent.
            if (tranxList == null || tranxList.isEmpty()) {
                Toast.makeText(this, R.string.exportNoRecordMsg, Toast.LENGTH_LONG).show();
                return;
            }
            // The file name is the report file name plus the format's extension, and the file
            // lives directly in the cache directory. The MIME type set here is later used for the
            // folder copy and for the e-mail intent.
            if (pendingView == csvButton) {
                mimeType = "text/csv";
                fileName = SuffixConcat.concat(baseFileName, ".csv");
                filePath = dir + "/" + fileName;
                ArrayList<String[]> list = new ArrayList<>();
                // CsvWriter receives the header as a one-row list and the records separately. Both
                // use maxTag 0, so all tags share one column.
                list.add(buildHeaders(0));
                try {
                    CsvWriter.writeCsv(filePath, list, buildRecordRows(0));
                } catch (IOException e) {
                    CrashReporter.logException(e);
                    Toast.makeText(this, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (pendingView == htmlButton) {
                mimeType = "text/html";
                fileName = SuffixConcat.concat(baseFileName, ".html");
                filePath = dir + "/" + fileName;

                String date = DateFormatter.formatDateLong(startDate) + " - " + DateFormatter.formatDateLong(endDate);

                StringBuilder html = new StringBuilder();
                try {
                    // The HTML report is the raw html_report template copied line by line. A line
                    // containing REPORT_TITLE is replaced whole by a title element, and a line
                    // containing REPORT_CONTENT is replaced whole by the generated tables, so any
                    // other text on those two lines is dropped.
                    InputStream is = resources.openRawResource(R.raw.html_report);
                    InputStreamReader isr = new InputStreamReader(is);
                    try (BufferedReader bufferedReader = new BufferedReader(isr)) {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            if (line.contains("REPORT_TITLE")) {
                                html.append("<title>").append(escapeHtml(reportTitle)).append("</title>\n");
                            } else if (line.contains("REPORT_CONTENT")) {
                                html.append("<h2>").append(escapeHtml(reportTitle)).append("</h2>");
                                html.append("<table cellpadding='0' border='0' width='100%'>");

                                html.append("<tr>");

                                html.append("<td><h3>");
                                html.append(getString(R.string.nameM, profile.getName()));
                                html.append("</h3></td>");

                                String genderDisplay;
                                if (profile.getGender() == -1) {
                                    genderDisplay = getString(R.string.genderM, "-");
                                } else {
                                    genderDisplay = getString(R.string.genderM, OptionArrays.nameForValue(genderNames, genderValues, profile.getGender()));
                                }
                                html.append("<td><h3>");
                                html.append(genderDisplay);
                                html.append("</h3></td>");

                                String ageDisplay;
                                if (TextUtils.isEmpty(profile.getBirthDate())) {
                                    ageDisplay = getString(R.string.ageM, "-");
                                } else {
                                    ageDisplay = getString(R.string.ageM, String.valueOf(VitalsCalculator.getAge(profile.getBirthDate())));
                                }
                                html.append("<td align ='right'><h3>");
                                html.append(ageDisplay);
                                html.append("</h3></td>");
                                html.append("</tr>");

                                html.append("<tr>");
                                html.append("<td colspan=2><h3>");
                                html.append(getString(R.string.dateRange, date));
                                html.append("</h3></td>");
                                html.append("<td align ='right'><h3>");
                                html.append(getString(R.string.recordNum, tranxList.size()));
                                html.append("</h3></td>");
                                html.append("</tr>");
                                html.append("</table>");

                                html.append("<table cellpadding='2' border='0' width='100%'>");
                                // write column heading
                                String[] headers = buildHeaders(0);
                                html.append("<tr>");
                                for (String header : headers) {
                                    html.append("<td nowrap='nowrap' class='table-header'>");
                                    html.append(header);
                                    html.append("</td>");
                                }
                                html.append("</tr>");

                                // write record
                                for (int i = 0; i < tranxList.size(); i++) {
                                    Tranx tranx = tranxList.get(i);
                                    // write rows
                                    if (i % 2 == 1) {
                                        html.append("<tr class='row-odd'>");
                                    } else {
                                        html.append("<tr class='row-even'>");
                                    }
                                    html.append("<td class='td-bg' nowrap='nowrap'>");
                                    html.append(
                                            DateFormatter.reformatDate(tranx.getTranxDate(), prefs.getDateFormat()));
                                    html.append(" ");
                                    html.append(DateFormatter.reformatTime(tranx.getTranxTime(),
                                            prefs.getTimeFormat()));
                                    html.append("</td>");
                                    html.append("<td class='td-bg'>");
                                    html.append(tranx.getSys());
                                    html.append("</td>");
                                    html.append("<td class='td-bg'>");
                                    html.append(tranx.getDia());
                                    html.append("</td>");
                                    if (settings.isPulseEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        // Optional measurements use formatDecimalOrDash with 2
                                        // digits, unlike the plain format used for CSV and Excel.
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getPulse(), 2));
                                        html.append("</td>");
                                    }
                                    if (settings.isWeightEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getWeight(), 2));
                                        html.append("</td>");
                                    }
                                    if (settings.isGlucoseEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getGlucose(), 2));
                                        html.append("</td>");
                                    }
                                    if (settings.isOxygenEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getOxygen(), 2));
                                        html.append("</td>");
                                    }
                                    if (settings.isTemperatureEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getTemperature(), 2));
                                        html.append("</td>");
                                    }
                                    if (settings.isFev1Enabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getFev1(), 2));
                                        html.append("</td>");
                                    }
                                    if (settings.isHrvEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.formatDecimalOrDash(tranx.getHrv(), 2));
                                        html.append("</td>");
                                    }
                                    if (profile.getHeight() > 0) {
                                        // In inch mode, a positive height is shown as feet and
                                        // inches by VitalsCalculator. Otherwise, including a
                                        // height of 0, the decimal value or a dash is shown.
                                        if (unitHelper.isHeightInch() && tranx.getHeightValue() > 0) {
                                            String ftInStr = VitalsCalculator.formatHeight(this, tranx.getHeightValue(), unitHelper.isHeightInch());
                                            html.append("<td class='td-bg'>");
                                            html.append(ftInStr);
                                            html.append("</td>");
                                        } else {
                                            html.append("<td class='td-bg'>");
                                            html.append(TextNumberUtils.formatDecimalOrDash(tranx.getHeightValue(), 2));
                                            html.append("</td>");
                                        }
                                    }
                                    html.append("<td class='td-bg'>");
                                    html.append(siteLookup.siteName(tranx.getSiteId()));
                                    html.append("</td>");
                                    html.append("<td class='td-bg'>");
                                    html.append(siteLookup.positionName(tranx.getPositionId()));
                                    html.append("</td>");
                                    html.append("<td class='td-bg'>");
                                    html.append(categoryLookup.getCategoryName(tranx.getCategoryId()));
                                    html.append("</td>");
                                    if (!settings.isMedicationContextDisabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(BpHelper.medTakenLabel(resources, tranx.getMedTaken()));
                                        html.append("</td>");
                                        html.append("<td class='td-bg'>");
                                        html.append(tranx.getLastMedSnapshotType() == 2
                                                ? resources.getString(R.string.lbUserConfirm)
                                                : resources.getString(R.string.lbAutoMatch));
                                        html.append("</td>");
                                        html.append("<td class='td-bg'>");
                                        String medNames = escapeHtml(tranx.getLastMedSnapshot());
                                        // Medication names, medication time and the note fall back
                                        // to a non-breaking space when null or blank, so the cell
                                        // is never empty.
                                        if (medNames == null || "".equals(medNames.trim())) {
                                            medNames = "&nbsp;";
                                        }
                                        html.append(medNames);
                                        html.append("</td>");
                                        html.append("<td class='td-bg'>");
                                        String medTime = DateFormatter.reformatTime(tranx.getLastMedTime(), prefs.getTimeFormat());
                                        if (medTime == null || "".equals(medTime.trim())) {
                                            medTime = "&nbsp;";
                                        }
                                        html.append(medTime);
                                        html.append("</td>");
                                    }
                                    if (settings.isArrhythmiaEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.booleanToYN(tranx.isArrhythmia()));
                                        html.append("</td>");
                                    }
                                    if (settings.isAfibEnabled()) {
                                        html.append("<td class='td-bg'>");
                                        html.append(TextNumberUtils.booleanToYN(tranx.isAfib()));
                                        html.append("</td>");
                                    }
                                    html.append("<td class='td-bg'>");
                                    html.append(TextNumberUtils.booleanToYN(tranx.isIgnoreCalculation()));
                                    html.append("</td>");
                                    html.append("<td class='td-bg'>");
                                    String note = escapeHtml(tranx.getNote());
                                    if (note == null || "".equals(note.trim())) {
                                        note = "&nbsp;";
                                    }
                                    html.append(note);
                                    html.append("</td>");
                                    html.append("<td class='td-bg'>");
                                    // Tags stay in one combined column here, matching
                                    // buildHeaders(0) above.
                                    html.append(escapeHtml(TagFormatter.format(tranx.getTagIds(), tagMap)));
                                    html.append("</td>");
                                    html.append("</tr>");
                                }
                                html.append("</table>");
                            } else {
                                html.append(line).append("\n");
                            }
                        }
                    }
                } catch (NumberFormatException | IOException e) {
                    CrashReporter.logException(e);
                }
                try {
                    FileWriter fileWriter = new FileWriter(filePath);
                    try (BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                        bufferedWriter.write(html.toString());
                    }
                } catch (IOException e) {
                    CrashReporter.logException(e);
                }
            } else if (pendingView == excelButton) {
                mimeType = "application/vnd.ms-excel";
                fileName = SuffixConcat.concat(baseFileName, ".xls");
                filePath = dir + "/" + fileName;
                writeExcel();
            }
            // The chosen target is stored by enum name before dispatch, and onCreate restores it
            // with valueOf on the next visit.
            SharedPreferences.Editor editor = prefs.sharedPrefs.edit();
            editor.putString("prefLastExportAction", this.exportAction.toString());
            editor.apply();
            if (this.exportAction == ExportOptions.Target.SDCARD) {
                saveToFolder();
            } else {
                // Recipients come from the profile's stored emails. Subject and body come from the
                // e-mail template of the settings (its samples until one is saved), variables filled in.
                Intent intent = EmailSender.createIntent(profile.getEmails());
                intent.setType(mimeType);
                HashMap<String, String> values = new HashMap<>();
                values.put("%User_Name%", profile.getName());
                values.put("%Create_Date%", DateFormatter.formatMillis(System.currentTimeMillis(), dateFormat));
                values.put("%Create_Month%", new SimpleDateFormat("MMMM yyyy").format(new Date()));
                String subject = prefs.sharedPrefs.getString("prefEmailTemplateSubject",
                        String.format(getString(R.string.templateSubjectSample), "%Create_Month%"));
                String body = prefs.sharedPrefs.getString("prefEmailTemplateBody", getString(R.string.templateBodySample));
                intent.putExtra(Intent.EXTRA_SUBJECT, TemplateFiller.fillTemplate(subject, values));
                intent.putExtra(Intent.EXTRA_TEXT, TemplateFiller.fillTemplate(body, values));

                // The authority must match a FileProvider declared for the app, and the cache file
                // must lie under a path that provider shares, or getUriForFile throws
                // IllegalArgumentException.
                File file = new File(filePath);
                Uri uri = FileProvider.getUriForFile(this,
                        "com.dormevo.lite.renbebex.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(intent, getString(R.string.emailChooser)));
            }
        } else if (id == R.id.btnExport) {
            // Choosing a target only changes the state and button display; nothing is exported
            // until a format button is pressed.
            exportAction = ExportOptions.Target.SDCARD;
            updateExportButtons();
        } else if (id == R.id.btnEmail) {
            exportAction = ExportOptions.Target.EMAIL;
            updateExportButtons();
        } else if (id == R.id.btnFromDate) {
            // Both date pickers start from the current raw date and report back through callback
            // objects built with this activity: SettingsExportCallback for the start date and
            // DbImportCallback for the end date.
            BpPreferences.showDatePicker(this, null, startDate, false, new SettingsExportCallback(this));
        } else if (id == R.id.btnToDate) {
            BpPreferences.showDatePicker(this, null, endDate, false, new DbImportCallback(this));
        } else if (id == R.id.tvReportTitle) {
            // The title dialog and the file-name dialog both cap input at the normal_length
            // integer resource and pass the result to their callback objects.
            OptionalTextInputDialog dialog = new OptionalTextInputDialog(resources.getInteger(R.integer.normal_length), this, reportTitle);
            dialog.setTitle(R.string.reportTitle);
            dialog.callback = new ExportEmailTextSetter(this);
            dialog.showDialog();
        } else if (id == R.id.tvReportFileName) {
            TextInputDialog dialog = new TextInputDialog(resources.getInteger(R.integer.normal_length), this, reportFileName);
            dialog.setTitle(R.string.reportFileName);
            dialog.callback = new ReportFileNameSetter(this);
            dialog.showDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The toolbar layout is set up first, so the findViewById calls below can find the views.
        setupToolbar(savedInstanceState, R.layout.activity_report_export_email, true);
        setTitle(R.string.prefExportTitle);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is no profile or date range, so the activity closes. The return is
        // needed because finish does not stop the rest of onCreate.
        if (bundle == null) {
            finish();
            return;
        }

        // On Android 13 and later, ProfileBundles.readProfile reads the profile, and on older
        // versions the "profile" parcelable is read directly. Either way, a missing profile closes
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            profile = (Profile) ProfileBundles.readProfile(bundle);
        } else {
            profile = bundle.getParcelable("profile");
        }
        if (profile == null) {
            finish();
            return;
        }

        startDate = bundle.getString("dateStart");
        endDate = bundle.getString("dateEnd");

        resources = this.getResources();
        siteLookup = new SitePositionNames(this);
        tranxDao = new TranxRepository(this);
        settings = new AppPreferences(this);
        unitHelper = new BpSettings(this);
        prefs = new PreferenceSettings(this);
        categoryLookup = new BpClassifier(this);
        dateFormat = prefs.getDateFormat();
        filter = settings.loadFilter();
        // Tag map from the application instance, used by TagFormatter to turn tag ids into names
        // in every format.
        tagMap = FinanceApp.instance.getTagMap();

        genderNames = resources.getStringArray(R.array.genderName);
        genderValues = resources.getStringArray(R.array.genderValue);

        csvButton = findViewById(R.id.btnCsv);
        htmlButton = findViewById(R.id.btnHtml);
        excelButton = findViewById(R.id.btnExcel);
        exportButton = findViewById(R.id.btnExport);
        emailButton = findViewById(R.id.btnEmail);
        reportTitleView = findViewById(R.id.tvReportTitle);
        reportFileNameView = findViewById(R.id.tvReportFileName);
        findViewById(R.id.layoutTitle).setVisibility(View.GONE);

        csvButton.setOnClickListener(this);
        htmlButton.setOnClickListener(this);
        excelButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        reportTitleView.setOnClickListener(this);
        reportFileNameView.setOnClickListener(this);

        fromDateView = findViewById(R.id.btnFromDate);
        fromDateView.setOnClickListener(this);
        toDateView = findViewById(R.id.btnToDate);
        toDateView.setOnClickListener(this);

        htmlLabel = findViewById(R.id.tvHtml);
        excelLabel = findViewById(R.id.tvExcel);
        csvLabel = findViewById(R.id.tvCsv);
        recordNumView = findViewById(R.id.tvRecordNum);

        // The date labels are filled only when both dates arrived. Otherwise they keep their
        // layout text.
        if (startDate != null && endDate != null) {
            fromDateView.setText(DateFormatter.reformatDate(startDate, dateFormat));
            toDateView.setText(DateFormatter.reformatDate(endDate, dateFormat));
        }
        // A missing preference defaults to EMAIL. Enum valueOf throws IllegalArgumentException if
        // the stored text is not an exact constant name.
        exportAction = ExportOptions.Target.valueOf(
                prefs.sharedPrefs.getString("prefLastExportAction", "EMAIL")
        );
        updateExportButtons();
        if (TextUtils.isEmpty(reportTitle)) {
            reportTitle = getString(R.string.app_name) + " - " +
                    getString(R.string.prefExportTitle);
        }
        reportTitleView.setText(reportTitle);
        // The default file name joins the app name and both raw dates with underscores, then drops
        // every non-word character, e.g. "Bp Log", "x-1", "y-2" become "BpLog_x1_y2". Underscores
        // are word characters, so they survive. A null date appears as "null".
        if (TextUtils.isEmpty(reportFileName)) {
            reportFileName = (getString(R.string.app_name)
                    + "_" + startDate + "_" + endDate).replaceAll("[\\W]", "");
        }
        reportFileNameView.setText(reportFileName);
        // Loads the records now, so the record count shows before any export is chosen.
        loadRecords();
    }
}
