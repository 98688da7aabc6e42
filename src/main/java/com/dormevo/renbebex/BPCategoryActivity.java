/*
 * Lets the user pick a blood pressure category scheme, edit its systolic and diastolic thresholds
 * and save them to shared preferences. onCreate binds the views, fills the spinner, attaches a
 * text watcher to each threshold field, loads the stored category from BPPreferences and shows it
 * through populateFields. All editing state lives in currentCategory. Changing the spinner or
 * pressing reset replaces it with defaults for a type and redraws the form. Save copies the fields
 * into it, checks them, writes every key and closes the screen. Spinner position and category type
 * are used as the same number, so the categoryType array must follow the order of the BPCategory
 * constants.
 */
package com.dormevo.renbebex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import common.util.text.number.parse.NumberParser;
import ext.app.finance.lib.dialog.MessageDialog;
import ext.app.tracker.DiaHypoWatcher;
import ext.app.tracker.DiaNormalWatcher;
import ext.app.tracker.DiaPreWatcher;
import ext.app.tracker.DiaStage1Watcher;
import ext.app.tracker.DiaStage2Watcher;
import ext.app.tracker.SysHypoWatcher;
import ext.app.tracker.SysNormalWatcher;
import ext.app.tracker.SysPreWatcher;
import ext.app.tracker.SysStage1Watcher;
import ext.app.tracker.SysStage2Watcher;
import ext.app.tracker.prefs.BPPreferences;
import ext.tools.support.text.TextHelper;

import com.dormevo.renbebex.bean.BPCategory;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.finance.library.BaseActivity;
import com.dormevo.lite.renbebex.R;

/**
 * Acts as click listener for both buttons and item listener for the spinner, so onClick tells the
 * buttons apart by comparing the view with the stored button references.
 */
public class BPCategoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Supplies the stored and default categories, and exposes the preferences object that save and
     * reset edit directly.
     */
    public BPPreferences repository;

    /**
     * Threshold fields and labels are public, so any code handed this activity can reach them.
     */
    public EditText sysHypoEdit;
    public TextView sysHypoLabel;

    public EditText sysNormalEdit;
    public EditText sysPreEdit;
    public EditText sysStage1Edit;
    public EditText sysStage2Edit;

    public EditText diaHypoEdit;
    public TextView diaHypoLabel;

    public EditText diaNormalEdit;
    public EditText diaPreEdit;
    public EditText diaStage1Edit;
    public EditText diaStage2Edit;

    public Spinner categoryTypeSpinner;
    public LinearLayout sysStage2Layout;
    public LinearLayout diaStage2Layout;

    public Button saveButton;
    public Button resetButton;

    /**
     * The category being edited. Its type decides whether the stage 2 rows are shown, read,
     * checked and filled. It must be assigned before populateFields runs.
     */
    public BPCategory currentCategory;

    public TextView sysNormalLabel;
    public TextView sysPreLabel;
    public TextView sysStage1Label;
    public TextView sysStage2Label;
    public TextView sysStage3Label;
    public TextView diaNormalLabel;
    public TextView diaPreLabel;
    public TextView diaStage1Label;
    public TextView diaStage2Label;
    public TextView diaStage3Label;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp_category);
        setTitle(R.string.prefBPCategoryTitle);
        repository = new BPPreferences(this);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);

        categoryTypeSpinner = (Spinner) findViewById(R.id.spCategoryType);
        categoryTypeSpinner.setOnItemSelectedListener(this);

        sysHypoLabel = (TextView) findViewById(R.id.tvSysHypo);
        sysNormalLabel = (TextView) findViewById(R.id.tvSysNormal);
        sysPreLabel = (TextView) findViewById(R.id.tvSysPre);
        sysStage1Label = (TextView) findViewById(R.id.tvSysStage1);
        sysStage2Label = (TextView) findViewById(R.id.tvSysStage2);
        sysStage3Label = (TextView) findViewById(R.id.tvSysStage3);
        sysStage2Layout = (LinearLayout) findViewById(R.id.layoutSysStage2);
        diaStage2Layout = (LinearLayout) findViewById(R.id.layoutDiaStage2);

        diaHypoLabel = (TextView) findViewById(R.id.tvDiaHypo);
        diaNormalLabel = (TextView) findViewById(R.id.tvDiaNormal);
        diaPreLabel = (TextView) findViewById(R.id.tvDiaPre);
        diaStage1Label = (TextView) findViewById(R.id.tvDiaStage1);
        diaStage2Label = (TextView) findViewById(R.id.tvDiaStage2);
        diaStage3Label = (TextView) findViewById(R.id.tvDiaStage3);

        sysHypoEdit = (EditText) findViewById(R.id.sysHypo);
        sysNormalEdit = (EditText) findViewById(R.id.sysNormal);
        sysPreEdit = (EditText) findViewById(R.id.sysPre);
        sysStage1Edit = (EditText) findViewById(R.id.sysStage1);
        sysStage2Edit = (EditText) findViewById(R.id.sysStage2);

        diaHypoEdit = (EditText) findViewById(R.id.diaHypo);
        diaNormalEdit = (EditText) findViewById(R.id.diaNormal);
        diaPreEdit = (EditText) findViewById(R.id.diaPre);
        diaStage1Edit = (EditText) findViewById(R.id.diaStage1);
        diaStage2Edit = (EditText) findViewById(R.id.diaStage2);

        // The spinner needs its adapter before populateFields calls setSelection, or there would
        // be no item to select.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.categoryType, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        categoryTypeSpinner.setAdapter(adapter);

        // Watchers are attached before populateFields, so its setText calls fire them as the
        // stored values are shown.
        sysHypoEdit.addTextChangedListener(new SysHypoWatcher(this));
        sysNormalEdit.addTextChangedListener(new SysNormalWatcher(this));
        sysPreEdit.addTextChangedListener(new SysPreWatcher(this));
        sysStage1Edit.addTextChangedListener(new SysStage1Watcher(this));
        sysStage2Edit.addTextChangedListener(new SysStage2Watcher(this));

        diaHypoEdit.addTextChangedListener(new DiaHypoWatcher(this));
        diaNormalEdit.addTextChangedListener(new DiaNormalWatcher(this));
        diaPreEdit.addTextChangedListener(new DiaPreWatcher(this));
        diaStage1Edit.addTextChangedListener(new DiaStage1Watcher(this));
        diaStage2Edit.addTextChangedListener(new DiaStage2Watcher(this));

        // Done last because populateFields touches every view bound above.
        currentCategory = repository.getCategory();
        populateFields();
    }

    /**
     * Copies currentCategory into the form. It is called at start, after reset and after a type
     * change, so it must overwrite every field that is visible. The setSelection call reports the
     * type already held, so onItemSelected finds the position equal and does nothing.
     */
    public final void populateFields() {
        categoryTypeSpinner.setSelection(currentCategory.getType());
        // For ESH_ESC the lowest row is labelled with the optimal string, and for the other types
        // with the hypotension string. Both use the " < " separator.
        if (currentCategory.getType() == BPCategory.ESH_ESC) {
            TextHelper.setLabel(this, R.string.optimal, new StringBuilder(), " < ", sysHypoLabel);
            TextHelper.setLabel(this, R.string.optimal, new StringBuilder(), " < ", diaHypoLabel);
        } else {
            TextHelper.setLabel(this, R.string.hypotension, new StringBuilder(), " < ", sysHypoLabel);
            TextHelper.setLabel(this, R.string.hypotension, new StringBuilder(), " < ", diaHypoLabel);
        }

        // Concatenating with "" turns the int into text, for example 90 becomes "90" and an unset
        // 0 shows as "0".
        sysHypoEdit.setText(currentCategory.getSysHypoH() + "");
        sysNormalEdit.setText(currentCategory.getSysNormalH() + "");
        sysPreEdit.setText(currentCategory.getSysPreH() + "");
        sysStage1Edit.setText(currentCategory.getSysStage1H() + "");

        diaHypoEdit.setText(currentCategory.getDiaHypoH() + "");
        diaNormalEdit.setText(currentCategory.getDiaNormalH() + "");
        diaPreEdit.setText(currentCategory.getDiaPreH() + "");
        diaStage1Edit.setText(currentCategory.getDiaStage1H() + "");
        // JNC7 has no stage 2 threshold
        if (currentCategory.getType() == BPCategory.JNC7) {
            // Hidden rows keep whatever text they had before. onClick neither reads nor checks
            // them for JNC7.
            sysStage2Layout.setVisibility(View.GONE);
            diaStage2Layout.setVisibility(View.GONE);
        } else {
            sysStage2Layout.setVisibility(View.VISIBLE);
            diaStage2Layout.setVisibility(View.VISIBLE);
            sysStage2Edit.setText(currentCategory.getSysStage2H() + "");
            diaStage2Edit.setText(currentCategory.getDiaStage2H() + "");
        }
    }

    /**
     * Save reads, validates and persists the form, then closes the screen. Reset clears the stored
     * keys and redisplays the defaults.
     */
    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            // Every field is copied into currentCategory before any check. A failed check
            // therefore leaves the edited values in the object, but nothing is written to
            // preferences.
            currentCategory.setSysHypoH(NumberParser.toInt(sysHypoEdit.getText().toString()));
            currentCategory.setSysNormalH(NumberParser.toInt(sysNormalEdit.getText().toString()));
            currentCategory.setSysPreH(NumberParser.toInt(sysPreEdit.getText().toString()));
            currentCategory.setSysStage1H(NumberParser.toInt(sysStage1Edit.getText().toString()));

            currentCategory.setDiaHypoH(NumberParser.toInt(diaHypoEdit.getText().toString()));
            currentCategory.setDiaNormalH(NumberParser.toInt(diaNormalEdit.getText().toString()));
            currentCategory.setDiaPreH(NumberParser.toInt(diaPreEdit.getText().toString()));
            currentCategory.setDiaStage1H(NumberParser.toInt(diaStage1Edit.getText().toString()));
            // For JNC7 the stage 2 values keep whatever currentCategory already held.
            if (currentCategory.getType() != BPCategory.JNC7) {
                currentCategory.setSysStage2H(NumberParser.toInt(sysStage2Edit.getText().toString()));
                currentCategory.setDiaStage2H(NumberParser.toInt(diaStage2Edit.getText().toString()));
            }

            // A value of 0 counts as empty. Because of the else-if chain, only the first empty
            // field gets an error and focus per press. For example, with sysNormal at 0 the error
            // goes to sysNormalEdit and no diastolic field is examined.
            boolean done = true;
            if (currentCategory.getSysHypoH() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, sysHypoEdit);
                sysHypoEdit.requestFocus();
                done = false;
            } else if (currentCategory.getSysNormalH() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, sysNormalEdit);
                sysNormalEdit.requestFocus();
                done = false;
            } else if (currentCategory.getSysPreH() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, sysPreEdit);
                sysPreEdit.requestFocus();
                done = false;
            } else if (currentCategory.getSysStage1H() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, sysStage1Edit);
                sysStage1Edit.requestFocus();
                done = false;
            } else if (currentCategory.getType() != BPCategory.JNC7
                    && currentCategory.getSysStage2H() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, sysStage2Edit);
                sysStage2Edit.requestFocus();
                done = false;
            } else if (currentCategory.getDiaHypoH() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, diaHypoEdit);
                diaHypoEdit.requestFocus();
                done = false;
            } else if (currentCategory.getDiaNormalH() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, diaNormalEdit);
                diaNormalEdit.requestFocus();
                done = false;
            } else if (currentCategory.getDiaPreH() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, diaPreEdit);
                diaPreEdit.requestFocus();
                done = false;
            } else if (currentCategory.getDiaStage1H() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, diaStage1Edit);
                diaStage1Edit.requestFocus();
                done = false;
            } else if (currentCategory.getType() != BPCategory.JNC7
                    && currentCategory.getDiaStage2H() == 0) {
                TextHelper.setError(this, R.string.errorEmpty, diaStage2Edit);
                diaStage2Edit.requestFocus();
                done = false;
            } else {
                // thresholds must not decrease from hypotension up to the highest stage
                boolean okay;
                // Example for JNC7: systolic 90, 120, 140, 160 passes. Lowering pre to 110, below
                // normal's 120, fails. Equal neighbours pass because the comparison is >=.
                if (currentCategory.getType() == BPCategory.JNC7) {
                    okay = currentCategory.getSysStage1H() >= currentCategory.getSysPreH()
                            && currentCategory.getSysPreH() >= currentCategory.getSysNormalH()
                            && currentCategory.getSysNormalH() >= currentCategory.getSysHypoH();
                } else {
                    okay = currentCategory.getSysStage2H() >= currentCategory.getSysStage1H()
                            && currentCategory.getSysStage1H() >= currentCategory.getSysPreH()
                            && currentCategory.getSysPreH() >= currentCategory.getSysNormalH()
                            && currentCategory.getSysNormalH() >= currentCategory.getSysHypoH();
                }
                // A systolic failure shows the dialog and skips the diastolic check, so at most
                // one dialog appears per press.
                if (!okay) {
                    done = false;
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.messageView.setText(R.string.errorSetupCategory);
                    dialog.show();
                } else {
                    // Same ordering check for the diastolic thresholds, reached only when the
                    // systolic ones passed.
                    if (currentCategory.getType() == BPCategory.JNC7) {
                        okay = currentCategory.getDiaStage1H() >= currentCategory.getDiaPreH()
                                && currentCategory.getDiaPreH() >= currentCategory.getDiaNormalH()
                                && currentCategory.getDiaNormalH() >= currentCategory.getDiaHypoH();
                    } else {
                        okay = currentCategory.getDiaStage2H() >= currentCategory.getDiaStage1H()
                                && currentCategory.getDiaStage1H() >= currentCategory.getDiaPreH()
                                && currentCategory.getDiaPreH() >= currentCategory.getDiaNormalH()
                                && currentCategory.getDiaNormalH() >= currentCategory.getDiaHypoH();
                    }

                    if (!okay) {
                        done = false;
                        MessageDialog dialog = new MessageDialog(this);
                        dialog.messageView.setText(R.string.errorSetupCategory);
                        dialog.show();
                    }
                }
            }
            // done stays true only when every empty check and both ordering checks passed.
            if (done) {
                // Stage 2 keys are written for JNC7 too, holding the values currentCategory
                // already had.
                SharedPreferences.Editor editor = repository.preferences.edit();
                editor.putInt("prefBPCategoryType", currentCategory.getType());
                editor.putInt("prefBPCategorySysHypoHigh", currentCategory.getSysHypoH());
                editor.putInt("prefBPCategorySysNormalHigh", currentCategory.getSysNormalH());
                editor.putInt("prefBPCategorySysPreHigh", currentCategory.getSysPreH());
                editor.putInt("prefBPCategorySysStage1High", currentCategory.getSysStage1H());
                editor.putInt("prefBPCategorySysStage2High", currentCategory.getSysStage2H());
                editor.putInt("prefBPCategoryDiaHypoHigh", currentCategory.getDiaHypoH());
                editor.putInt("prefBPCategoryDiaNormalHigh", currentCategory.getDiaNormalH());
                editor.putInt("prefBPCategoryDiaPreHigh", currentCategory.getDiaPreH());
                editor.putInt("prefBPCategoryDiaStage1High", currentCategory.getDiaStage1H());
                editor.putInt("prefBPCategoryDiaStage2High", currentCategory.getDiaStage2H());
                // The Filter.prefCategoryId key is dropped in the same commit as the new
                // thresholds.
                editor.remove(Filter.prefCategoryId);
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                editor.commit();
                finish();
            }
        } else if (view == resetButton) {
            // Removes every stored key, including the type. The defaults are then loaded for the
            // type currently shown rather than a stored one, and the screen stays open.
            SharedPreferences.Editor editor = repository.preferences.edit();
            editor.remove("prefBPCategoryType");
            editor.remove("prefBPCategorySysHypoHigh");
            editor.remove("prefBPCategorySysNormalHigh");
            editor.remove("prefBPCategorySysPreHigh");
            editor.remove("prefBPCategorySysStage1High");
            editor.remove("prefBPCategorySysStage2High");
            editor.remove("prefBPCategoryDiaHypoHigh");
            editor.remove("prefBPCategoryDiaNormalHigh");
            editor.remove("prefBPCategoryDiaPreHigh");
            editor.remove("prefBPCategoryDiaStage1High");
            editor.remove("prefBPCategoryDiaStage2High");
            editor.commit();
            currentCategory = repository.getDefaultCategory(currentCategory.getType());
            populateFields();
        }
    }

    /**
     * The position is used directly as the category type. Switching to a different type throws
     * away typed values and loads that type's defaults. Reporting the current type again is
     * ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != currentCategory.getType()) {
            currentCategory = repository.getDefaultCategory(position);
            populateFields();
        }
    }

    /**
     * Nothing to do: the form keeps showing currentCategory.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
