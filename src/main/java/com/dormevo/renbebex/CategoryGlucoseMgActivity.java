/*
 * Lets the user edit four glucose thresholds and five category colours, then saves them to shared
 * preferences. onCreate loads the stored values, falling back to fixed defaults, into a
 * CategoryGlucose model and five colour fields, and refreshViews copies that state to the inputs
 * and icons. Colour changes go straight into the fields through colour-picker dialogs, while
 * thresholds are read from the inputs only when Save is pressed. Save validates the thresholds and
 * writes everything, then shows a confirmation dialog that decides whether the repository is
 * reloaded before the activity finishes. Reset puts the hardcoded defaults back into memory and on
 * screen.
 */
package com.dormevo.renbebex;

import util.PrefUtils;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.b_2;
import androidx.lifecycle.c0_2;

import dialog.ConfirmDialog;
import dialog.MessageDialog;
import dialog.PickerDialogBase;

import com.dormevo.renbebex.bean.CategoryGlucose;
import com.dormevo.finance.BaseActivity;
import com.dormevo.lite.renbebex.R;

import colorpicker.ColorPickerDialog;

import watcher.Level1TextWatcher;
import watcher.Level2TextWatcher;
import watcher.Level3TextWatcher;
import watcher.NormalTextWatcher;

import data.TranxRepository;

import settings.CategoryPrefs;

/**
 * Handles clicks for Save, Reset and the five colour rows itself, so onClick dispatches by
 * comparing the clicked view against the stored view references.
 */
public class CategoryGlucoseMgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * There are only four inputs: level 4 has a row, label and icon but no threshold of its own,
     * so it can be changed only by colour.
     */
    public EditText normalInput, level1Input, level2Input, level3Input;
    public TextView normalLabel, level1Label, level2Label, level3Label, level4Label;
    public Button saveButton, resetButton;

    public LinearLayout normalLayout, level1Layout, level2Layout, level3Layout, level4Layout;
    public ImageView normalIcon, level1Icon, level2Icon, level3Icon, level4Icon;

    /**
     * Colours picked on this screen stay only in these fields until Save writes them, so leaving
     * the screen without saving discards them.
     */
    public int normalColor;
    public int level1Color;
    public int level2Color;
    public int level3Color;
    public int level4Color;

    /**
     * Supplies the shared preferences (prefs) and resources (res) used for every read and write in
     * this activity.
     */
    public CategoryPrefs preferences2;
    public TranxRepository dataManager;
    /**
     * Working copy of the thresholds. onCreate fills it from preferences, and Save overwrites it
     * from the inputs before validating.
     */
    public CategoryGlucose glucose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_glucose_mg);
        setTitle(R.string.prefCategoryTitleGlucose);

        preferences2 = new CategoryPrefs(this);
        dataManager = new TranxRepository(this);

        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        resetButton = findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);

        normalIcon = findViewById(R.id.ivNormal);
        level1Icon = findViewById(R.id.ivLevel1);
        level2Icon = findViewById(R.id.ivLevel2);
        level3Icon = findViewById(R.id.ivLevel3);
        level4Icon = findViewById(R.id.ivLevel4);

        normalLayout = findViewById(R.id.layoutNormal);
        normalLayout.setOnClickListener(this);
        level1Layout = findViewById(R.id.layoutLevel1);
        level1Layout.setOnClickListener(this);
        level2Layout = findViewById(R.id.layoutLevel2);
        level2Layout.setOnClickListener(this);
        level3Layout = findViewById(R.id.layoutLevel3);
        level3Layout.setOnClickListener(this);
        level4Layout = findViewById(R.id.layoutLevel4);
        level4Layout.setOnClickListener(this);

        normalLabel = findViewById(R.id.tvNormal);
        level1Label = findViewById(R.id.tvLevel1);
        level2Label = findViewById(R.id.tvLevel2);
        level3Label = findViewById(R.id.tvLevel3);
        level4Label = findViewById(R.id.tvLevel4);

        normalInput = findViewById(R.id.etNormal);
        level1Input = findViewById(R.id.etLevel1);
        level2Input = findViewById(R.id.etLevel2);
        level3Input = findViewById(R.id.etLevel3);
        // Each watcher receives this activity. They are attached before refreshViews runs, so the
        // setText calls there fire them too.
        normalInput.addTextChangedListener(new NormalTextWatcher(this));
        level1Input.addTextChangedListener(new Level1TextWatcher(this));
        level2Input.addTextChangedListener(new Level2TextWatcher(this));
        level3Input.addTextChangedListener(new Level3TextWatcher(this));

        // Defaults apply only when a key is absent: 136, 145, 155 and 165. The Reset branch
        // hardcodes the same numbers, so both places must change together.
        glucose = new CategoryGlucose();
        glucose.setNormalH(preferences2.prefs.getFloat("prefCategoryGlucoseMgNormalHigh", 136.0F));
        glucose.setLevel1H(preferences2.prefs.getFloat("prefCategoryGlucoseMgLeve1High", 145.0F));
        glucose.setLevel2H(preferences2.prefs.getFloat("prefCategoryGlucoseMgLeve2High", 155.0F));
        glucose.setLevel3H(preferences2.prefs.getFloat("prefCategoryGlucoseMgLeve3High", 165.0F));
        // Colour defaults come from resources, and the Reset branch reuses the same five resource
        // colours.
        normalColor = preferences2.prefs.getInt("prefGlucoseNormalColor", preferences2.res.getColor(R.color.color19));
        level1Color = preferences2.prefs.getInt("prefGlucoseLevel1Color", preferences2.res.getColor(R.color.color25));
        level2Color = preferences2.prefs.getInt("prefGlucoseLevel2Color", preferences2.res.getColor(R.color.color44));
        level3Color = preferences2.prefs.getInt("prefGlucoseLevel3Color", preferences2.res.getColor(R.color.color45));
        level4Color = preferences2.prefs.getInt("prefGlucoseLevel4Color", preferences2.res.getColor(R.color.color4));
        refreshViews();
    }

    /**
     * Pushes the model and colour fields to the screen. It is called on create and after Reset,
     * but not after a colour pick, where the picker listener tints its own icon.
     */
    public final void refreshViews() {
        normalInput.setText(c0_2.b(glucose.getNormalH()));
        level1Input.setText(c0_2.b(glucose.getLevel1H()));
        level2Input.setText(c0_2.b(glucose.getLevel2H()));
        level3Input.setText(c0_2.b(glucose.getLevel3H()));

        normalIcon.setColorFilter(normalColor);
        level1Icon.setColorFilter(level1Color);
        level2Icon.setColorFilter(level2Color);
        level3Icon.setColorFilter(level3Color);
        level4Icon.setColorFilter(level4Color);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            boolean isInputOk = true;
            // get the value from editView
            glucose.setNormalH(b_2.f(normalInput));
            glucose.setLevel1H(b_2.f(level1Input));
            glucose.setLevel2H(b_2.f(level2Input));
            glucose.setLevel3H(b_2.f(level3Input));

            // check whether the value is empty
            if (glucose.getNormalH() == 0) {
                normalInput.setError(resources.getString(R.string.errorEmpty));
                normalInput.requestFocus();
                isInputOk = false;
            } else if (glucose.getLevel1H() == 0) {
                level1Input.setError(resources.getString(R.string.errorEmpty));
                level1Input.requestFocus();
                isInputOk = false;
            } else if (glucose.getLevel2H() == 0) {
                level2Input.setError(resources.getString(R.string.errorEmpty));
                level2Input.requestFocus();
                isInputOk = false;
            } else if (glucose.getLevel3H() == 0) {
                level3Input.setError(resources.getString(R.string.errorEmpty));
                level3Input.requestFocus();
                isInputOk = false;
            } else if (!(glucose.getLevel3H() > glucose.getLevel2H() && glucose.getLevel2H() >= glucose.getLevel1H()
                    && glucose.getLevel1H() >= glucose.getNormalH())) {
                // check whether the value is set correctly.
                // glucoseLevel3High > glucoseLevel2High >= glucoseLevel1High >=
                // glucoseNormalHigh
                MessageDialog messageDialog = new MessageDialog(this);
                // The ordering failure is shown in a dialog rather than on a field, because it
                // involves several inputs at once.
                messageDialog.messageView.setText(R.string.errorSetupCategory);
                messageDialog.show();

                isInputOk = false;
            }

            // Nothing is written unless every check passed.
            if (isInputOk) {
                PrefUtils.putInt(preferences2.prefs, "prefGlucoseNormalColor", normalColor);
                PrefUtils.putInt(preferences2.prefs, "prefGlucoseLevel1Color", level1Color);
                PrefUtils.putInt(preferences2.prefs, "prefGlucoseLevel2Color", level2Color);
                PrefUtils.putInt(preferences2.prefs, "prefGlucoseLevel3Color", level3Color);
                PrefUtils.putInt(preferences2.prefs, "prefGlucoseLevel4Color", level4Color);
                // commit writes synchronously, so the thresholds are stored before the
                // confirmation dialog opens.
                SharedPreferences.Editor editor = preferences2.prefs.edit();
                editor.putFloat("prefCategoryGlucoseMgNormalHigh", glucose.getNormalH());
                editor.putFloat("prefCategoryGlucoseMgLeve1High", glucose.getLevel1H());
                editor.putFloat("prefCategoryGlucoseMgLeve2High", glucose.getLevel2H());
                editor.putFloat("prefCategoryGlucoseMgLeve3High", glucose.getLevel3H());
                editor.commit();

                // The settings are already saved at this point. The dialog only decides whether
                // the repository is reloaded before the activity closes, and both of its listeners
                // finish the activity.
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setCancelable(false);
                dialog.messageView.setText(R.string.recategoryRecord);
                dialog.onPickListener = new PickerDialogBase.OnPickListener() {
                    @Override
                    public void onPick(Object selectedObj) {
                        // The reload happens only on the pick path. The cancel path closes the
                        // screen and leaves the repository as it was.
                        dataManager.reload();
                        Toast.makeText(CategoryGlucoseMgActivity.this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                        finish();
                    }
                };
                dialog.cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                };
                dialog.show();
            }
        } else if (v == resetButton) {
            // The values restored below mirror the defaults used in onCreate and are shown through
            // refreshViews, while the activity stays open for further edits or Save.
            preferences2.resetDefaults();
            glucose.setNormalH(136.0F);
            glucose.setLevel1H(145.0F);
            glucose.setLevel2H(155.0F);
            glucose.setLevel3H(165.0F);
            normalColor = preferences2.res.getColor(R.color.color19);
            level1Color = preferences2.res.getColor(R.color.color25);
            level2Color = preferences2.res.getColor(R.color.color44);
            level3Color = preferences2.res.getColor(R.color.color45);
            level4Color = preferences2.res.getColor(R.color.color4);
            refreshViews();
        } else if (v == normalLayout) {
            // Each colour row opens a new picker seeded with that row's current colour. A pick
            // updates the field and tints the icon at once, and the empty onDismiss means that
            // closing the picker keeps whatever colour was last picked. The next four branches
            // repeat this pattern for the other levels.
            ColorPickerDialog pickerDialog = new ColorPickerDialog(this);
            pickerDialog.setListener(new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorChanged(final int pickerId, final int color) {
                    normalColor = color;
                    normalIcon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            pickerDialog.initialColor = normalColor;
            pickerDialog.showPreview = true;
            pickerDialog.columns = 5;
            pickerDialog.show();
        } else if (v == level1Layout) {
            ColorPickerDialog pickerDialog = new ColorPickerDialog(this);
            pickerDialog.setListener(new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorChanged(final int pickerId, final int color) {
                    level1Color = color;
                    level1Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            pickerDialog.initialColor = level1Color;
            pickerDialog.showPreview = true;
            pickerDialog.columns = 5;
            pickerDialog.show();
        } else if (v == level2Layout) {
            ColorPickerDialog pickerDialog = new ColorPickerDialog(this);
            pickerDialog.setListener(new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorChanged(final int pickerId, final int color) {
                    level2Color = color;
                    level2Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            pickerDialog.initialColor = level2Color;
            pickerDialog.showPreview = true;
            pickerDialog.columns = 5;
            pickerDialog.show();
        } else if (v == level3Layout) {
            ColorPickerDialog pickerDialog = new ColorPickerDialog(this);
            pickerDialog.setListener(new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorChanged(final int pickerId, final int color) {
                    level3Color = color;
                    level3Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            pickerDialog.initialColor = level3Color;
            pickerDialog.showPreview = true;
            pickerDialog.columns = 5;
            pickerDialog.show();
        } else if (v == level4Layout) {
            // Level 4 can be edited only through this picker, since it has no threshold input.
            ColorPickerDialog pickerDialog = new ColorPickerDialog(this);
            pickerDialog.setListener(new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorChanged(final int pickerId, final int color) {
                    level4Color = color;
                    level4Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            pickerDialog.initialColor = level4Color;
            pickerDialog.showPreview = true;
            pickerDialog.columns = 5;
            pickerDialog.show();
        }
    }
}
