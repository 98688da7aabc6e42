/*
 * Shows and edits the blood pressure category thresholds, meaning the upper bound of each systolic
 * and diastolic band, together with the colour used for each band. onCreate binds the views, loads
 * the stored category and colours from BPPreferences into currentCategory and the colour fields,
 * and updateViews copies that model into the form. Choosing another spinner entry or pressing
 * reset replaces currentCategory with built-in defaults through applyDefaults, and the colour
 * picker only changes the in-memory colour fields. Save reads the form back into currentCategory,
 * checks it, writes the colours, and writes the thresholds only when they differ from the stored
 * ones, then offers to recategorize the saved records before finishing.
 */
package com.dormevo.renbebex;

import android.content.DialogInterface;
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
import android.widget.Toast;

import com.dormevo.renbebex.bean.CategoryBP;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.finance.library.BaseActivity;
import com.dormevo.lite.renbebex.R;
import com.google.android.play.core.assetpacks.t0_2;

import db.DbAdapter;

import dialog.BaseDialog;
import dialog.ConfirmDialog;
import dialog.MessageDialog;

import picker.ColorPickerDialog;

import service.RecategoryTask;
import service.RecordService;

import setting.BPPreferences;

import support.DiaHypoWatcher;
import support.DiaNormalWatcher;
import support.DiaPreWatcher;
import support.DiaStage1Watcher;
import support.DiaStage2Watcher;
import support.PreferenceUtil;
import support.SysHypoWatcher;
import support.SysNormalWatcher;
import support.SysPreWatcher;
import support.SysStage1Watcher;
import support.SysStage2Watcher;

/**
 * The activity for setup BP category.
 * 
 */
public class CategoryBPActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Source of the stored category and colours on start, and owner of the prefs that save writes
     * to directly.
     */
    public BPPreferences settings;
    /**
     * Passed to RecategoryTask when the user agrees to recategorize. Its dbAdapter field is cast
     * to DbAdapter to run that task.
     */
    public RecordService recategorizer;

    public Button saveButton, resetButton, colorButton;
    public Spinner categoryTypeSpinner;

    public EditText sysHypoEdit, sysNormalEdit, sysPreEdit, sysStage1Edit,
            sysStage2Edit;
    public EditText diaHypoEdit, diaNormalEdit, diaPreEdit, diaStage1Edit,
            diaStage2Edit;
    public TextView sysHypoText, sysNormalText, sysPreText, sysStage1Text,
            sysStage2Text, sysStage3Text;
    public TextView diaHypoText, diaNormalText, diaPreText, diaStage1Text,
            diaStage2Text, diaStage3Text;
    public LinearLayout sysStage2Layout, diaStage2Layout;
    /**
     * Colours loaded from settings in onCreate and replaced by the colour picker. They are written
     * back to the preferences only when a save passes validation.
     */
    public int hypotensionColor, normalColor, preColor, stage1Color,
            stage2Color, stage3Color;
    /**
     * The category being edited. applyDefaults replaces it with a fresh object, and save
     * overwrites its thresholds from the edit fields before validating.
     */
    public CategoryBP currentCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_bp);
        setTitle(R.string.prefBPCategoryTitle);
        settings = new BPPreferences(this);
        recategorizer = new RecordService(this);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        resetButton = (Button) findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);

        colorButton = (Button) findViewById(R.id.btnColor);
        colorButton.setOnClickListener(this);

        categoryTypeSpinner = (Spinner) findViewById(R.id.spCategoryType);
        categoryTypeSpinner.setOnItemSelectedListener(this);

        sysHypoText = (TextView) findViewById(R.id.tvSysHypo);
        sysNormalText = (TextView) findViewById(R.id.tvSysNormal);
        sysPreText = (TextView) findViewById(R.id.tvSysPre);
        sysStage1Text = (TextView) findViewById(R.id.tvSysStage1);
        sysStage2Text = (TextView) findViewById(R.id.tvSysStage2);
        sysStage3Text = (TextView) findViewById(R.id.tvSysStage3);
        sysStage2Layout = (LinearLayout) findViewById(R.id.layoutSysStage2);

        diaStage2Layout = (LinearLayout) findViewById(R.id.layoutDiaStage2);
        diaHypoText = (TextView) findViewById(R.id.tvDiaHypo);
        diaNormalText = (TextView) findViewById(R.id.tvDiaNormal);
        diaPreText = (TextView) findViewById(R.id.tvDiaPre);
        diaStage1Text = (TextView) findViewById(R.id.tvDiaStage1);
        diaStage2Text = (TextView) findViewById(R.id.tvDiaStage2);
        diaStage3Text = (TextView) findViewById(R.id.tvDiaStage3);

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

        // The adapter must be installed before updateViews calls setSelection, because the spinner
        // position is used as the category type: entries 0, 1 and 2 match the types handled in
        // applyDefaults.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.categoryType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoryTypeSpinner.setAdapter(adapter);

        // The watchers are attached before updateViews fills the fields, so every setText in
        // updateViews, including the first one, also passes through them.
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

        // Colours and category are loaded before updateViews, which reads currentCategory. The
        // colour fields are not shown by updateViews itself.
        currentCategory = settings.getCategoryBP();

        hypotensionColor = settings.getHypotensionColor();
        normalColor = settings.getNormalColor();
        preColor = settings.getPreColor();
        stage1Color = settings.getStage1Color();
        stage2Color = settings.getStage2Color();
        stage3Color = settings.getStage3Color();
        
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // Save proceeds in three steps: copy every visible field into currentCategory, validate
        // with a single else-if chain, then persist. Because the chain stops at the first failing
        // check, each press marks at most one field or shows one dialog.
        if (v == saveButton) {
            //save input values.
            currentCategory.setSysHypoH(t0_2.K(sysHypoEdit.getText().toString()));
            currentCategory.setSysNormalH(t0_2.K(sysNormalEdit.getText().toString()));
            currentCategory.setSysPreH(t0_2.K(sysPreEdit.getText().toString()));
            currentCategory.setSysStage1H(t0_2.K(sysStage1Edit.getText().toString()));
            currentCategory.setDiaHypoH(t0_2.K(diaHypoEdit.getText().toString()));
            currentCategory.setDiaNormalH(t0_2.K(diaNormalEdit.getText().toString()));
            currentCategory.setDiaPreH(t0_2.K(diaPreEdit.getText().toString()));
            currentCategory.setDiaStage1H(t0_2.K(diaStage1Edit.getText().toString()));

            // type 2 has no stage 2 values
            if (currentCategory.getType() != 2) {
                currentCategory.setSysStage2H(t0_2.K(sysStage2Edit.getText().toString()));
                currentCategory.setDiaStage2H(t0_2.K(diaStage2Edit.getText().toString()));
            }

            boolean validData = true;
            // A zero threshold counts as an empty field. The checks run systolic first, then
            // diastolic, each from the lowest band to the highest, and focus moves to the first
            // offending field.
            if (currentCategory.getSysHypoH() == 0) {
                validData = false;
                sysHypoEdit.setError(resources.getString(R.string.errorEmpty));//set empty error
                sysHypoEdit.requestFocus();
            } else if (currentCategory.getSysNormalH() == 0) {
                validData = false;
                sysNormalEdit.setError(resources.getString(R.string.errorEmpty));
                sysNormalEdit.requestFocus();
            } else if (currentCategory.getSysPreH() == 0) {
                validData = false;
                sysPreEdit.setError(resources.getString(R.string.errorEmpty));
                sysPreEdit.requestFocus();
            } else if (currentCategory.getSysStage1H() == 0) {
                validData = false;
                sysStage1Edit.setError(resources.getString(R.string.errorEmpty));
                sysStage1Edit.requestFocus();
            } else if (currentCategory.getType() != 2
                    && currentCategory.getSysStage2H() == 0) {
                validData = false;
                sysStage2Edit.setError(resources.getString(R.string.errorEmpty));
                sysStage2Edit.requestFocus();
            } else if (currentCategory.getDiaHypoH() == 0) {
                validData = false;
                diaHypoEdit.setError(resources.getString(R.string.errorEmpty));
                diaHypoEdit.requestFocus();
            } else if (currentCategory.getDiaNormalH() == 0) {
                validData = false;
                diaNormalEdit.setError(resources.getString(R.string.errorEmpty));
                diaNormalEdit.requestFocus();
            } else if (currentCategory.getDiaPreH() == 0) {
                validData = false;
                diaPreEdit.setError(resources.getString(R.string.errorEmpty));
                diaPreEdit.requestFocus();
            } else if (currentCategory.getDiaStage1H() == 0) {
                validData = false;
                diaStage1Edit.setError(resources.getString(R.string.errorEmpty));
                diaStage1Edit.requestFocus();
            } else if (currentCategory.getType() != 2
                    && currentCategory.getDiaStage2H() == 0) {
                validData = false;
                diaStage2Edit.setError(resources.getString(R.string.errorEmpty));
                diaStage2Edit.requestFocus();
            } else if (!(currentCategory.getType() == 2
                    && currentCategory.getSysStage1H() >= currentCategory.getSysPreH()
                    && currentCategory.getSysPreH() >= currentCategory.getSysNormalH()
                    && currentCategory.getSysNormalH() >= currentCategory.getSysHypoH())
                    && !(currentCategory.getType() != 2
                    && currentCategory.getSysStage2H() >= currentCategory.getSysStage1H()
                    && currentCategory.getSysStage1H() >= currentCategory.getSysPreH()
                    && currentCategory.getSysPreH() >= currentCategory.getSysNormalH()
                    && currentCategory.getSysNormalH() >= currentCategory.getSysHypoH())) {
                validData = false;
                MessageDialog dialog = new MessageDialog(CategoryBPActivity.this);
                dialog.messageView.setText(R.string.errorSetupBPCategory);
                dialog.show();
            } else if (!(currentCategory.getType() == 2
                    && currentCategory.getDiaStage1H() >= currentCategory.getDiaPreH()
                    && currentCategory.getDiaPreH() >= currentCategory.getDiaNormalH()
                    && currentCategory.getDiaNormalH() >= currentCategory.getDiaHypoH())
                    && !(currentCategory.getType() != 2
                    && currentCategory.getDiaStage2H() >= currentCategory.getDiaStage1H()
                    && currentCategory.getDiaStage1H() >= currentCategory.getDiaPreH()
                    && currentCategory.getDiaPreH() >= currentCategory.getDiaNormalH()
                    && currentCategory.getDiaNormalH() >= currentCategory.getDiaHypoH())) {
                validData = false;
                MessageDialog dialog = new MessageDialog(CategoryBPActivity.this);
                dialog.messageView.setText(R.string.errorSetupBPCategory);
                dialog.show();
            }

            if (validData) {
                // save color
                PreferenceUtil.putInt(settings.prefs, "prefHypotensionColor", hypotensionColor);
                PreferenceUtil.putInt(settings.prefs, "prefNormalColor", normalColor);
                PreferenceUtil.putInt(settings.prefs, "prefPreColor", preColor);
                PreferenceUtil.putInt(settings.prefs, "prefStage1Color", stage1Color);
                PreferenceUtil.putInt(settings.prefs, "prefStage2Color", stage2Color);
                PreferenceUtil.putInt(settings.prefs, "prefStage3Color", stage3Color);

                // The stored category is read again so the edited values are compared against the
                // saved ones rather than against what was loaded in onCreate.
                CategoryBP ct = settings.getCategoryBP();
                if (!currentCategory.equals(ct)) {
                    // All thresholds and the type are written in a single editor and committed
                    // synchronously. Removing Filter.prefCategoryIds in the same commit clears the
                    // stored category selection whenever the thresholds change.
                    SharedPreferences.Editor editor = settings.prefs.edit();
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
                    editor.remove(Filter.prefCategoryIds);
                    editor.commit();
                    // The dialog cannot be dismissed by back or by touching outside it. Both the
                    // confirm path and the cancel path end by finishing the activity, and only
                    // confirm runs the recategorization.
                    ConfirmDialog recategoryDialog = new ConfirmDialog(CategoryBPActivity.this);
                    recategoryDialog.setCancelable(false);
                    recategoryDialog.messageView.setText(R.string.recategoryRecord);
                    recategoryDialog.confirmListener =
                            new BaseDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(Object object) {
                                    ((DbAdapter) recategorizer.dbAdapter).runTask(
                                            new RecategoryTask(recategorizer));
                                    Toast.makeText(CategoryBPActivity.this,
                                            R.string.msgSuccess, Toast.LENGTH_LONG).show();
                                    CategoryBPActivity.this.finish();
                                }
                            };
                    recategoryDialog.cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            CategoryBPActivity.this.finish();
                        }
                    };
                    recategoryDialog.show();
                } else {
                    finish();
                }
            }
        } else if (v == resetButton) {
            // The stored settings are reset first, then the form is refilled with the built-in
            // values for the currently selected type, so the chosen type stays the same. The
            // colour fields in this activity are not reloaded here.
            settings.resetDefaults();
            applyDefaults(currentCategory.getType());
        } else if (v == colorButton) {
            // The picker receives the current type and all six colours. Its callback replaces all
            // six colour fields at once and refreshes the form, and nothing is persisted until
            // save.
            int type = currentCategory.getType();
            ColorPickerDialog colorDialog = new ColorPickerDialog(this, type, hypotensionColor,
                    normalColor,
                    preColor, stage1Color, stage2Color, stage3Color);
            colorDialog.selectListener = new ColorPickerDialog.OnColorSelectListener() {
                @Override
                public void onSelect(int j, int n, int p, int s1, int s2,
                        int s3) {
                    hypotensionColor = j;
                    normalColor = n;
                    preColor = p;
                    stage1Color = s1;
                    stage2Color = s2;
                    stage3Color = s3;
                    updateViews();
                }
            };
            colorDialog.show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // updateViews calls setSelection with the current type, and the spinner reports that
        // selection back here with the same position, so this check keeps stored or edited values
        // from being replaced by defaults. Only a real change of type loads the defaults.
        if (position != currentCategory.getType()) {
            applyDefaults(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Builds a new category holding the built-in thresholds for the given type and makes it
     * current. For type 2 no stage 2 values are set. For a type other than 0, 1 or 2 only the type
     * is set. Any edits in the form are discarded.
     */
    public final void applyDefaults(int type) {
        CategoryBP ct = new CategoryBP();
        ct.setType(type);

        // Default upper bounds for type 0. A systolic reading below 90 falls in the hypotension
        // band and one below 120 in normal, and so on up to 180 for stage 2. Readings above the
        // last bound fall in stage 3.
        if (type == 0) {
            // default BP category value
            ct.setSysHypoH(90);
            ct.setSysNormalH(120);
            ct.setSysPreH(130);
            ct.setSysStage1H(140);
            ct.setSysStage2H(180);

            // default BP category value
            ct.setDiaHypoH(60);
            ct.setDiaNormalH(80);
            ct.setDiaPreH(80);
            ct.setDiaStage1H(90);
            ct.setDiaStage2H(120);

        } else if (type == 1) {
            // default BP category value
            ct.setSysHypoH(120);
            ct.setSysNormalH(130);
            ct.setSysPreH(140);
            ct.setSysStage1H(160);
            ct.setSysStage2H(180);

            // default BP category value
            ct.setDiaHypoH(80);
            ct.setDiaNormalH(85);
            ct.setDiaPreH(90);
            ct.setDiaStage1H(100);
            ct.setDiaStage2H(110);

        } else if (type == 2) {
            // default BP category value
            ct.setSysHypoH(90);
            ct.setSysNormalH(120);
            ct.setSysPreH(140);
            ct.setSysStage1H(160);

            // default BP category value
            ct.setDiaHypoH(60);
            ct.setDiaNormalH(80);
            ct.setDiaPreH(90);
            ct.setDiaStage1H(100);
        }

        currentCategory = ct;
        updateViews();
    }

    /**
     * Pushes currentCategory into the spinner, the band labels and the edit fields. It is called
     * after loading, after applyDefaults and after a colour change.
     */
    public final void updateViews() {
        // The selection triggers onItemSelected with a position equal to the current type, which
        // that method ignores.
        categoryTypeSpinner.setSelection(currentCategory.getType());

        // Only type 1 renames the lowest band. Types 0 and 2 both show it as hypotension.
        if (currentCategory.getType() == 1) {
            sysHypoText.setText(getString(R.string.optimal) + " < ");
            diaHypoText.setText(getString(R.string.optimal) + " < ");
        } else {
            sysHypoText.setText(getString(R.string.hypotension) + " < ");
            diaHypoText.setText(getString(R.string.hypotension) + " < ");
        }

        // Values are shown as plain integers. Each setText also fires that field's watcher from
        // onCreate.
        sysHypoEdit.setText(currentCategory.getSysHypoH() + "");
        sysNormalEdit.setText(currentCategory.getSysNormalH() + "");
        sysPreEdit.setText(currentCategory.getSysPreH() + "");
        sysStage1Edit.setText(currentCategory.getSysStage1H() + "");
        diaHypoEdit.setText(currentCategory.getDiaHypoH() + "");
        diaNormalEdit.setText(currentCategory.getDiaNormalH() + "");
        diaPreEdit.setText(currentCategory.getDiaPreH() + "");
        diaStage1Edit.setText(currentCategory.getDiaStage1H() + "");

        // For type 2 the stage 2 rows are hidden and their edit text is left as it was. Save skips
        // those fields for type 2, so the leftover text has no effect.
        if (currentCategory.getType() == 2) {
            sysStage2Layout.setVisibility(View.GONE);
            diaStage2Layout.setVisibility(View.GONE);
        } else {
            sysStage2Layout.setVisibility(View.VISIBLE);
            diaStage2Layout.setVisibility(View.VISIBLE);
            sysStage2Edit.setText(currentCategory.getSysStage2H() + "");
            diaStage2Edit.setText(currentCategory.getDiaStage2H() + "");
        }
    }
}
