/*
 * Imports blood-pressure and other vital-sign records for one profile from a CSV file whose Uri
 * arrives in the launching intent. onCreate reads the file, guesses which column holds each field
 * from the header text, shows that mapping and guesses the date and time patterns from the first
 * data record; the user can then remap any field through choice dialogs. The save button checks
 * the mapping, turns each record into a Tranx, stops at the first record that fails to parse,
 * drops incomplete or already stored records, stores the rest and reports the counts. The column
 * map, header, rows and the two pattern strings are shared by the dialogs and the save step.
 */
package com.dormevo.renbebex;

import com.dormevo.ui.util.ToolbarInsetsListener;
import app.util.OptionArrays;

import activity.ToolbarActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.renbebex.util.TextNumberUtils;

import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.bloodpressure.VitalsCalculator;

import app.calendar.DateFormatter;
import app.calendar.EmailSender;
import app.calendar.PreferenceSettings;

import app.chart.AppPreferences;
import app.chart.CsvImportUtils;

import app.csv.CsvReader;

import app.data.TagIdByName;
import app.data.TagRepository;
import app.data.TranxExistenceQuery;
import app.data.TranxRepository;

import app.renbebex.listeners.ImportCheckListener;
import app.renbebex.listeners.ImportRecordCallback;
import app.renbebex.listeners.ImportRecordListener;

import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.MessageErrorDialog;
import app.ui.dialog.RadioChoiceDialog;
import app.ui.dialog.SingleChoiceDialog;
import app.ui.dialog.ValueDialogBase;

import app.util.CrashReporter;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.bloodpressure.CategoryLevels;
import app.bloodpressure.SitePositionNames;

import app.task.TaskRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Acts as the click listener for every mapping view, the date-format view, the file-path row and
 * the save button, telling them apart by object identity in onClick.
 */
public class RecordImportActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Profile the imported records belong to, read from the intent extras; the save step stamps
     * its id on every Tranx and uses it in the duplicate lookup.
     */
    public Profile profile;
    /**
     * Repository used both to ask whether a record with the same profile, date and time is already
     * stored and to insert the accepted records.
     */
    public TranxRepository tranxRepo;
    /**
     * Holds the site and position name arrays, loaded from resources the first time a row needs
     * them and then reused for every following row.
     */
    public SitePositionNames listCache;
    /**
     * Zero-based CSV column for each field, where -1 means the field is not mapped. readFile fills
     * it, the mapping dialogs change it and the save step reads it.
     */
    public ColumnMap columns;
    public AppPreferences prefs;
    public PreferenceSettings preferenceSettings;
    /**
     * Candidate patterns from resource arrays. detectFormats falls back to element 0 of each when
     * no candidate fits the first record, and the date-format dialog lists exactly these date
     * patterns.
     */
    public String[] dateFormats, timeFormats;
    /**
     * Patterns used to parse every record on save. dateFormat starts from the user's preference
     * and timeFormat from a 24-hour pattern until detectFormats or the format dialog replaces
     * them; in combined mode the two are joined with a space to parse the single date cell.
     */
    public String dateFormat, timeFormat;
    /**
     * First CSV record, taken as the column names; element i names column i, so the dialogs hand
     * this array to the choice list and the chosen index is used directly as the column.
     */
    public String[] header;
    /**
     * Copy of header with the same strings, filled in readFile; several mapping callbacks show the
     * chosen name from here rather than from header.
     */
    public String[] headerValues;
    /**
     * Raw data records after the header, each a String[], in file order; row numbers in messages
     * are the list index plus 2.
     */
    public ArrayList rows;
    /**
     * Uri of the file to import, from the intent extras; it is used both for the displayed file
     * name and for opening the input stream.
     */
    public Uri filePath;

    public Button saveButton;
    public LinearLayout layoutTime, layoutPath;
    public CheckBox separateCheckBox;
    /**
     * Mapping views: each shows the header name mapped to one field and opens the column chooser
     * when tapped.
     */
    public TextView recordNumView, dateFormatView, sysView, pulseView, diaView, dateView, timeView;
    public TextView weightView, heightView, temperatureView, hrvView, fev1View, oxygenView, glucoseView;
    public TextView siteView, positionView, arrhythmiaView, afibView, ignoreView, tagView, noteView;
    /**
     * Field labels that get the current unit appended in onCreate.
     */
    public TextView labelGlucose, labelWeight, labelTemperature, labelHeight;

    public Resources resources;
    /**
     * Derive the stored category ids from the parsed readings before a record is saved.
     */
    public BpClassifier classifier;
    public CategoryLevels levelHelper;
    /**
     * Tag name to tag id, loaded once in onCreate and used to turn the names in a tag cell into
     * stored ids.
     */
    public Map<String, Long> tagIdMap;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches the started state; the path row launches it and
     * ImportRecordCallback receives the result.
     */
    public final androidx.activity.result.ActivityResultLauncher exportLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImportRecordCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Inflates the import layout into the toolbar activity; the root gets the no-insets
        // padding from EdgeToEdgeUtil.
        setupToolbar(savedInstanceState, R.layout.activity_record_import, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.importTitle);

        // Both the profile and the file Uri come from extras; the rest of onCreate reads filePath
        // and the save step reads the profile id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.profile = bundle.getParcelable("profile");
            this.filePath = bundle.getParcelable("filePath");
        } else {
            finish();
        }

        // Helpers are created before the file is read because readFile, the unit labels and the
        // save step all use them.
        prefs = new AppPreferences(this);
        BpSettings bpSettings = new BpSettings(this);
        preferenceSettings = new PreferenceSettings(this);
        resources = getResources();
        this.tranxRepo = new TranxRepository(this);
        this.listCache = new SitePositionNames(this);
        TagRepository tagRepo = new TagRepository(this);
        classifier = new BpClassifier(this);
        levelHelper = new CategoryLevels(this);

        // The starting date pattern is the user's display preference and the time pattern is
        // 24-hour; both stand until detectFormats finds a candidate that fits the file.
        dateFormat = preferenceSettings.getDateFormat();
        timeFormat = "HH:mm";
        // Every index must be set to -1 before readFile: an int field defaults to 0, which would
        // point every field at the first column, make hasMissingColumn false and skip the two
        // looser header passes.
        columns = new ColumnMap();
        columns.dateColumn = -1;
        columns.timeColumn = -1;
        columns.sysColumn = -1;
        columns.diaColumn = -1;
        columns.pulseColumn = -1;
        columns.weightColumn = -1;
        columns.temperatureColumn = -1;
        columns.oxygenColumn = -1;
        columns.glucoseColumn = -1;
        columns.fev1Column = -1;
        columns.hrvColumn = -1;
        columns.heightColumn = -1;
        columns.siteColumn = -1;
        columns.positionColumn = -1;
        columns.tagColumn = -1;
        columns.noteColumn = -1;
        columns.arrhythmiaColumn = -1;
        columns.afibColumn = -1;
        columns.ignoreColumn = -1;

        // Candidate pattern lists come from resources, so detection only ever picks from these
        // arrays.
        dateFormats = resources.getStringArray(R.array.dateFormatValues);
        timeFormats = resources.getStringArray(R.array.timeFormatValues);
        // Tag names are resolved to ids once here, so the per-record loop in the save step only
        // does map lookups.
        tagIdMap = (Map<String, Long>) TaskRunner.run(new TagIdByName(tagRepo));

        layoutPath = findViewById(R.id.layoutPath);
        TextView pathView = findViewById(R.id.tvPath);
        recordNumView = findViewById(R.id.tvRecordNum);
        labelGlucose = findViewById(R.id.labelGlucose);
        labelWeight = findViewById(R.id.labelWeight);
        labelHeight = findViewById(R.id.labelHeight);
        labelTemperature = findViewById(R.id.labelTemperature);
        sysView = findViewById(R.id.tvSys);
        pulseView = findViewById(R.id.tvPulse);
        diaView = findViewById(R.id.tvDia);
        weightView = findViewById(R.id.tvWeight);
        heightView = findViewById(R.id.tvHeight);
        temperatureView = findViewById(R.id.tvTemperature);
        fev1View = findViewById(R.id.tvFev1);
        hrvView = findViewById(R.id.tvHrv);
        oxygenView = findViewById(R.id.tvOxygen);
        glucoseView = findViewById(R.id.tvGlucose);
        siteView = findViewById(R.id.tvSite);
        positionView = findViewById(R.id.tvPosition);
        arrhythmiaView = findViewById(R.id.tvArrhythmia);
        afibView = findViewById(R.id.tvAfib);
        ignoreView = findViewById(R.id.tvIgnore);
        tagView = findViewById(R.id.tvTag);
        noteView = findViewById(R.id.tvNote);

        dateView = findViewById(R.id.tvDate);
        timeView = findViewById(R.id.tvTime);
        layoutTime = findViewById(R.id.layoutTime);
        dateFormatView = findViewById(R.id.tvDateFormat);

        // Every mapping view, the format view, the path row and the save button route to onClick
        // with this activity as listener.
        sysView.setOnClickListener(this);
        pulseView.setOnClickListener(this);
        diaView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        temperatureView.setOnClickListener(this);
        fev1View.setOnClickListener(this);
        hrvView.setOnClickListener(this);
        oxygenView.setOnClickListener(this);
        glucoseView.setOnClickListener(this);
        siteView.setOnClickListener(this);
        positionView.setOnClickListener(this);
        arrhythmiaView.setOnClickListener(this);
        afibView.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        layoutPath.setOnClickListener(this);
        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        dateView.setOnClickListener(this);
        dateFormatView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        // The time mapping row starts hidden; the check box gets ImportCheckListener here, and
        // bindColumnValues later sets the box from whether a time column was found.
        layoutTime.setVisibility(View.GONE);
        separateCheckBox = findViewById(R.id.cbSeparateDateTime);
        separateCheckBox.setOnCheckedChangeListener(new ImportCheckListener(this));

        // The displayed name comes from the provider's DISPLAY_NAME for content Uris; for other
        // schemes, or when the cursor gives nothing, it is the last segment of the Uri path, so a
        // path ending in /exports/bp.csv shows bp.csv.
        String pathFormat = resources.getString(R.string.filePath);
        String filePathName = null;
        Uri uri = filePath;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                // Only the first cursor row is read; an empty or null cursor leaves the name null
                // and falls through to the path-based name.
                if (cursor != null && cursor.moveToFirst()) {
                    filePathName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // The cursor is closed in finally so it is released even when reading the name
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (filePathName == null) {
            filePathName = uri.getPath();
            // With no slash in the path the whole path is shown as is.
            int cut = filePathName.lastIndexOf('/');
            if (cut != -1) {
                filePathName = filePathName.substring(cut + 1);
            }
        }
        pathView.setText(String.format(pathFormat, filePathName));
        // Each label gets its unit appended in brackets: glucose, weight and temperature from
        // BpSettings, height always the centimetre string.
        labelGlucose.setText(resources.getString(R.string.lbGlucose) + "(" + bpSettings.getGlucoseUnit() + ")");
        labelWeight.setText(resources.getString(R.string.lbWeight) + "(" + bpSettings.getWeightUnit() + ")");
        labelHeight.setText(resources.getString(R.string.lbHeight) + "(" + resources.getString(R.string.cm) + ")");
        labelTemperature.setText(resources.getString(R.string.lbBodyTemperature) + "(" + bpSettings.getTemperatureUnit() + ")");

        // Order matters: readFile fills header, rows and columns; bindColumnValues sets
        // separateCheckBox from the time column; detectFormats reads that box to choose separate
        // or combined date-time detection. An IOException while reading is logged and the screen
        // closes.
        try {
            readFile();
            bindColumnValues();
            detectFormats();
        } catch (IOException e) {
            CrashReporter.logException(e);
            finish();
        }
    }

    /**
     * Loads the whole file into header and rows, then maps header names to fields in up to three
     * passes and shows the record count; bindColumnValues and detectFormats depend on what it
     * stores.
     */
    public final void readFile() throws IOException {
        // ContentResolver.openInputStream serves content, file and android.resource Uris; the
        // reader decodes with the platform default charset.
        InputStream input = getContentResolver().openInputStream(filePath);
        CsvReader reader = new CsvReader(new InputStreamReader(input));
        try {
            // The first record becomes the header and fixes how many columns the mapping dialogs
            // offer.
            header = reader.readNext();
            headerValues = new String[header.length];
            System.arraycopy(header, 0, headerValues, 0, header.length);

            ArrayList data = new ArrayList<>();
            // Null records are skipped, so rows holds only records actually returned; its size is
            // the count shown here and the total in the result message.
            while (reader.hasMoreLines) {
                String[] values = reader.readNext();
                if (values != null) {
                    data.add(values);
                }
            }
            // rows is replaced only after the whole file is read; the reader is closed in finally
            // whether or not reading throws.
            rows = data;
        } finally {
            reader.close();
        }

        // Detect each column
        ColumnMap c = columns;
        for (int i = 0; i < header.length; i++) {
            // Pass one: exact match of the trimmed header against each localized label, ignoring
            // case. Column 0 is taken as the date whatever its name, though a later column named
            // like the date label replaces it. Assignments here are unconditional, so with two
            // columns of the same name the later one wins. No branch here sets heightColumn.
            if (i == 0 || getString(R.string.lbDate).equalsIgnoreCase(header[i].trim())) {
                c.dateColumn = i;
            } else if (getString(R.string.lbTime).equalsIgnoreCase(header[i].trim())) {
                c.timeColumn = i;
            } else if (getString(R.string.lbSystolic).equalsIgnoreCase(header[i].trim())) {
                c.sysColumn = i;
            } else if (getString(R.string.lbDiastolic).equalsIgnoreCase(header[i].trim())) {
                c.diaColumn = i;
            } else if (getString(R.string.lbPulse).equalsIgnoreCase(header[i].trim())) {
                c.pulseColumn = i;
            } else if (getString(R.string.lbWeight).equalsIgnoreCase(header[i].trim())) {
                c.weightColumn = i;
            } else if (getString(R.string.lbBodyTemperature).equalsIgnoreCase(header[i].trim())) {
                c.temperatureColumn = i;
            } else if (getString(R.string.menuFev1).equalsIgnoreCase(header[i].trim())) {
                c.fev1Column = i;
            } else if (getString(R.string.menuHrv).equalsIgnoreCase(header[i].trim())) {
                c.hrvColumn = i;
            } else if (getString(R.string.lbOxygen).equalsIgnoreCase(header[i].trim())) {
                c.oxygenColumn = i;
            } else if (getString(R.string.lbGlucose).equalsIgnoreCase(header[i].trim())) {
                c.glucoseColumn = i;
            } else if (getString(R.string.lbSite).equalsIgnoreCase(header[i].trim())) {
                c.siteColumn = i;
            } else if (getString(R.string.lbPosition).equalsIgnoreCase(header[i].trim())) {
                c.positionColumn = i;
            } else if (getString(R.string.lbArrhythmia).equalsIgnoreCase(header[i].trim())) {
                c.arrhythmiaColumn = i;
            } else if (getString(R.string.lbAfib).equalsIgnoreCase(header[i].trim())) {
                c.afibColumn = i;
            } else if (getString(R.string.lbIgnoreCalculation).equalsIgnoreCase(header[i].trim())) {
                c.ignoreColumn = i;
            } else if (getString(R.string.lbTag).equalsIgnoreCase(header[i].trim())) {
                c.tagColumn = i;
            } else if (getString(R.string.lbNote).equalsIgnoreCase(header[i].trim())) {
                c.noteColumn = i;
            }
        }
        // Because pass one never sets heightColumn, this check is true at this point and pass two
        // runs. It matches when the label contains the header, catching short names: with a label
        // Systolic, a header Sys gives "systolic".contains("sys") true. Only unset fields are
        // filled, so the first fitting column wins.
        if (c.hasMissingColumn()) {
            // Columns already mapped are not skipped, so one column can end up mapped to two
            // fields if its name also fits another unset label. An empty header cell is contained
            // in every label and so goes to the first unset field in chain order.
            for (int i = 0; i < header.length; i++) {
                if (c.dateColumn == -1 && getString(R.string.lbDate).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.dateColumn = i;
                } else if (c.timeColumn == -1 && getString(R.string.lbTime).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.timeColumn = i;
                } else if (c.sysColumn == -1 && getString(R.string.lbSystolic).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.sysColumn = i;
                } else if (c.diaColumn == -1 && getString(R.string.lbDiastolic).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.diaColumn = i;
                } else if (c.pulseColumn == -1 && getString(R.string.lbPulse).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.pulseColumn = i;
                } else if (c.weightColumn == -1 && getString(R.string.lbWeight).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.weightColumn = i;
                } else if (c.heightColumn == -1 && getString(R.string.lbHeight).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.heightColumn = i;
                } else if (c.temperatureColumn == -1 && getString(R.string.lbBodyTemperature).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.temperatureColumn = i;
                } else if (c.fev1Column == -1 && getString(R.string.menuFev1).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.fev1Column = i;
                } else if (c.hrvColumn == -1 && getString(R.string.menuHrv).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.hrvColumn = i;
                } else if (c.oxygenColumn == -1 && getString(R.string.lbOxygen).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.oxygenColumn = i;
                } else if (c.glucoseColumn == -1 && getString(R.string.lbGlucose).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.glucoseColumn = i;
                } else if (c.siteColumn == -1 && getString(R.string.lbSite).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.siteColumn = i;
                } else if (c.positionColumn == -1 && getString(R.string.lbPosition).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.positionColumn = i;
                } else if (c.arrhythmiaColumn == -1 && getString(R.string.lbArrhythmia).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.arrhythmiaColumn = i;
                } else if (c.afibColumn == -1 && getString(R.string.lbAfib).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.afibColumn = i;
                } else if (c.ignoreColumn == -1 && getString(R.string.lbIgnoreCalculation).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.ignoreColumn = i;
                } else if (c.tagColumn == -1 && getString(R.string.lbTag).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.tagColumn = i;
                } else if (c.noteColumn == -1 && getString(R.string.lbNote).toLowerCase().contains(header[i].trim().toLowerCase()) ) {
                    c.noteColumn = i;
                }
            }
        }

        // Pass three is the reverse containment: the header contains the label, catching decorated
        // names, so "pulse (bpm)" contains a label Pulse. Again only unset fields are filled and
        // the first fitting column in file order wins.
        if (c.hasMissingColumn()) {
            for (int i = 0; i < header.length; i++) {
                if (c.dateColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbDate).toLowerCase())) {
                    c.dateColumn = i;
                } else if (c.timeColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbTime).toLowerCase())) {
                    c.timeColumn = i;
                } else if (c.sysColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbSystolic).toLowerCase())) {
                    c.sysColumn = i;
                } else if (c.diaColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbDiastolic).toLowerCase())) {
                    c.diaColumn = i;
                } else if (c.pulseColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbPulse).toLowerCase())) {
                    c.pulseColumn = i;
                } else if (c.weightColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbWeight).toLowerCase())) {
                    c.weightColumn = i;
                } else if (c.heightColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbHeight).toLowerCase())) {
                    c.heightColumn = i;
                } else if (c.temperatureColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbBodyTemperature).toLowerCase())) {
                    c.temperatureColumn = i;
                } else if (c.fev1Column == -1 && header[i].trim().toLowerCase().contains(getString(R.string.menuFev1).toLowerCase())) {
                    c.fev1Column = i;
                } else if (c.hrvColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.menuHrv).toLowerCase())) {
                    c.hrvColumn = i;
                } else if (c.oxygenColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbOxygen).toLowerCase())) {
                    c.oxygenColumn = i;
                } else if (c.glucoseColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbGlucose).toLowerCase())) {
                    c.glucoseColumn = i;
                } else if (c.siteColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbSite).toLowerCase())) {
                    c.siteColumn = i;
                } else if (c.positionColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbPosition).toLowerCase())) {
                    c.positionColumn = i;
                } else if (c.arrhythmiaColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbArrhythmia).toLowerCase())) {
                    c.arrhythmiaColumn = i;
                } else if (c.afibColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbAfib).toLowerCase())) {
                    c.afibColumn = i;
                } else if (c.ignoreColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbIgnoreCalculation).toLowerCase())) {
                    c.ignoreColumn = i;
                } else if (c.tagColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbTag).toLowerCase())) {
                    c.tagColumn = i;
                } else if (c.noteColumn == -1 && header[i].trim().toLowerCase().contains(getString(R.string.lbNote).toLowerCase())) {
                    c.noteColumn = i;
                }
            }
        }
        // The count covers data records only, the header excluded.
        recordNumView.setText(String.format(resources.getString(R.string.fileRecordNum), rows.size()));
    }

    /**
     * Detect date/time templates.
     */
    public final void detectFormats() {
        // Only the first data record is sampled; with no rows the patterns stay as set in onCreate
        // and dateFormatView keeps its text.
        if (!rows.isEmpty()) {
            String[] item = (String[]) rows.get(0);
            String dateStr;
            String timeStr;
            // In separate mode the date and time cells are detected on their own. Each search
            // falls back to the first candidate and takes the first pattern that both parses the
            // cell and formats the result back to identical text. The round trip rejects lenient
            // parses: a yy pattern reads 2021 but prints 21, and dd reads 5 but prints 05, so
            // neither counts as a match.
            if (separateCheckBox.isChecked()) {
                dateStr = OptionArrays.textAt(item, columns.dateColumn);
                timeStr = OptionArrays.textAt(item, columns.timeColumn);

                dateFormat = dateFormats[0];
                if (!TextUtils.isEmpty(dateStr)) {
                    // The loop variable shadows the field, which is why a match is written through
                    // this.dateFormat; the same holds for timeFormat below.
                    for (String dateFormat : dateFormats) {
                        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                        try {
                            Date date = format.parse(dateStr);
                            format.applyPattern(dateFormat);
                            if (dateStr.equals(format.format(date))) {
                                this.dateFormat = dateFormat;
                                break;
                            }
                        } catch (ParseException ignore) {
                        }
                    }
                }

                timeFormat = timeFormats[0];
                if (!TextUtils.isEmpty(timeStr)) {
                    for (String timeFormat : timeFormats) {
                        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
                        try {
                            Date date = format.parse(timeStr);
                            format.applyPattern(timeFormat);
                            if (timeStr.equals(format.format(date))) {
                                this.timeFormat = timeFormat;
                                break;
                            }
                        } catch (ParseException ignore) {
                        }
                    }
                }

                // The format view shows the current moment in the chosen pattern as a readable
                // sample instead of the pattern text itself.
                dateFormatView.setText(DateFormatter.formatMillis(System.currentTimeMillis(), dateFormat));
            } else {
                // In combined mode the date cell is expected to hold date and time together. Only
                // the date part is searched, each candidate joined with the current timeFormat,
                // which is not re-detected here and stays as onCreate or an earlier separate-mode
                // run left it.
                dateStr = OptionArrays.textAt(item, columns.dateColumn);
                dateFormat = dateFormats[0];

                if (!TextUtils.isEmpty(dateStr)) {
                    for (String flag : dateFormats) {
                        String pattern = ToolbarInsetsListener.join(flag, " ", timeFormat);
                        SimpleDateFormat format = new SimpleDateFormat(pattern);
                        try {
                            Date date = format.parse(dateStr);
                            format.applyPattern(pattern);
                            if (dateStr.equals(format.format(date))) {
                                // Here the match goes to the field directly, since the loop
                                // variable has a different name.
                                dateFormat = flag;
                                break;
                            }
                        } catch (ParseException ignore) {
                        }
                    }
                }
                dateFormatView.setText(DateFormatter.formatMillis(System.currentTimeMillis(), dateFormat));
            }
        }
    }

    /**
     * Shows in each mapping view the header text OptionArrays.textAt gives for that field's index,
     * and checks separateCheckBox only when a time column was found, which decides the mode
     * detectFormats uses next.
     */
    public final void bindColumnValues() {
        separateCheckBox.setChecked(columns.timeColumn != -1);
        dateView.setText(OptionArrays.textAt(header, columns.dateColumn));
        timeView.setText(OptionArrays.textAt(header, columns.timeColumn));
        sysView.setText(OptionArrays.textAt(header, columns.sysColumn));
        diaView.setText(OptionArrays.textAt(header, columns.diaColumn));
        pulseView.setText(OptionArrays.textAt(header, columns.pulseColumn));
        weightView.setText(OptionArrays.textAt(header, columns.weightColumn));
        temperatureView.setText(OptionArrays.textAt(header, columns.temperatureColumn));
        oxygenView.setText(OptionArrays.textAt(header, columns.oxygenColumn));
        glucoseView.setText(OptionArrays.textAt(header, columns.glucoseColumn));
        fev1View.setText(OptionArrays.textAt(header, columns.fev1Column));
        hrvView.setText(OptionArrays.textAt(header, columns.hrvColumn));
        heightView.setText(OptionArrays.textAt(header, columns.heightColumn));
        siteView.setText(OptionArrays.textAt(header, columns.siteColumn));
        positionView.setText(OptionArrays.textAt(header, columns.positionColumn));
        arrhythmiaView.setText(OptionArrays.textAt(header, columns.arrhythmiaColumn));
        afibView.setText(OptionArrays.textAt(header, columns.afibColumn));
        ignoreView.setText(OptionArrays.textAt(header, columns.ignoreColumn));
        tagView.setText(OptionArrays.textAt(header, columns.tagColumn));
        noteView.setText(OptionArrays.textAt(header, columns.noteColumn));
    }

    @Override
    public void onClick(View v) {
        // Each mapping view opens a single-choice list of all header names; the chosen index
        // becomes that field's column and its name is shown. Choosing a date column also reruns
        // detectFormats, because the sampled cell changes.
        if (v == dateView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbDate);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    dateView.setText(header[index]);
                    columns.dateColumn = index;
                    detectFormats();
                }
            };
            dialog.showDialog();
        } else if (v == dateFormatView) {
            // Lists the current moment formatted in every candidate date pattern so the user picks
            // by example. The current pattern is preselected; defaultChoice stays -1 when it is
            // not among the candidates, such as a preference value outside the list.
            String[] dateItems = new String[dateFormats.length];
            // Captured once, so the samples in the list and the text set after choosing show the
            // same instant.
            long timeInMillis = System.currentTimeMillis();
            int defaultChoice = -1;

            for (int i = 0; i < dateFormats.length; i++) {
                dateItems[i] = DateFormatter.formatMillis(timeInMillis, dateFormats[i]);
                if(dateFormats[i].equals(dateFormat)){
                    defaultChoice = i;
                }
            }
            RadioChoiceDialog dialog = new RadioChoiceDialog(this,dateItems,defaultChoice);
            dialog.setTitle(R.string.prefTitleDate);
            dialog.callback = new InputDialogBase.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Integer choice = (Integer) result;
                    // The result is the index into dateFormats, since the list items were built in
                    // that order.
                    dateFormat = dateFormats[choice];
                    dateFormatView.setText(DateFormatter.formatMillis(timeInMillis, dateFormat));
                }
            };
            dialog.showDialog();
        } else if (v == timeView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbTime);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                        timeView.setText(header[index]);
                        columns.timeColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == sysView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbSystolic);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    sysView.setText(header[index]);
                    columns.sysColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == diaView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbDiastolic);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    diaView.setText(header[index]);
                    columns.diaColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == pulseView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbPulse);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    pulseView.setText(header[index]);
                    columns.pulseColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == weightView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbWeight);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    // headerValues holds the same strings as header, so the shown name matches the
                    // item picked in the list.
                    weightView.setText(headerValues[index]);
                    columns.weightColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == heightView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbHeight);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    heightView.setText(headerValues[index]);
                    columns.heightColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == temperatureView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbBodyTemperature);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    temperatureView.setText(headerValues[index]);
                    columns.temperatureColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == oxygenView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbOxygen);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    oxygenView.setText(headerValues[index]);
                    columns.oxygenColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == fev1View) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.menuFev1);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    fev1View.setText(headerValues[index]);
                    columns.fev1Column = index;
                }
            };
            dialog.showDialog();
        } else if (v == hrvView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.menuHrv);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    hrvView.setText(headerValues[index]);
                    columns.hrvColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == glucoseView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbGlucose);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    glucoseView.setText(headerValues[index]);
                    columns.glucoseColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == siteView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbSite);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    siteView.setText(headerValues[index]);
                    columns.siteColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == positionView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbPosition);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    positionView.setText(headerValues[index]);
                    columns.positionColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == arrhythmiaView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbArrhythmia);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    arrhythmiaView.setText(headerValues[index]);
                    columns.arrhythmiaColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == afibView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbAfib);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    afibView.setText(headerValues[index]);
                    columns.afibColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == ignoreView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbIgnoreCalculation);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    ignoreView.setText(headerValues[index]);
                    columns.ignoreColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == tagView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbTag);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    tagView.setText(headerValues[index]);
                    columns.tagColumn = index;
                }
            };
            dialog.showDialog();
        } else if (v == noteView) {
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, header);
            dialog.setTitle(R.string.lbNote);
            dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer index) {
                    noteView.setText(headerValues[index]);
                    columns.noteColumn = index;
                }
            };
            dialog.showDialog();
        } else if(v == saveButton){
            // Does nothing when the file had no data records. Otherwise it checks the mapping,
            // parses every record, filters the results, saves the survivors and shows a summary.
            if (!rows.isEmpty()) {
                // Validate all required fields are set
                if(columns.dateColumn < 0) {
                    dateView.setError(resources.getString(R.string.errorEmpty));
                    dateView.requestFocus();
                    return;
                } else {
                    dateView.setError(null);
                }
                if(separateCheckBox.isChecked()) {
                    if (columns.timeColumn < 0) {
                        timeView.requestFocus();
                        timeView.setError(resources.getString(R.string.errorEmpty));
                        return;
                    } else {
                        timeView.setError(null);
                    }
                }
                if(columns.sysColumn < 0) {
                    sysView.requestFocus();
                    sysView.setError(resources.getString(R.string.errorEmpty));
                    return;
                } else {
                    sysView.setError(null);
                }
                if(columns.diaColumn < 0) {
                    diaView.requestFocus();
                    diaView.setError(resources.getString(R.string.errorEmpty));
                    return;
                } else {
                    diaView.setError(null);
                }
                if(columns.pulseColumn < 0) {
                    pulseView.requestFocus();
                    pulseView.setError(resources.getString(R.string.errorEmpty));
                    return;
                } else {
                    pulseView.setError(null);
                }

                // Validate the file format in each row
                ArrayList<Tranx> tranxList = new ArrayList<>();
                // row is the number reported in messages: the header is row 1, so the first data
                // record, rows.get(0), is row 2.
                int row = 2;
                String errorMessage = "";
                while (row < rows.size() + 2) {
                    String[] value = (String[]) rows.get(row-2);
                    String error = "";
                    Tranx tranx = new Tranx();
                    // Every record is tied to the profile passed in the intent.
                    tranx.setProfileId(profile.getId());
                    // A record with at most one cell cannot hold a date and values, so it ends
                    // parsing with a validation message citing its first cell and the date column
                    // name.
                    if (value.length > 1){
                        String dateStr = "";
                        // Each step below runs only while error is empty, so the first failing
                        // field of a record is the one reported. The time-column test agrees with
                        // the required-mapping check above.
                        if(separateCheckBox.isChecked() && columns.timeColumn != -1){
                            if (TextUtils.isEmpty(error)) {
                                // Validate date
                                try {
                                    // Any exception, including a date index past the end of a
                                    // short record, becomes a mapping error naming row, column
                                    // header and field; the cell goes through
                                    // CsvImportUtils.normalizeDate with the current dateFormat.
                                    dateStr = value[columns.dateColumn];
                                    String date = CsvImportUtils.normalizeDate(dateStr, dateFormat);
                                    tranx.setTranxDate(date);
                                } catch (Exception e) {
                                    error = String.format(getString(R.string.errorImportMapping), row, header[columns.dateColumn], getString(R.string.lbDate));
                                    CrashReporter.logException(e);
                                }
                            }
                            if (TextUtils.isEmpty(error)) {
                                // Validate time
                                try {
                                    String time = "";
                                    String timeStr = value[columns.timeColumn];
                                    // The time cell is parsed with the detected or chosen time
                                    // pattern and kept as 24-hour HH:mm, so with h:mm a in an
                                    // English locale 2:30 PM becomes 14:30. An empty cell stores
                                    // an empty time, which the later filter rejects.
                                    SimpleDateFormat timeformat = new SimpleDateFormat(timeFormat);
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        Date dateObj1 = timeformat.parse(timeStr);
                                        // always save in 24h format
                                        time = new SimpleDateFormat("HH:mm").format(dateObj1);
                                    }
                                    tranx.setTranxTime(time);
                                } catch (Exception e) {
                                    error = String.format(getString(R.string.errorImportMapping), row, header[columns.timeColumn], getString(R.string.lbTime));
                                    CrashReporter.logException(e);
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(error)) {
                                // Validate date
                                try {
                                    dateStr = value[columns.dateColumn];
                                    String date = CsvImportUtils.normalizeDate(dateStr, dateFormat);
                                    tranx.setTranxDate(date);
                                } catch (Exception e) {
                                    error = String.format(getString(R.string.errorImportMapping), row, header[columns.dateColumn], getString(R.string.lbDate));
                                    CrashReporter.logException(e);
                                }
                            }
                            if (TextUtils.isEmpty(error)) {
                                // Validate time
                                try {
                                    String time = "";
                                    // In combined mode the same date cell is parsed again with
                                    // date and time patterns joined by a space, and only its time
                                    // of day is kept; an empty cell stores an empty time.
                                    String timePattern = dateFormat + " " + timeFormat;
                                    SimpleDateFormat timeformat = new SimpleDateFormat(timePattern);
                                    if (!TextUtils.isEmpty(dateStr)) {
                                        Date dateObj1 = timeformat.parse(dateStr);
                                        // always save in 24h format
                                        time = new SimpleDateFormat("HH:mm").format(dateObj1);
                                    }
                                    tranx.setTranxTime(time);
                                } catch (Exception e) {
                                    // This error names the date column's header, since in combined
                                    // mode the time comes from that column.
                                    error = String.format(getString(R.string.errorImportMapping), row, header[columns.dateColumn], getString(R.string.lbTime));
                                    CrashReporter.logException(e);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                // Systolic, diastolic and pulse are required: a cell that
                                // TextNumberUtils.parseIntStrict rejects, or an index past the
                                // record's end, stops the import at this row.
                                int sys = TextNumberUtils.parseIntStrict(OptionArrays.textAt(value, columns.sysColumn));
                                tranx.setSys(sys);
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.sysColumn],getString(R.string.lbSystolic));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int dia = TextNumberUtils.parseIntStrict(value[columns.diaColumn]);
                                tranx.setDia(dia);
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.diaColumn],getString(R.string.lbDiastolic));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int pulse = TextNumberUtils.parseIntStrict(value[columns.pulseColumn]);
                                tranx.setPulse(pulse);
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.pulseColumn],getString(R.string.lbPulse));
                                CrashReporter.logException(e);
                            }
                        }
                        // Optional numbers are read only when their column is mapped and the
                        // record is long enough to hold it; a short record leaves the field unset
                        // instead of failing. Weight, glucose, temperature, FEV1 and height use
                        // parseFloatOrZero, while oxygen and HRV use the strict integer parser and
                        // can fail the row.
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.weightColumn;
                                if(index >= 0 && index < value.length) {
                                    float weight = TextNumberUtils.parseFloatOrZero(value[index]);
                                    tranx.setWeight(weight);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.weightColumn],getString(R.string.lbWeight));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.glucoseColumn;
                                if(index >= 0 && index < value.length) {
                                    float glucose = TextNumberUtils.parseFloatOrZero(value[index]);
                                    tranx.setGlucose(glucose);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.glucoseColumn],getString(R.string.lbGlucose));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.oxygenColumn;
                                if(index >= 0 && index < value.length) {
                                    int oxygen = TextNumberUtils.parseIntStrict(value[index]);
                                    tranx.setOxygen(oxygen);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.oxygenColumn],getString(R.string.lbOxygen));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.temperatureColumn;
                                if(index >= 0 && index < value.length) {
                                    float temperature = TextNumberUtils.parseFloatOrZero(value[index]);
                                    tranx.setTemperature(temperature);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.temperatureColumn],getString(R.string.lbBodyTemperature));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.fev1Column;
                                if(index >= 0 && index < value.length) {
                                    float fev = TextNumberUtils.parseFloatOrZero(value[index]);
                                    tranx.setFev1(fev);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.fev1Column],getString(R.string.menuFev1));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.hrvColumn;
                                if(index >= 0 && index < value.length) {
                                    int hrv = TextNumberUtils.parseIntStrict(value[index]);
                                    tranx.setHrv(hrv);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.hrvColumn],getString(R.string.menuHrv));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            try {
                                int index = columns.heightColumn;
                                if(index >= 0 && index < value.length) {
                                    float height = TextNumberUtils.parseFloatOrZero(value[index]);
                                    tranx.setHeightValue(height);
                                }
                            } catch (Exception e) {
                                error = String.format(getString(R.string.errorImportMapping), row, header[columns.heightColumn],getString(R.string.lbHeight));
                                CrashReporter.logException(e);
                            }
                        }
                        if (TextUtils.isEmpty(error)) {
                            // The remaining fields cannot fail the row; each is filled only when
                            // its column exists in this record.
                            int index = columns.siteColumn;
                            if(index >= 0 && index < value.length) {
                                String site = value[index];
                                // load the site names on first use
                                if (listCache.siteNames == null) {
                                    listCache.siteNames = ((Resources) listCache.resources).getStringArray(R.array.sitesList);
                                }
                                String[] list = (String[]) listCache.siteNames;
                                int position = -1;
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].equals(site)) {
                                        position = i;
                                        break;
                                    }
                                }
                                tranx.setSiteId(position);
                            }
                            // Position works the same way against the position list, giving its
                            // index or -1.
                            index = columns.positionColumn;
                            if(index >= 0 && index < value.length) {
                                String position = value[index];
                                // load the position names on first use
                                if (listCache.positionNames == null) {
                                    listCache.positionNames = ((Resources) listCache.resources).getStringArray(R.array.positionList);
                                }
                                String[] list = (String[]) listCache.positionNames;
                                int pos = -1;
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].equals(position)) {
                                        pos = i;
                                        break;
                                    }
                                }
                                tranx.setPositionId(pos);
                            }
                            // Flag columns are true only for the exact text Y; lower-case y, Yes
                            // or an empty cell all give false.
                            index = columns.arrhythmiaColumn;
                            if(index >= 0 && index < value.length) {
                                String cellValue = value[index];
                                boolean arr = false;
                                if (!TextUtils.isEmpty(cellValue)) {
                                    arr = "Y".equals(cellValue);
                                }
                                tranx.setArrhythmia(arr);
                            }
                            index = columns.afibColumn;
                            if(index >= 0 && index < value.length) {
                                String cellValue = value[index];
                                boolean afib = false;
                                if (!TextUtils.isEmpty(cellValue)) {
                                    afib = "Y".equals(cellValue);
                                }
                                tranx.setAfib(afib);
                            }
                            index = columns.ignoreColumn;
                            if(index >= 0 && index < value.length) {
                                String ignoreValue = value[index];
                                boolean ignore = false;
                                if (!TextUtils.isEmpty(ignoreValue)) {
                                    ignore = "Y".equals(ignoreValue);
                                }
                                tranx.setIgnoreCalculation(ignore);
                            }
                            // A tag cell holds comma-separated tag names; each trimmed name is
                            // looked up and names without an id are dropped. With Home mapped to 3
                            // and Work to 7, the cell "Home, Work, Gym" yields "3,7"; no known
                            // names give an empty string.
                            index = columns.tagColumn;
                            if(index >= 0 && index < value.length) {
                                String tagCell = value[index];
                                Map<String, Long> tagNameIdMap = tagIdMap;
                                String tagIds = "";
                                String[] parts = tagCell.split(",");
                                for (String part : parts) {
                                    Long id = tagNameIdMap.get(part.trim());
                                    if (id != null) {
                                        if (TextUtils.isEmpty(tagIds)) {
                                            tagIds = id + "";
                                        } else {
                                            tagIds += "," + id;
                                        }
                                    }
                                }
                                tranx.setTagIds(tagIds);
                            }
                            index = columns.noteColumn;
                            if(index >= 0 && index < value.length) {
                                tranx.setNote(value[index]);
                            }
                            // Derived values are computed after all inputs are read: the
                            // blood-pressure category from systolic and diastolic, then oxygen and
                            // glucose levels from their readings.
                            tranx.setCategoryId(classifier.classify(tranx.getSys(), tranx.getDia()));
                            tranx.setCategoryIdOxygen(levelHelper.oxygenLevel(tranx.getOxygen()));
                            tranx.setCategoryIdGlucose(levelHelper.glucoseLevel(tranx.getGlucose()));
                            // BMI and its weight category are set only when a positive height was
                            // read; height is read per prefs.isHeightInch and weight per the
                            // stored weight unit code.
                            if (tranx.getHeightValue() > 0) {
                                float bmi = VitalsCalculator.getBmi(
                                        tranx.getHeightValue(), prefs.isHeightInch(), tranx.getWeight(), prefs.getWeightUnitCode());
                                tranx.setBmi(bmi);
                                tranx.setCategoryIdWeight(levelHelper.weightLevel(tranx.getBmi()));
                            }
                            // Only a fully parsed record is added, and only then does the row
                            // counter advance.
                            tranxList.add(tranx);
                            row++;
                        } else {
                            // The first failing row stops parsing for the whole file; later rows
                            // are not looked at.
                            errorMessage += error + "\n";
                            break; // stop at the first invalid line.
                        }
                    }
                    else {
                        // This message uses the validation template rather than the mapping one,
                        // quoting the record's first cell.
                        errorMessage = String.format(getString(R.string.errorImportValidate), row, value[0], header[columns.dateColumn]);
                        break;  // stop at the first invalid line.
                    }
                }

                // Show error and clear the previous record list
                if (!TextUtils.isEmpty(errorMessage)) {
                    // A parse error shows the message and empties the list, so none of the file is
                    // saved; the code still runs on and the summary then reports zero saved.
                    MessageErrorDialog.show(this, errorMessage);
                    tranxList.clear();
                }

                // Validate the duplicates in each row.
                ArrayList<Tranx> mSaveList = new ArrayList<>();
                // Records that pass go to mSaveList; each rejected one adds a line to builder,
                // shown later under the counts.
                StringBuilder builder = new StringBuilder();
                // i starts at 2 so messages cite the same row numbers as the parse step; the
                // indices line up because tranxList is either every data record in order or empty.
                for (int i = 2; i < tranxList.size() + 2; i++) {
                    Tranx t = tranxList.get(i - 2);
                    String msg = "";
                    // Checks run in order: empty date, empty time, zero systolic, zero diastolic;
                    // the first hit is the only message for that record.
                    if (TextUtils.isEmpty(t.getTranxDate())) {
                        msg = String.format(getString(R.string.errorImportValidate), i, t.getTranxDate(), header[columns.dateColumn]);
                    } else if (TextUtils.isEmpty(t.getTranxTime())) {
                        msg = String.format(getString(R.string.errorImportValidate), i, t.getTranxTime(), header[columns.timeColumn]);
                    } else if (t.getSys() == 0) {
                        msg = String.format(getString(R.string.errorImportValidate), i, t.getSys() + "", header[columns.sysColumn]);
                    } else if (t.getDia() == 0) {
                        msg = String.format(getString(R.string.errorImportValidate), i, t.getDia() + "", header[columns.diaColumn]);
                    } else {
                        // Only records that pass the value checks are looked up. The query asks
                        // whether a record with this profile, date and time is already stored; a
                        // match is reported as a duplicate and skipped. Nothing from this file is
                        // stored until after this loop.
                        TranxRepository repo = tranxRepo;
                        boolean existed = (Boolean) TaskRunner.run(new TranxExistenceQuery(repo, profile.getId(), t.getTranxDate(), t.getTranxTime()));
                        if (existed) {
                            msg = String.format(getString(R.string.errorImportDuplicate), i);
                        }
                    }
                    if (TextUtils.isEmpty(msg)) {
                        mSaveList.add(t);
                    } else {
                        builder.append(msg).append("\n");
                    }
                }
                // Empty when every parsed record was accepted, in which case the summary shows the
                // counts alone.
                String discardMsg = builder.toString();

                // Save the records to database
                TranxRepository repository = tranxRepo;
                // Each record is converted by TranxRepository.toMetricUnits before insertion; any
                // exception from either call is rethrown unchecked, ending the click handling.
                try {
                    for (Tranx saveTranx : mSaveList) {
                        TranxRepository.toMetricUnits(repository, saveTranx);
                        repository.tranxTable.addTranx(saveTranx);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // show result
                String msg = String.format(getString(R.string.msgImportResult), mSaveList.size(), rows.size());
                // The summary gives the saved count over the total data records, such as 8 of 10,
                // with the rejection lines appended when there are any.
                if (!TextUtils.isEmpty(discardMsg)) {
                    msg = ToolbarInsetsListener.join(msg, "\n\n", discardMsg);
                }
                int resultCount = mSaveList.size();
                // The saved count goes to ImportRecordListener, which the summary dialog is built
                // with.
                ImportRecordListener listener = new ImportRecordListener(this, resultCount);
                BaseMessageDialog dialog = new MessageDialog(this, listener);
                dialog.setTitle(R.string.importTitle);
                dialog.setMessage(msg);
                dialog.showDialog();
            }
        } else if(v == layoutPath){
            // The path row launches exportLauncher with the export folder Uri from preferences;
            // ImportRecordCallback handles the result.
            String folder = preferenceSettings.getExportFolderUri();
            EmailSender.launch(exportLauncher, folder);
        }
    }


    /**
     * Plain holder of one zero-based column index per importable field, with -1 marking an
     * unmapped field. The implicit constructor leaves every index at 0, so callers must set each
     * one to -1 first, as onCreate does.
     */
    public static final class  ColumnMap  {
        public int dateColumn;
        public int timeColumn;
        public int sysColumn;
        public int diaColumn;
        public int pulseColumn;
        public int weightColumn;
        public int temperatureColumn;
        public int oxygenColumn;
        public int glucoseColumn;
        public int fev1Column;
        public int hrvColumn;
        public int heightColumn;
        public int siteColumn;
        public int positionColumn;
        public int tagColumn;
        public int noteColumn;
        public int arrhythmiaColumn;
        public int afibColumn;
        public int ignoreColumn;

        /**
         * True when any of the 19 fields, optional ones included, is still -1. readFile uses it to
         * decide whether the looser passes run, so a file lacking any optional column triggers
         * them.
         */
        public final boolean hasMissingColumn() {
            return dateColumn == -1 || timeColumn == -1 || sysColumn == -1 || diaColumn == -1 || pulseColumn == -1 || weightColumn == -1
                    || temperatureColumn == -1 || oxygenColumn == -1 || glucoseColumn == -1 || fev1Column == -1 || hrvColumn == -1 || heightColumn == -1
                    || siteColumn == -1 || positionColumn == -1 || tagColumn == -1
                    || arrhythmiaColumn == -1 || afibColumn == -1 || ignoreColumn == -1 || noteColumn == -1;
        }
    }

}
