/*
 * Edits a copy of one time slot passed in the intent and compares it with the untouched original
 * to decide whether leaving needs a confirmation. readInputs is the single step that moves view
 * state into the copy; both back and save call it first, so each decision sees what is on screen.
 * Save checks the name, derives four preference keys from the slot id and writes them in one
 * editor before closing.
 */
package com.dormevo.renbebex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.preference.PreferenceManager;

import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TimePickerUtil;
import com.google.android.material.switchmaterial.SwitchMaterial;

import activity.ToolbarActivity;
import app.ui.dialog.ExitEditDialog;

/**
 * Edits one measurement time slot (extra "bean", a MeasurementSlotConfig): enabled, name, start
 * and end time. Saving writes the prefTimeSlotConfig{Enable,Name,Low,High}{slot} preferences that
 * MeasurementSlotManager reads, and returns RESULT_OK.
 */
public class MeasurementSlotAddActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Indexed by slot id, so ids must be 0 to 3. An id of 2 gives keys such as
     * prefTimeSlotConfigLowNight, and any other id throws ArrayIndexOutOfBoundsException on save.
     */
    public static final String[] SLOT_KEYS = {"Morning", "Afternoon", "Night", "Midnight"};

    /**
     * The working copy that readInputs overwrites; original stays as received so the two can be
     * compared.
     */
    public MeasurementSlotConfig slot;
    public MeasurementSlotConfig original;
    public SwitchMaterial enableSwitch;
    public EditText nameEdit;
    public TextView startTimeView;
    public TextView endTimeView;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_measurement_slot_add, true);
        setTitle(R.string.titleMeasurementSlot);
        EdgeToEdgeUtil.applyInsetsPadding(findViewById(R.id.layout_root));
        // The bean extra is required: without it, the clone call on the next line throws a
        // NullPointerException.
        original = getIntent().getParcelableExtra("bean");
        // Editing a clone leaves original unchanged, which the back check depends on to detect
        // edits.
        slot = original.clone();

        enableSwitch = findViewById(R.id.swEnable);
        nameEdit = findViewById(R.id.etName);
        startTimeView = findViewById(R.id.tvStartTime);
        endTimeView = findViewById(R.id.tvEndTime);
        saveButton = findViewById(R.id.btnSave);
        enableSwitch.setChecked(slot.isEnabled());
        nameEdit.setText(slot.getName());
        startTimeView.setText(slot.getStartTime());
        endTimeView.setText(slot.getEndTime());
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Inputs are read first because the views, not slot, hold the latest edits. An
                // unchanged slot finishes at once; otherwise ExitEditDialog gets finish as the
                // action to run if the user confirms.
                readInputs();
                if (slot.equals(original)) {
                    finish();
                } else {
                    ExitEditDialog.show(MeasurementSlotAddActivity.this, MeasurementSlotAddActivity.this::finish);
                }
            }
        });
    }

    public void readInputs() {
        slot.setEnabled(enableSwitch.isChecked());
        // The name is trimmed, so a name of only spaces becomes empty and fails the check on save.
        slot.setName(nameEdit.getText().toString().trim());
        slot.setStartTime(startTimeView.getText().toString());
        slot.setEndTime(endTimeView.getText().toString());
    }

    @Override
    public void onClick(View v) {
        if (v == startTimeView || v == endTimeView) {
            TextView target = (TextView) v;
            // The picker starts from the view's current text and writes its choice back into that
            // same view; nothing is stored until Save.
            TimePickerUtil.showTimePicker(this, target.getText().toString(), target::setText);
        } else if (v == saveButton) {
            readInputs();
            // An empty name shows an error on the field and keeps the screen open without writing
            // anything.
            if (TextUtils.isEmpty(slot.getName())) {
                nameEdit.setError(getString(R.string.errorEmpty));
                return;
            }
            String key = SLOT_KEYS[slot.getId()];
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("prefTimeSlotConfigEnable" + key, slot.isEnabled());
            editor.putString("prefTimeSlotConfigName" + key, slot.getName());
            editor.putString("prefTimeSlotConfigLow" + key, slot.getStartTime());
            editor.putString("prefTimeSlotConfigHigh" + key, slot.getEndTime());
            // apply writes in the background. The four keys share one slot suffix and one editor,
            // so they are committed together.
            editor.apply();
            setResult(RESULT_OK);
            finish();
        }
    }
}
