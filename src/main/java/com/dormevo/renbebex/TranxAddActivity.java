/*
 * Form screen for entering or editing one reading: systolic, diastolic, pulse, weight, note, site,
 * position, date and time. onCreate reads tranx_id, action_type and chooseDate from the intent.
 * Action type 2 edits the record loaded by id, and any other value adds a record. The one record
 * field is shared by all handlers: list and picker dialogs write into it directly, readInputs
 * copies the text fields into it at save time, and save, update, delete and cancel all finish by
 * returning the record's date to the caller.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.renbebex.model.TranxRecord;
import com.dormevo.finance.library.util.DatePickerHelper;
import com.dormevo.finance.library.util.DateUtil;
import com.dormevo.finance.library.util.NumberUtil;
import com.dormevo.finance.library.util.TimePickerHelper;
import com.dormevo.finance.library.view.CustomDialog;
import com.dormevo.finance.library.view.ListDialog;
import com.dormevo.finance.library.view.MessageDialog;
import com.dormevo.lite.renbebex.R;

/**
 * Adds a new record or updates an existing one.
 *
 */
public class TranxAddActivity extends BloodPressureActivity implements View.OnClickListener {

    /**
     * The record being shown and edited. It must be set before bindViews and showRecord run,
     * because every handler reads or writes it.
     */
    private TranxRecord record;
    /**
     * Value 2 means update. Value 0 means add and confirm with a dialog, and any other value adds
     * and finishes at once. The default 0 applies when no bundle or key is given.
     */
    private int actionType;
    /**
     * The date passed by the caller, or today. New records take this date.
     */
    private String chooseDate;

    private LinearLayout dateButton;
    private LinearLayout timeButton;
    private Button saveButton;
    private Button deleteButton;
    private Button cancelButton;

    private EditText sysInput;
    private EditText diaInput;
    private EditText pulseInput;
    private EditText weightInput;
    private EditText noteInput;

    private LinearLayout deleteLayout;
    private TextView siteView;
    private TextView positionView;
    private TextView dateView;
    private TextView timeView;

    private String[] siteNames;
    private String[] positionNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tranx_add);
        setTitle(R.string.titleTranxUpdate);

        // load from previous activity by intent bundle extras.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // get tranxId from previous activity
            Long tranxId = bundle.getLong("tranx_id");
            // get actionType from previous activity
            actionType = bundle.getInt("action_type");

            // A missing "tranx_id" reads as 0, so no record is loaded, and a missing "action_type"
            // reads as 0, which is add mode.
            chooseDate = bundle.getString("chooseDate");

            if (tranxId != 0) {
                record = tranxDao.getTranx(tranxId);
            }
        }
        // if user not select any date, use current date as default
        if (chooseDate == null) {
            // Reached in add mode when autoFill is off and no record was loaded by id. With
            // autoFill on, the record built from preferences replaces even a record loaded by id.
            // In update mode the loaded record is used as it is.
            chooseDate = DateUtil.getCurrentDate();
        }

        // if action is add new
        if (actionType != 2) {
            // set title
            setTitle(R.string.titleTranxAdd);
            // if autofill attribute is true
            if (autoFill) {
                // restore from preference
                record = loadRecordFromPreferences();
            } // otherwise create a new record if none was loaded
            else if (record == null) {
                record = new TranxRecord();
                //set tranx date
                record.setTranxDate(chooseDate);
                //set tranx time
                record.setTranxTime(DateUtil.getCurrentTime());
            }
        }

        siteNames = resources.getStringArray(R.array.sitesList);
        positionNames = resources.getStringArray(R.array.positionList);

        // bindViews must come before showRecord, because showRecord writes into the bound views.
        // bindViews also reads actionType to decide whether to show the delete row.
        bindViews();
        showRecord();

    }

    @Override
    public void onClick(View v) {
        if (v == siteView) {
            ListDialog dlg = new ListDialog(this, siteNames);
            dlg.setTitle(R.string.dlgTitleSite);
            dlg.setOnResultListener(new CustomDialog.OnResultListener() {
                @Override
                public void onResult(Object obj) {
                    // The list dialog returns the chosen index as an Integer. It is stored as the
                    // site code and shown through the label resolver.
                    int intVal = ((Integer) obj).intValue();
                    siteView.setText(labels.getSiteName(intVal));
                    record.setSite(intVal);
                }
            });
            dlg.show();
        } else if (v == positionView) {
            ListDialog dlg = new ListDialog(this, positionNames);
            dlg.setTitle(R.string.dlgTitlePosition);
            dlg.setOnResultListener(new CustomDialog.OnResultListener() {
                @Override
                public void onResult(Object obj) {
                    int intVal = ((Integer) obj).intValue();
                    positionView.setText(labels.getPositionName(intVal));
                    record.setPosition(intVal);
                }
            });
            dlg.show();
        } else if (v == dateButton) {
            DatePickerHelper.show(this, record.getTranxDate(), new DatePickerHelper.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    // The picker's date string is stored raw on the record and shown formatted
                    // with dateFormat.
                    dateView.setText(DateUtil.formatDate(date, dateFormat));
                    record.setTranxDate(date);
                }
            });
        } else if (v == timeButton) {
            // The time picker uses a 24-hour or 12-hour clock as set in settings.
            TimePickerHelper.show(this, record.getTranxTime(), settings.isTime24Hour(), new TimePickerHelper.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    timeView.setText(DateUtil.formatTime(time, timeFormat));
                    record.setTranxTime(time);
                }
            });
        } else if (v == saveButton) {
            // The save button updates in edit mode and inserts in every other mode.
            if (2 == actionType) {
                updateRecord();
            } else {
                saveRecord();
            }
        } else if (v == deleteButton) {
            deleteRecord(record);
        } else if (v == cancelButton) {
            finishWithResult();
        }
    }

    /**
     * Inserts only after validation passes, then saves the values for autofill. Mode 0 waits for
     * the user to press OK on a success message before finishing, and other add modes finish at
     * once.
     */
    private void saveRecord() {
        if (validateInputs()) {
            tranxDao.addTranx(record);
            //store record to preference for autofill
            storePreferences(record);

            if (actionType == 0) {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setMessage(R.string.msgSaveTranxSuccess);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The activity is finished before the dialog is dismissed, and both happen
                        // on OK.
                        finishWithResult();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                finishWithResult();
            }
        }
    }

    private void deleteRecord(TranxRecord record) {
        // Deletes by matching the rowid to the record's id. No validation is done, and the screen
        // closes right after.
        String selection = " and rowid='" + record.getId() + "'";
        // delete the record from tranx table
        tranxDao.deleteTranx(selection);
        finishWithResult();
    }

    private void updateRecord() {
        if (validateInputs()) {
            tranxDao.updateTranx(record);

            //store record to preference for autofill
            storePreferences(record);
            finishWithResult();
        }
    }

    /**
     * Returns RESULT_OK with the record's date on every exit, including cancel, so the caller can
     * show that date.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("chooseDate", record.getTranxDate());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void readInputs() {
        record.setSys(NumberUtil.toInt(sysInput.getText().toString()));
        record.setDia(NumberUtil.toInt(diaInput.getText().toString()));
        record.setPulse(NumberUtil.toInt(pulseInput.getText().toString()));
        record.setWeight(NumberUtil.toDouble(weightInput.getText().toString()));
        record.setNote(noteInput.getText().toString());
    }

    /**
     * Reads the text fields into the record first, then checks systolic, diastolic and pulse in
     * that order. Only the first field that reads as 0 gets an error and focus. Weight and note
     * are never checked.
     */
    private boolean validateInputs() {
        readInputs();
        boolean result = true;
        if (0 == record.getSys()) {
            sysInput.setError(getString(R.string.errorInputSys));
            sysInput.requestFocus();
            result = false;
        } else if (0 == record.getDia()) {
            diaInput.setError(getString(R.string.errorInputDia));
            diaInput.requestFocus();
            result = false;
        } else if (0 == record.getPulse()) {
            pulseInput.setError(getString(R.string.errorInputPulse));
            pulseInput.requestFocus();
            result = false;
        }
        return result;
    }

    private void showRecord() {
        sysInput.setText(NumberUtil.format(record.getSys()));
        diaInput.setText(NumberUtil.format(record.getDia()));
        pulseInput.setText(NumberUtil.format(record.getPulse()));
        weightInput.setText(NumberUtil.format(record.getWeight()));

        siteView.setText(labels.getSiteName(record.getSite()));
        positionView.setText(labels.getPositionName(record.getPosition()));
        noteInput.setText(record.getNote());
        dateView.setText(DateUtil.formatDate(record.getTranxDate(), dateFormat));
        timeView.setText(DateUtil.formatTime(record.getTranxTime(), timeFormat));
    }

    /**
     * bind views.
     */
    private void bindViews() {
        sysInput = (EditText) findViewById(R.id.valSys);
        noteInput = (EditText) findViewById(R.id.valNote);
        pulseInput = (EditText) findViewById(R.id.valPulse);
        weightInput = (EditText) findViewById(R.id.valWeight);
        diaInput = (EditText) findViewById(R.id.valDia);

        siteView = (TextView) findViewById(R.id.valSite);
        siteView.setOnClickListener(this);

        positionView = (TextView) findViewById(R.id.valPosition);
        positionView.setOnClickListener(this);

        dateView = (TextView) findViewById(R.id.valDate);
        timeView = (TextView) findViewById(R.id.valTime);

        dateButton = (LinearLayout) findViewById(R.id.btnDate);
        dateButton.setOnClickListener(this);

        timeButton = (LinearLayout) findViewById(R.id.btnTime);
        timeButton.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        deleteLayout = (LinearLayout) findViewById(R.id.layoutDelete);

        // The delete row is made visible only in update mode. Otherwise it keeps the visibility
        // set in the layout.
        if (2 == actionType) {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // mark the mandatory fields
        TextView mandatoryMarkDia = (TextView) findViewById(R.id.tvDiastolic);
        // The asterisk marks the three fields that validateInputs requires.
        mandatoryMarkDia.setText("*" + getString(R.string.lbDiastolic));
        TextView mandatoryMarkSys = (TextView) findViewById(R.id.tvSys);
        mandatoryMarkSys.setText("*" + getString(R.string.lbSystolic));
        TextView mandatoryMarkPulse = (TextView) findViewById(R.id.tvPulse);
        mandatoryMarkPulse.setText("*" + getString(R.string.lbPulse));
    }

    /**
     * Saves the last entered values for autofill, but not the date or time. Weight is stored as a
     * string built by concatenation, and loadRecordFromPreferences parses it back with
     * Double.parseDouble. commit writes the changes synchronously.
     */
    private void storePreferences(TranxRecord tr) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TranxRecord.PREF_SYS, tr.getSys());
        editor.putInt(TranxRecord.PREF_DIA, tr.getDia());
        editor.putInt(TranxRecord.PREF_PULSE, tr.getPulse());

        editor.putString(TranxRecord.PREF_WEIGHT, tr.getWeight() + "");
        editor.putInt(TranxRecord.PREF_SITE, tr.getSite());
        editor.putInt(TranxRecord.PREF_POSITION, tr.getPosition());
        editor.putString(TranxRecord.PREF_NOTE, tr.getNote());
        editor.commit();
    }

    private TranxRecord loadRecordFromPreferences() {
        TranxRecord tr = new TranxRecord();
        tr.setSys(sharedPreferences.getInt(TranxRecord.PREF_SYS, 0));
        tr.setDia(sharedPreferences.getInt(TranxRecord.PREF_DIA, 0));
        tr.setPulse(sharedPreferences.getInt(TranxRecord.PREF_PULSE, 0));

        // When no weight has been stored yet, the default "0" parses to 0.0.
        tr.setWeight(Double.parseDouble(sharedPreferences.getString(TranxRecord.PREF_WEIGHT, "0")));
        tr.setSite(sharedPreferences.getInt(TranxRecord.PREF_SITE, 0));
        tr.setPosition(sharedPreferences.getInt(TranxRecord.PREF_POSITION, 0));
        tr.setNote(sharedPreferences.getString(TranxRecord.PREF_NOTE, ""));

        // onCreate has already filled chooseDate before calling this, so the branch does not run
        // on that path. The autofilled record gets that date and the current time.
        if (chooseDate == null) {
            chooseDate = DateUtil.getCurrentDate();
        }
        tr.setTranxDate(chooseDate);
        tr.setTranxTime(DateUtil.getCurrentTime());
        return tr;
    }
}
