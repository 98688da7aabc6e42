/*
 * Imports health readings from a CSV file into the database for one profile. onCreate loads the
 * whole file into memory with readFile, guesses which column holds each field by matching headers
 * against the localized labels, shows the result with showMappedValues, then guesses the date and
 * time patterns from the first data row with detectFormats; that order matters because
 * showMappedValues sets the checkbox that detectFormats branches on. The user can remap any field
 * through pickers, which rewrite the shared columnMap, dateFormat and timeFormat. Save parses
 * every row into a Tranx, validates it and checks it for duplicates, then inserts either all rows
 * or none.
 */
package com.dormevo.renbebex;

import log.ErrorLogger;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.n_2;

import dialog.ListPickerDialog;
import dialog.ErrorDialog;
import dialog.MessageDialog;
import dialog.PickerDialogBase;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.finance.bean.Tag;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;

import matching.StringMatcher;

import common.BmiCalculator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ImportResultClickListener;
import listener.ImportErrorDismissListener;
import listener.ImportErrorListener;
import listener.CheckedChangeListener;

import data.TranxDataSource;
import data.DuplicateCheckTask;

import db.TagQuery;

import importing.ImportValidator;

import category.CategoryHelper;
import csv.CsvReader;
import picker.ChoicePickerDialog;
import picker.ChoicePickerBase;
import picker.ChoicePickerShowListener;
import strings.StringUtil;
import builders.StringBuilderHelper;
import common.TextJoiner;
import util.DateFormatter;
import util.ShareHelper;
import data.TranxRepository;
import db.TaskExecutor;
import importing.ImportExecutor;
import importing.ImportLookup;

/**
 * The activity is its own click listener: onClick compares the clicked view by reference against
 * each field, so every view given this listener in onCreate needs a matching branch there.
 */
public class TranxImportActivity extends BloodPressureActivity implements View.OnClickListener {

    /**
     * A tap on pathLayout passes the configured export path to ShareHelper.open. pathView shows
     * only the last segment of the imported URI's path.
     */
    public LinearLayout pathLayout;
    public TextView pathView;
    /**
     * Each field view shows the header name of the column mapped to that field. A tap opens a
     * picker that sets both the view text and the matching ColumnMap index.
     */
    public TextView sysView;
    public TextView diaView;
    public TextView pulseView;
    public TextView weightView;
    public TextView heightView;
    public TextView temperatureView;
    public TextView oxygenView;
    public TextView glucoseView;
    public TextView siteView;
    public TextView positionView;
    public TextView tagView;
    public TextView noteView;
    public TextView dateView;
    public TextView timeView;
    /**
     * Shows the current moment formatted with the chosen date pattern, as a sample of that pattern
     * rather than a value from the file.
     */
    public TextView dateFormatView;

    /**
     * When checked, date and time are read from two columns, each with its own pattern. When
     * unchecked, both are parsed from the date column with dateFormat, a space and timeFormat.
     * detectFormats and the save branch both read its state.
     */
    public CheckBox separateCheckBox;
    public LinearLayout timeLayout;
    public Button saveButton;
    /**
     * Hidden in onCreate; its click branch returns RESULT_OK and finishes.
     */
    public Button cancelButton;

    /**
     * The data rows after the header, in file order, with null rows from the reader dropped. Row
     * index i is shown to the user as row i + 1.
     */
    public List<String[]> rows;
    /**
     * The first row of the file. Its positions define every ColumnMap index, and its entries name
     * the offending column in error messages.
     */
    public String[] headerRow;
    /**
     * A separate array holding the same names as headerRow. The pickers from weight onward list
     * these names, while the date, time, sys, dia and pulse pickers list headerRow.
     */
    public String[] columnNames;
    public ColumnMap columnMap;

    public TranxDataSource dataSource;

    /**
     * Maps a trimmed tag name to its tag id. Built once in onCreate and shared by reference with
     * dataSource.tagMap. Lookups are exact and case-sensitive.
     */
    public Map<String, Long> tagIds;
    public Uri filePath;
    /**
     * Every imported Tranx gets this profile's id, and the duplicate check is scoped to it. It is
     * also passed on when another CSV file is picked from this screen.
     */
    public Profile profile;

    public CategoryHelper categoryHelper;

    /**
     * dateFormat starts from dateFormatSetting and is replaced by detectFormats or the date-format
     * picker. timeFormat starts as HH:mm and changes only when detectFormats runs in separate
     * mode.
     */
    public String dateFormat;
    public String timeFormat;
    /**
     * Candidate patterns from resources, tried in array order. The first entry of each array is
     * the fallback when no pattern fits the first row.
     */
    public String[] dateFormats;
    public String[] timeFormats;

    /**
     * Expects the extras "actionFilePath" (a Uri) and "profile". It builds the helpers and the tag
     * map, binds and wires the views, then reads and maps the file. An IOException while reading
     * is logged and closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranx_import);

        setTitle(R.string.importTitle);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getParcelable("actionFilePath");
            profile = bundle.getParcelable("profile");
        } else {
            finish();
        }

        dataSource = new TranxDataSource(this);
        categoryHelper = new CategoryHelper(this);
        // In combined mode this HH:mm value stays the time half of the pattern, because
        // detectFormats only replaces timeFormat in separate mode.
        dateFormat = dateFormatSetting;
        timeFormat = "HH:mm";
        columnMap = new ColumnMap();

        dateFormats = resources.getStringArray(R.array.dateFormatValues);
        timeFormats = resources.getStringArray(R.array.timeFormatValues);

        // tag name -> tag id
        androidx.appcompat.widget.p_2 dbHelper = dataSource.dbHelper;
        // The query reads the TAG table ordered by name, taking column 0 as the id and column 1 as
        // the name, following the order of TagQuery.columns. Names are trimmed so they compare
        // equal to the trimmed tokens of a CSV tag cell. If two tags trim to the same name, the
        // later one in name order overwrites the earlier.
        HashMap<String, Long> map = new HashMap<>();
        Cursor cursor = ((SQLiteDatabase) dbHelper.m).query(false, "TAG", TagQuery.columns, null, null, null, null,
                "name", null);
        if (cursor.moveToFirst()) {
            do {
                Tag tag = new Tag();
                tag.setId(cursor.getLong(0));
                tag.setName(cursor.getString(1).trim());
                map.put(tag.getName(), tag.getId());
            } while (cursor.moveToNext());
        }
        // If the table has no rows the map stays empty, and on save every tag token in the file is
        // dropped.
        cursor.close();
        // Both fields point to the same HashMap, so a change made through either one is visible
        // through the other.
        dataSource.tagMap = map;
        tagIds = map;

        pathLayout = findViewById(R.id.layoutPath);
        pathView = findViewById(R.id.tvPath);

        sysView = findViewById(R.id.tvSys);
        pulseView = findViewById(R.id.tvPulse);
        diaView = findViewById(R.id.tvDia);
        weightView = findViewById(R.id.tvWeight);
        heightView = findViewById(R.id.tvHeight);
        temperatureView = findViewById(R.id.tvTemperature);
        oxygenView = findViewById(R.id.tvOxygen);
        glucoseView = findViewById(R.id.tvGlucose);

        siteView = findViewById(R.id.tvSite);
        positionView = findViewById(R.id.tvPosition);
        tagView = findViewById(R.id.tvTag);
        noteView = findViewById(R.id.tvNote);

        dateView = findViewById(R.id.tvDate);
        timeView = findViewById(R.id.tvTime);
        timeLayout = findViewById(R.id.layoutTime);
        dateFormatView = findViewById(R.id.tvDateFormat);

        // Each of these views routes its taps to onClick, where it opens a column picker for its
        // field.
        sysView.setOnClickListener(this);
        pulseView.setOnClickListener(this);
        diaView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        temperatureView.setOnClickListener(this);
        oxygenView.setOnClickListener(this);
        glucoseView.setOnClickListener(this);
        siteView.setOnClickListener(this);
        positionView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        pathLayout.setOnClickListener(this);

        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.GONE);

        dateView.setOnClickListener(this);
        dateFormatView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        timeLayout.setVisibility(View.GONE);

        separateCheckBox = findViewById(R.id.cbSeparateDateTime);
        // The listener is attached before showMappedValues runs, so the setChecked call there
        // notifies it whenever it changes the box's state.
        separateCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // The display name is the text after the last '/'. For example, ".../exports/readings.csv"
        // shows "readings.csv". A path with no '/' gives lastIndexOf of -1, so the start index is
        // 0 and the whole path is shown.
        String fileName = filePath.getPath();
        pathView.setText(fileName.substring(fileName.lastIndexOf('/') + 1));

        // The order is required: the mapping must exist before it is shown, and detectFormats
        // reads the checkbox that showMappedValues sets.
        try {
            readFile();
            showMappedValues();
            detectFormats();
        } catch (IOException e) {
            ErrorLogger.log(e);
            finish();
        }
    }

    /**
     * Reads the whole file, then maps columns in up to three passes of decreasing strictness:
     * exact label, then StringMatcher, then substring. The input stream is closed in the finally
     * block even when reading fails, while the reader's buffered reader is closed only when
     * reading completes.
     */
    public final void readFile() throws IOException {
        InputStream in = getContentResolver().openInputStream(filePath);
        try {
            final CsvReader reader = new CsvReader(new InputStreamReader(in));
            // The first row is the header. Every later non-null row is kept as data.
            headerRow = reader.readRow();
            columnNames = new String[headerRow.length];
            // Copies the header names into a separate array of the same length.
            System.arraycopy(headerRow, 0, columnNames, 0, headerRow.length);
            List<String[]> allRows = new ArrayList<>();
            while (reader.hasNext) {
                String[] row = reader.readRow();
                if (row != null) {
                    allRows.add(row);
                }
            }
            rows = allRows;
            reader.bufferedReader.close();
        } finally {
            in.close();
        }

        // exact header names
        String[] strings = headerRow;
        ColumnMap colIndices = this.columnMap;
        // Compares each trimmed header case-insensitively with each localized label. Column 0 is
        // always taken as the date, whatever its header says, and is never given to another field
        // in this pass. An exact date label in a later column then moves the date there. Nothing
        // guards against reuse here, so when two columns carry the same label the later one wins.
        for (int i = 0; i < strings.length; i++) {
            if (i == 0) {
                colIndices.date = i;
            } else if (getString(R.string.lbDate).equalsIgnoreCase(strings[i].trim())) {
                colIndices.date = i;
            } else if (getString(R.string.lbTime).equalsIgnoreCase(strings[i].trim())) {
                colIndices.time = i;
            } else if (getString(R.string.lbSystolic).equalsIgnoreCase(strings[i].trim())) {
                colIndices.sys = i;
            } else if (getString(R.string.lbDiastolic).equalsIgnoreCase(strings[i].trim())) {
                colIndices.dia = i;
            } else if (getString(R.string.lbPulse).equalsIgnoreCase(strings[i].trim())) {
                colIndices.pulse = i;
            } else if (getString(R.string.lbWeight).equalsIgnoreCase(strings[i].trim())) {
                colIndices.weight = i;
            } else if (getString(R.string.lbTemperature).equalsIgnoreCase(strings[i].trim())) {
                colIndices.temperature = i;
            } else if (getString(R.string.lbOxygen).equalsIgnoreCase(strings[i].trim())) {
                colIndices.oxygen = i;
            } else if (getString(R.string.lbGlucose).equalsIgnoreCase(strings[i].trim())) {
                colIndices.glucose = i;
            } else if (getString(R.string.lbSite).equalsIgnoreCase(strings[i].trim())) {
                colIndices.site = i;
            } else if (getString(R.string.lbPosition).equalsIgnoreCase(strings[i].trim())) {
                colIndices.position = i;
            } else if (getString(R.string.lbTag).equalsIgnoreCase(strings[i].trim())) {
                colIndices.tag = i;
            } else if (getString(R.string.lbNote).equalsIgnoreCase(strings[i].trim())) {
                colIndices.note = i;
            }
        }

        // Runs only while some field is still -1. The == -1 guard keeps fields that are already
        // mapped, and the else-if chain gives each column to at most the first unmapped field it
        // matches, in the order date, time, sys, dia, pulse and so on. Each label is lowercased
        // before StringMatcher sees it, while the header is passed unchanged. Height has no branch
        // in any pass, so only its picker sets it.
        if (columnMap.hasUnmappedColumn()) {
            strings = headerRow;
            colIndices = this.columnMap;
            for (int i = 0; i < strings.length; i++) {
                if (colIndices.date == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbDate).toLowerCase())) {
                    colIndices.date = i;
                } else if (colIndices.time == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbTime).toLowerCase())) {
                    colIndices.time = i;
                } else if (colIndices.sys == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbSystolic).toLowerCase())) {
                    colIndices.sys = i;
                } else if (colIndices.dia == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbDiastolic).toLowerCase())) {
                    colIndices.dia = i;
                } else if (colIndices.pulse == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbPulse).toLowerCase())) {
                    colIndices.pulse = i;
                } else if (colIndices.weight == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbWeight).toLowerCase())) {
                    colIndices.weight = i;
                } else if (colIndices.temperature == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbTemperature).toLowerCase())) {
                    colIndices.temperature = i;
                } else if (colIndices.oxygen == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbOxygen).toLowerCase())) {
                    colIndices.oxygen = i;
                } else if (colIndices.glucose == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbGlucose).toLowerCase())) {
                    colIndices.glucose = i;
                } else if (colIndices.site == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbSite).toLowerCase())) {
                    colIndices.site = i;
                } else if (colIndices.position == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbPosition).toLowerCase())) {
                    colIndices.position = i;
                } else if (colIndices.tag == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbTag).toLowerCase())) {
                    colIndices.tag = i;
                } else if (colIndices.note == -1
                        && StringMatcher.matches(strings[i], getString(R.string.lbNote).toLowerCase())) {
                    colIndices.note = i;
                }
            }
        }

        // The loosest pass: the trimmed, lowercased header needs only to contain the lowercased
        // label. For example, if the pulse label were "Pulse", the header " Pulse (bpm)" becomes
        // "pulse (bpm)", which contains "pulse", so pulse takes that column if it is still
        // unmapped. A header containing two labels goes to whichever field comes first in the
        // chain.
        if (columnMap.hasUnmappedColumn()) {
            strings = headerRow;
            colIndices = this.columnMap;
            for (int i = 0; i < strings.length; i++) {
                if (colIndices.date == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbDate).toLowerCase())) {
                    colIndices.date = i;
                } else if (colIndices.time == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbTime).toLowerCase())) {
                    colIndices.time = i;
                } else if (colIndices.sys == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbSystolic).toLowerCase())) {
                    colIndices.sys = i;
                } else if (colIndices.dia == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbDiastolic).toLowerCase())) {
                    colIndices.dia = i;
                } else if (colIndices.pulse == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbPulse).toLowerCase())) {
                    colIndices.pulse = i;
                } else if (colIndices.weight == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbWeight).toLowerCase())) {
                    colIndices.weight = i;
                } else if (colIndices.temperature == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbTemperature).toLowerCase())) {
                    colIndices.temperature = i;
                } else if (colIndices.oxygen == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbOxygen).toLowerCase())) {
                    colIndices.oxygen = i;
                } else if (colIndices.glucose == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbGlucose).toLowerCase())) {
                    colIndices.glucose = i;
                } else if (colIndices.site == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbSite).toLowerCase())) {
                    colIndices.site = i;
                } else if (colIndices.position == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbPosition).toLowerCase())) {
                    colIndices.position = i;
                } else if (colIndices.tag == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbTag).toLowerCase())) {
                    colIndices.tag = i;
                } else if (colIndices.note == -1
                        && strings[i].trim().toLowerCase().contains(getString(R.string.lbNote).toLowerCase())) {
                    colIndices.note = i;
                }
            }
        }
    }

    /**
     * Copies the current mapping into the views, reading each header name through n_2.k with the
     * mapped index, which is -1 for fields with no column. Separate mode is checked exactly when a
     * time column was found.
     */
    public final void showMappedValues() {
        separateCheckBox.setChecked(columnMap.time != -1);
        dateView.setText(n_2.k(headerRow, columnMap.date));
        timeView.setText(n_2.k(headerRow, columnMap.time));
        sysView.setText(n_2.k(headerRow, columnMap.sys));
        diaView.setText(n_2.k(headerRow, columnMap.dia));
        pulseView.setText(n_2.k(headerRow, columnMap.pulse));
        weightView.setText(n_2.k(headerRow, columnMap.weight));
        temperatureView.setText(n_2.k(headerRow, columnMap.temperature));
        oxygenView.setText(n_2.k(headerRow, columnMap.oxygen));
        glucoseView.setText(n_2.k(headerRow, columnMap.glucose));
        heightView.setText(n_2.k(headerRow, columnMap.height));
        siteView.setText(n_2.k(headerRow, columnMap.site));
        positionView.setText(n_2.k(headerRow, columnMap.position));
        tagView.setText(n_2.k(headerRow, columnMap.tag));
        noteView.setText(n_2.k(headerRow, columnMap.note));
    }

    /**
     * discover the formats from first row.
     */
    public final void detectFormats() {
        // Returns without any change when the file has no data rows, which leaves the formats set
        // in onCreate. A candidate pattern is accepted only if parsing the cell and formatting the
        // result again gives the identical string. A ParseException is logged and the next
        // candidate is tried. If no candidate fits, the first entry is kept.
        String format;
        if (rows.size() > 0) {
            String[] firstRow = rows.get(0);
            if (separateCheckBox.isChecked()) {
                String dateValue = n_2.k(firstRow, columnMap.date);
                String timeValue = n_2.k(firstRow, columnMap.time);

                format = dateFormats[0];
                if (dateValue != null) {
                    for (String dateFormat : this.dateFormats) {
                        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
                        try {
                            Date date = dateFormatter.parse(dateValue);
                            dateFormatter.applyPattern(dateFormat);
                            // The round-trip test rejects loose matches. For example, a day
                            // written without a leading zero still parses under a two-digit day
                            // pattern, but formatting adds the zero back, so the strings differ
                            // and that pattern is skipped.
                            if (dateValue.equals(dateFormatter.format(date))) {
                                format = dateFormat;
                                break;
                            }
                        } catch (ParseException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                dateFormat = format;

                // The time cell is checked on its own, with the same round-trip rule, against the
                // time candidates.
                format = timeFormats[0];
                if (timeValue != null) {
                    for (String timeFormat : this.timeFormats) {
                        SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat);
                        try {
                            Date date = timeFormatter.parse(timeValue);
                            timeFormatter.applyPattern(timeFormat);
                            if (timeValue.equals(timeFormatter.format(date))) {
                                format = timeFormat;
                                break;
                            }
                        } catch (ParseException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                timeFormat = format;
                // The label shows the current time in the detected date pattern, not a value taken
                // from the file.
                dateFormatView.setText(DateFormatter.format(System.currentTimeMillis(), dateFormat));

            } else {
                // In combined mode only the date pattern is searched. Each candidate is joined
                // with the current timeFormat by one space, so if a candidate were "dd/MM/yyyy",
                // the tested pattern would be "dd/MM/yyyy HH:mm". timeFormat itself is left
                // unchanged.
                String dateValue = n_2.k(firstRow, columnMap.date);
                String[] formats = this.dateFormats;
                String temp = this.timeFormat;

                String format1 = formats[0];
                if (dateValue != null) {
                    for (String format2 : formats) {
                        String dateTimeFormat = format2 + " " + temp;
                        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(dateTimeFormat);
                        try {
                            Date date = dateTimeFormatter.parse(dateValue);
                            dateTimeFormatter.applyPattern(dateTimeFormat);
                            if (dateValue.equals(dateTimeFormatter.format(date))) {
                                format1 = format2;
                                break;
                            }
                        } catch (ParseException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                dateFormat = format1;
                dateFormatView.setText(DateFormatter.format(System.currentTimeMillis(), dateFormat));
            }
        }
    }

    /**
     * Only a RESULT_OK reply to request 202 is handled. The type string from b0_2.g must equal
     * "csv". If ImportValidator accepts the new URI, this screen finishes and
     * ImportExecutor.importFile starts importing that file for the same profile. A csv file it
     * rejects produces no message here. Any other type shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 202:
                    Uri uri = data.getData();
                    String type = b0_2.g(this, uri);
                    if (type.equals("csv")) {
                        if (ImportValidator.isValidFile(this, uri)) {
                            finish();
                            ImportExecutor.importFile(this, uri, profile);
                        }
                    } else {
                        Toast.makeText(this, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on the tapped view. Each column picker stores the chosen header index in its
     * field's ColumnMap slot. Nothing stops one column from being mapped to several fields.
     */
    @Override
    public void onClick(View v) {
        if (v == dateView) {
            ListPickerDialog dialog = new ListPickerDialog(this, headerRow);
            dialog.titleView.setText(R.string.lbDate);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    // The chosen value is a position in the header array, so it is a valid index
                    // into headerRow. A data row may still be shorter than that.
                    int which = (Integer) value;
                    dateView.setText(headerRow[which]);
                    columnMap.date = which;
                }
            };
            dialog.show();
        } else if (v == dateFormatView) {
            // Lists the current time formatted in each candidate pattern, in the same order as
            // dateFormats, so the chosen index maps straight back to its pattern. The preselected
            // entry comes from n_2.j. Only dateFormat can be changed here.
            int currentIndex = n_2.j(dateFormats, dateFormat);
            String[] formats = this.dateFormats;
            String[] data = new String[formats.length];
            long time = System.currentTimeMillis();
            for (int i = 0; i < formats.length; i++) {
                data[i] = DateFormatter.format(time, formats[i]);
            }
            ChoicePickerDialog dialog = new ChoicePickerDialog(this, data, currentIndex);
            dialog.alertDialog.setTitle(R.string.prefTitleDate);
            dialog.listener = new ChoicePickerBase.OnChoiceListener() {
                @Override
                public void onChoice(Object value) {
                    int index = (Integer) value;
                    dateFormat = dateFormats[index];
                    // The sample label is refreshed only when the file had data rows.
                    if (rows.size() > 0) {
                        if (separateCheckBox.isChecked()) {
                            dateFormatView.setText(DateFormatter.format(System.currentTimeMillis(), dateFormat));
                        } else {
                            dateFormatView.setText(DateFormatter.format(System.currentTimeMillis(), dateFormat));
                        }
                    }
                }
            };
            dialog.alertDialog.setOnShowListener(new ChoicePickerShowListener(dialog));
            dialog.alertDialog.show();
        } else if (v == timeView) {
            ListPickerDialog dialog = new ListPickerDialog(this, headerRow);
            dialog.titleView.setText(R.string.lbTime);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    timeView.setText(headerRow[which]);
                    columnMap.time = which;
                }
            };
            dialog.show();
        } else if (v == sysView) {
            ListPickerDialog dialog = new ListPickerDialog(this, headerRow);
            dialog.titleView.setText(R.string.lbSystolic);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    sysView.setText(headerRow[which]);
                    columnMap.sys = which;
                }
            };
            dialog.show();
        } else if (v == diaView) {
            ListPickerDialog dialog = new ListPickerDialog(this, headerRow);
            dialog.titleView.setText(R.string.lbDiastolic);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    diaView.setText(headerRow[which]);
                    columnMap.dia = which;
                }
            };
            dialog.show();
        } else if (v == pulseView) {
            ListPickerDialog dialog = new ListPickerDialog(this, headerRow);
            dialog.titleView.setText(R.string.lbPulse);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    pulseView.setText(headerRow[which]);
                    columnMap.pulse = which;
                }
            };
            dialog.show();
        } else if (v == weightView) {
            // From here on the pickers list columnNames, which holds the same names as headerRow.
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbWeight);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    weightView.setText(columnNames[which]);
                    columnMap.weight = which;
                }
            };
            dialog.show();
        } else if (v == heightView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbHeight);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    heightView.setText(columnNames[which]);
                    columnMap.height = which;
                }
            };
            dialog.show();
        } else if (v == temperatureView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbTemperature);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    temperatureView.setText(columnNames[which]);
                    columnMap.temperature = which;
                }
            };
            dialog.show();
        } else if (v == oxygenView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbOxygen);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    oxygenView.setText(columnNames[which]);
                    columnMap.oxygen = which;
                }
            };
            dialog.show();
        } else if (v == glucoseView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbGlucose);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    glucoseView.setText(columnNames[which]);
                    columnMap.glucose = which;
                }
            };
            dialog.show();
        } else if (v == siteView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbSite);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    siteView.setText(columnNames[which]);
                    columnMap.site = which;
                }
            };
            dialog.show();
        } else if (v == positionView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbPosition);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    positionView.setText(columnNames[which]);
                    columnMap.position = which;
                }
            };
            dialog.show();
        } else if (v == tagView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbTag);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    tagView.setText(columnNames[which]);
                    columnMap.tag = which;
                }
            };
            dialog.show();
        } else if (v == noteView) {
            ListPickerDialog dialog = new ListPickerDialog(this, columnNames);
            dialog.titleView.setText(R.string.lbNote);
            dialog.listener = new PickerDialogBase.OnPickListener() {
                @Override
                public void onPick(Object value) {
                    int which = (Integer) value;
                    noteView.setText(columnNames[which]);
                    columnMap.note = which;
                }
            };
            dialog.show();
        } else if (v == saveButton) {
            if (rows.isEmpty()) {
                return;
            }
            // The required mappings are date, time (in separate mode only), sys, dia and pulse.
            // Each check runs only while status is still true, so only the first missing field
            // gets the error and focus; the fields after it keep whatever error state they showed
            // before.
            boolean status = true;
            if (columnMap.date < 0) {
                dateView.setError(resources.getString(R.string.errorEmpty));
                dateView.requestFocus();
                status = false;
            } else {
                dateView.setError(null);
                if (separateCheckBox.isChecked()) {
                    if (columnMap.time < 0) {
                        timeView.requestFocus();
                        timeView.setError(resources.getString(R.string.errorEmpty));
                        status = false;
                    } else {
                        timeView.setError(null);
                    }
                }
            }

            // validate sys, which is mandatory
            if (status) {
                if (columnMap.sys < 0) {
                    sysView.requestFocus();
                    sysView.setError(resources.getString(R.string.errorEmpty));
                    status = false;
                } else {
                    sysView.setError(null);
                }
            }

            // validate dia, which is mandatory
            if (status) {
                if (columnMap.dia < 0) {
                    diaView.requestFocus();
                    diaView.setError(resources.getString(R.string.errorEmpty));
                    status = false;
                } else {
                    diaView.setError(null);
                }
            }

            // validate pulse, which is mandatory
            if (status) {
                if (columnMap.pulse < 0) {
                    pulseView.requestFocus();
                    pulseView.setError(resources.getString(R.string.errorEmpty));
                    status = false;
                } else {
                    pulseView.setError(null);
                }
            }

            if (!status) {
                return;
            }

            // Turns each row into one Tranx. err stays empty while the row is fine, and each step
            // runs only while it is empty, so only the first failing field of a row is reported. A
            // failing row also stops the whole loop.
            List<Tranx> tranxList = new ArrayList<>();
            String str = "";
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                Tranx tranx = new Tranx();
                tranx.setProfileId(profile.getId());
                String err = "";
                // Separate mode needs both the checkbox and a mapped time column.
                if (separateCheckBox.isChecked() && columnMap.time != -1) {
                    String dateValue = n_2.k(row, columnMap.date);
                    String timeValue = n_2.k(row, columnMap.time);
                    if (TextUtils.isEmpty(err)) {
                        try {
                            // Any exception from parsing becomes a mapping error naming the
                            // 1-based row, the date column's header and the date label.
                            String date = ImportValidator.parseDate(dateValue, dateFormat);
                            tranx.setTranxDate(date);
                        } catch (Exception e) {
                            err = String.format(getString(R.string.errorImportMapping),
                                    (i + 1), headerRow[columnMap.date], getString(R.string.lbDate));
                            ErrorLogger.log(e);
                        }
                    }

                    if (TextUtils.isEmpty(err)) {
                        try {
                            String time = ImportValidator.parseTime(timeValue, timeFormat);
                            tranx.setTranxTime(time);
                        } catch (Exception e) {
                            err = String.format(getString(R.string.errorImportMapping),
                                    (i + 1), headerRow[columnMap.time], getString(R.string.lbTime));
                            ErrorLogger.log(e);
                        }
                    }
                } else {
                    // In combined mode the same date cell supplies both the date and the time.
                    String dateValue = n_2.k(row, columnMap.date);
                    if (TextUtils.isEmpty(err)) {
                        try {
                            String date = ImportValidator.parseDate(dateValue, dateFormat);
                            tranx.setTranxDate(date);
                        } catch (Exception e) {
                            err = String.format(getString(R.string.errorImportMapping),
                                    (i + 1), headerRow[columnMap.date], getString(R.string.lbDate));
                            ErrorLogger.log(e);
                        }
                    }

                    if (TextUtils.isEmpty(err)) {
                        try {
                            // The time is parsed with the full combined pattern. For example, if
                            // dateFormat were "yyyy-MM-dd" and timeFormat "HH:mm", the pattern
                            // would be "yyyy-MM-dd HH:mm".
                            String time = ImportValidator.parseTime(dateValue, dateFormat + " " + timeFormat);
                            tranx.setTranxTime(time);
                        } catch (Exception e) {
                            err = String.format(getString(R.string.errorImportMapping),
                                    (i + 1), headerRow[columnMap.date], getString(R.string.lbTime));
                            ErrorLogger.log(e);
                        }
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        // sys goes through n_2.k, while dia and pulse index the row directly. A
                        // row shorter than the mapped index then throws
                        // ArrayIndexOutOfBoundsException, which the catch reports as a mapping
                        // error for that field.
                        String value = n_2.k(row, columnMap.sys);
                        int sysVal = c0_2.o(value);
                        tranx.setSys(sysVal);
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.sys], getString(R.string.lbSystolic));
                        ErrorLogger.log(e);
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        String value = row[columnMap.dia];
                        int diaVal = c0_2.o(value);
                        tranx.setDia(diaVal);
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.dia], getString(R.string.lbDiastolic));
                        ErrorLogger.log(e);
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        String value = row[columnMap.pulse];
                        int pulseVal = c0_2.o(value);
                        tranx.setPulse(pulseVal);
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.pulse], getString(R.string.lbPulse));
                        ErrorLogger.log(e);
                    }
                }

                // Optional numeric fields are parsed in the order weight, glucose, oxygen,
                // temperature, height. Each is skipped when unmapped or beyond the row's length,
                // which leaves the Tranx default. A cell that is present but fails to parse is
                // still a mapping error.
                if (TextUtils.isEmpty(err)) {
                    try {
                        if (columnMap.weight >= 0 && columnMap.weight < row.length) {
                            double weightVal = c0_2.h(row[columnMap.weight]);
                            tranx.setWeight(weightVal);
                        }
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.weight], getString(R.string.lbWeight));
                        ErrorLogger.log(e);
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        if (columnMap.glucose >= 0 && columnMap.glucose < row.length) {
                            float glucoseValue = c0_2.i(row[columnMap.glucose]);
                            tranx.setGlucose(glucoseValue);
                        }
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.glucose], getString(R.string.lbGlucose));
                        ErrorLogger.log(e);
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        if (columnMap.oxygen >= 0 && columnMap.oxygen < row.length) {
                            int oxygenVal = c0_2.o(row[columnMap.oxygen]);
                            tranx.setOxygen(oxygenVal);
                        }
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.oxygen], getString(R.string.lbOxygen));
                        ErrorLogger.log(e);
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        if (columnMap.temperature >= 0 && columnMap.temperature < row.length) {
                            float tempVal = c0_2.i(row[columnMap.temperature]);
                            tranx.setTemperature(tempVal);
                        }
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.temperature], getString(R.string.lbTemperature));
                        ErrorLogger.log(e);
                    }
                }

                if (TextUtils.isEmpty(err)) {
                    try {
                        if (columnMap.height >= 0 && columnMap.height < row.length) {
                            float heightValue = c0_2.i(row[columnMap.height]);
                            tranx.setHeightValue(heightValue);
                        }
                    } catch (Exception e) {
                        err = String.format(getString(R.string.errorImportMapping),
                                (i + 1), headerRow[columnMap.height], getString(R.string.lbHeight));
                        ErrorLogger.log(e);
                    }
                }

                // Everything from here on runs only when the row parsed without error, and no step
                // in it catches exceptions.
                if (TextUtils.isEmpty(err)) {
                    if (columnMap.site >= 0 && columnMap.site < row.length) {
                        // The site names are loaded into importLookup on first use and reused for
                        // later rows and later saves. A cell matches only by exact, case-sensitive
                        // equality, and the matching position in the list becomes the id; if
                        // nothing matches, the id is -1.
                        ImportLookup lookup = importLookup;
                        String siteName = row[columnMap.site];
                        if (lookup.sites == null) {
                            lookup.sites = lookup.resources.getStringArray(R.array.sitesList);
                        }
                        int siteId = -1;
                        for (int index = 0; index < lookup.sites.length; index++) {
                            if (lookup.sites[index].equals(siteName)) {
                                siteId = index;
                                break;
                            }
                        }
                        tranx.setSiteId(siteId);
                    }

                    // Same lookup as for sites, against the position list.
                    if (columnMap.position >= 0 && columnMap.position < row.length) {
                        ImportLookup lookup = importLookup;
                        String positionName = row[columnMap.position];
                        if (lookup.positions == null) {
                            lookup.positions = lookup.resources.getStringArray(R.array.positionList);
                        }
                        int positionId = -1;
                        for (int index = 0; index < lookup.positions.length; index++) {
                            if (lookup.positions[index].equals(positionName)) {
                                positionId = index;
                                break;
                            }
                        }
                        tranx.setPositionId(positionId);
                    }

                    // The local tagIds hides the field, so this.tagIds is the name map. The cell
                    // is split on commas, and each trimmed token is looked up; unknown names are
                    // dropped. For example, "Morning, Rest, Other" with Morning→3 and Rest→7 gives
                    // "3,7", and an empty cell gives "".
                    if (columnMap.tag >= 0 && columnMap.tag < row.length) {
                        String tagValues = row[columnMap.tag];
                        String tagIds = "";
                        for (String token : tagValues.split(",")) {
                            Long pk = this.tagIds.get(token.trim());
                            if (pk != null) {
                                if (TextUtils.isEmpty(tagIds)) {
                                    tagIds = tagIds + pk;
                                } else {
                                    tagIds = tagIds + "," + pk;
                                }
                            }
                        }
                        tranx.setTagIds(tagIds);
                    }

                    // The note is copied unchanged, with no trimming.
                    if (columnMap.note >= 0 && columnMap.note < row.length) {
                        tranx.setNote(row[columnMap.note]);
                    }

                    // The categories come from the parsed values: blood pressure only when both
                    // sys and dia are positive, and oxygen and glucose only when positive.
                    if (tranx.getSys() > 0 && tranx.getDia() > 0) {
                        tranx.setCategoryId(categoryHelper.getBpCategoryId(tranx.getSys(), tranx.getDia()));
                    }

                    if (tranx.getOxygen() > 0) {
                        tranx.setCategoryIdOxygen(categoryHelper.getOxygenCategoryId(tranx.getOxygen()));
                    }

                    if (tranx.getGlucose() > 0) {
                        tranx.setCategoryIdGlucose(categoryHelper.getGlucoseCategoryId(tranx.getGlucose()));
                    }

                    // BMI is computed only when a height is present. It uses the row's weight,
                    // which is still the default when weight is unmapped, and the height and
                    // weight units from preferences.
                    if (tranx.getHeightValue() > 0) {
                        tranx.setBmi(BmiCalculator.calculate(tranx.getHeightValue(), (float) tranx.getWeight(),
                                preferences.getHeightUnit(), preferences.getWeightUnit()));
                        double bmiValue = tranx.getBmi();
                        CategoryWeight categoryWeight = (CategoryWeight) categoryHelper.categoryWeight;
                        int bmiCategory;
                        // The BMI bands come from categoryHelper. For example, with a level-1 band
                        // of 18.5 to 24.9, a BMI of 22 gets category 1. A value falling between
                        // two bands, such as 24.95 when level 2 starts at 25, matches no band and
                        // takes the final else, which also gives 1.
                        if (bmiValue > 0.0 && bmiValue < categoryWeight.getLevel0H()) {
                            bmiCategory = 0;
                        } else if (bmiValue >= categoryWeight.getLevel1L() && bmiValue <= categoryWeight.getLevel1H()) {
                            bmiCategory = 1;
                        } else if (bmiValue >= categoryWeight.getLevel2L() && bmiValue <= categoryWeight.getLevel2H()) {
                            bmiCategory = 2;
                        } else if (bmiValue >= categoryWeight.getLevel3L()) {
                            bmiCategory = 3;
                        } else {
                            bmiCategory = 1;
                        }
                        tranx.setCategoryIdWeight(bmiCategory);
                    }

                    tranxList.add(tranx);
                } else {
                    // stop validate
                    str = TextJoiner.join(err, "\n");
                    // The first row that fails ends the loop, so later rows are not parsed and
                    // only that row's error is shown.
                    break;
                }
            }

            // After a parse error the dialog is shown and tranxList is cleared, so the validation
            // loop below does nothing and no row is inserted.
            if (!TextUtils.isEmpty(str)) {
                ErrorDialog errorDialog = new ErrorDialog(this);
                errorDialog.titleView.setText(R.string.titleImportError);
                errorDialog.messageView.setText(str);
                errorDialog.listener = new ImportErrorListener(this);
                errorDialog.show();
                tranxList.clear();
            }

            // Every parsed row is checked here. Unlike the parse loop, errors are collected for
            // all rows instead of stopping at the first. tranxList reaches this loop only when
            // every row parsed, so index i still matches the file row.
            ArrayList<Tranx> validRows = new ArrayList<>();
            String err = "";
            for (int i = 0; i < tranxList.size(); i++) {
                Tranx tranx = tranxList.get(i);
                String validationError;
                // A row is rejected for an empty date or time, or for sys, dia or pulse equal to
                // zero. A cell that parses to 0 passes the parse loop but fails here.
                if (TextUtils.isEmpty(tranx.getTranxDate())) {
                    validationError = String.format(getString(R.string.errorImportValidate),
                            (i + 1), tranx.getTranxDate(),
                            headerRow[columnMap.date]);
                } else if (TextUtils.isEmpty(tranx.getTranxTime())) {
                    validationError = String.format(getString(R.string.errorImportValidate),
                            (i + 1), tranx.getTranxTime(),
                            headerRow[columnMap.time]);
                } else if (tranx.getSys() == 0) {
                    validationError = String.format(getString(R.string.errorImportValidate),
                            (i + 1), tranx.getSys() + "",
                            headerRow[columnMap.sys]);
                } else if (tranx.getDia() == 0) {
                    validationError = String.format(getString(R.string.errorImportValidate),
                            (i + 1), tranx.getDia() + "",
                            headerRow[columnMap.dia]);
                } else if (tranx.getPulse() == 0) {
                    validationError = String.format(getString(R.string.errorImportValidate),
                            (i + 1), tranx.getPulse() + "",
                            headerRow[columnMap.pulse]);
                } else {
                    // A DuplicateCheckTask for this profile, date and time is passed to the
                    // repository's executor, and repository.duplicate is read right after execute
                    // returns.
                    TranxRepository repository = tranxRepository;
                    int profileId = profile.getId();
                    String tranxDate = tranx.getTranxDate();
                    String tranxTime = tranx.getTranxTime();
                    ((TaskExecutor) repository.executor).execute(
                            new DuplicateCheckTask(repository, profileId, tranxDate, tranxTime));
                    boolean duplicate = repository.duplicate;
                    if (duplicate) {
                        validationError = String.format(getString(R.string.errorImportDuplicate), (i + 1));
                    } else {
                        validationError = "";
                    }
                }

                if (TextUtils.isEmpty(validationError)) {
                    validRows.add(tranx);
                } else {
                    // Each message is added to err with StringUtil.concat, using a newline as the
                    // separator.
                    err = StringUtil.concat(err, validationError, "\n");
                }
            }

            // Any validation or duplicate error shows the dialog and clears validRows, so a single
            // bad row blocks the whole import.
            if (!TextUtils.isEmpty(err)) {
                ErrorDialog errorDialog = new ErrorDialog(this);
                errorDialog.titleView.setText(R.string.titleImportError);
                errorDialog.messageView.setText(err);
                errorDialog.listener = new ImportErrorDismissListener(this);
                errorDialog.show();
                validRows.clear();
            }

            // Rows are inserted one by one through tranxDao in file order. The summary message
            // reports the inserted count against the total number of rows, and the OK button's
            // listener receives the inserted list and the dialog.
            if (!validRows.isEmpty()) {
                TranxRepository repository = tranxRepository;
                for (Tranx tranx : validRows) {
                    repository.tranxDao.insert(tranx);
                }
                String msg = String.format(getString(R.string.msgImportResult), validRows.size(), rows.size());
                if (validRows.size() != rows.size()) {
                    msg = StringBuilderHelper.start(msg, "\n\n")
                            .append(getString(R.string.msgImportResultSkip))
                            .toString();
                }
                MessageDialog dialog = new MessageDialog(this);
                dialog.messageView.setText(msg);
                dialog.okButton.setOnClickListener(new ImportResultClickListener(this, validRows, dialog));
                dialog.show();
            }
        } else if (v == cancelButton) {
            // Cancel returns RESULT_OK with an empty intent and closes the screen.
            Intent result = new Intent();
            setResult(Activity.RESULT_OK, result);
            finish();
        } else if (v == pathLayout) {
            String path = folderSettings.getExportPath();
            ShareHelper.open(this, path);
        }
    }

    /**
     * Column index in the CSV file for each field, -1 while not mapped.
     */
    public class ColumnMap {
        public int date = -1;
        public int time = -1;
        public int sys = -1;
        public int dia = -1;
        public int pulse = -1;
        public int weight = -1;
        public int temperature = -1;
        public int oxygen = -1;
        public int glucose = -1;
        public int height = -1;
        public int site = -1;
        public int position = -1;
        public int tag = -1;
        public int note = -1;

        /**
         * Returns true while any of the fourteen fields is still -1. readFile uses it to decide
         * whether the StringMatcher pass and the substring pass run.
         */
        public boolean hasUnmappedColumn() {
            return date == -1 || time == -1 ||
                    sys == -1 || dia == -1 || pulse == -1
                    || weight == -1 || temperature == -1 || oxygen == -1
                    || glucose == -1 || height == -1 || site == -1
                    || position == -1 || tag == -1
                    || note == -1;
        }
    }
}
