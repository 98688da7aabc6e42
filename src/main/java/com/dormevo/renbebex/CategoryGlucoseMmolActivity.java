/*
 * Lets the user edit four upper glucose thresholds in mmol units and five band colors, all kept in
 * the shared preferences held by a CategorySettings. onCreate reads thresholds and colors from
 * preferences, with fixed defaults, into the category bean and the color fields, and refreshInputs
 * copies them into the inputs and icon tints. A color pick changes only a field and its icon. Save
 * reads the inputs back, validates them, writes colors and thresholds, then asks whether existing
 * records should be recategorized through TranxRepository. Reset reads the same keys again after
 * settings2.resetCategories() and repaints the screen.
 */
package com.dormevo.renbebex;

import a6.PrefWriter;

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

import androidx.lifecycle.c0_2;

import b3.ConfirmDialog;
import b3.MessageDialog;
import b3.PickerDialogBase;

import com.dormevo.renbebex.bean.CategoryGlucose;
import com.dormevo.finance.BaseActivity;
import com.dormevo.lite.renbebex.R;

import j3.ColorPickerDialog;

import o2.GlucoseLevel1Watcher;
import o2.GlucoseLevel2Watcher;
import o2.GlucoseLevel3Watcher;
import o2.GlucoseNormalWatcher;

import q2.TranxRepository;

import t2.CategorySettings;

/**
 * The Glucose category activity, define glucose different level range and color.
 */
public class CategoryGlucoseMmolActivity extends BaseActivity implements View.OnClickListener {

    /**
     * There are five icons, layouts and labels, for the normal band and levels 1 to 4, but only
     * four inputs: level 4 has a color and no threshold of its own.
     */
    public ImageView normalIcon;
    public ImageView level1Icon;
    public ImageView level2Icon;
    public ImageView level3Icon;
    public ImageView level4Icon;
    public LinearLayout normalLayout;
    public LinearLayout level1Layout;
    public LinearLayout level2Layout;
    public LinearLayout level3Layout;
    public LinearLayout level4Layout;
    public TextView normalLabel;
    public TextView level1Label;
    public TextView level2Label;
    public TextView level3Label;
    public TextView level4Label;
    public EditText normalInput;
    public EditText level1Input;
    public EditText level2Input;
    public EditText level3Input;
    public Button saveButton;
    public Button resetButton;
    /**
     * Working copy of the thresholds, filled in onCreate and on Reset; Save overwrites it from the
     * inputs before validating, so a rejected save still leaves the typed values here.
     */
    public CategoryGlucose category;
    public CategorySettings settings2;
    /**
     * The five ARGB colors live only in these fields between a pick and Save; they reach
     * preferences only in the Save branch, so leaving the screen without saving drops any picks.
     */
    public int normalColor;
    public int level1Color;
    public int level2Color;
    public int level3Color;
    public int level4Color;
    /**
     * Used only after a successful save, when the user confirms recategorizing stored records.
     */
    public TranxRepository recordManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_glucose_mmol);

        setTitle(R.string.prefCategoryTitleGlucose);

        // settings2.prefs and settings2.resources back every read and write of thresholds and
        // colors below; the activity's own resources field is used only for the error strings.
        settings2 = new CategorySettings(this);

        recordManager = new TranxRepository(this);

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
        normalInput.addTextChangedListener(new GlucoseNormalWatcher(this));
        level1Input.addTextChangedListener(new GlucoseLevel1Watcher(this));
        level2Input.addTextChangedListener(new GlucoseLevel2Watcher(this));
        level3Input.addTextChangedListener(new GlucoseLevel3Watcher(this));

        // The defaults 7.5, 8.0, 8.6 and 9.2 apply when a key is missing and satisfy the ordering
        // Save checks. The key strings, including Leve1, Leve2 and Leve3, must match exactly
        // across onCreate, Save and Reset, or a saved value would never be read back.
        CategoryGlucose glucose = new CategoryGlucose();
        glucose.setNormalH(settings2.prefs.getFloat("prefCategoryGlucoseMmolNormalHigh", 7.5F));
        glucose.setLevel1H(settings2.prefs.getFloat("prefCategoryGlucoseMmolLeve1High", 8.0F));
        glucose.setLevel2H(settings2.prefs.getFloat("prefCategoryGlucoseMmolLeve2High", 8.6F));
        glucose.setLevel3H(settings2.prefs.getFloat("prefCategoryGlucoseMmolLeve3High", 9.2F));
        category = glucose;
        // Color defaults come from color resources through settings2.resources, used only when no
        // color has been saved under the key.
        normalColor = settings2.prefs.getInt("prefGlucoseNormalColor",
                settings2.resources.getColor(R.color.color19));
        level1Color = settings2.prefs.getInt("prefGlucoseLevel1Color",
                settings2.resources.getColor(R.color.color25));
        level2Color = settings2.prefs.getInt("prefGlucoseLevel2Color",
                settings2.resources.getColor(R.color.color44));
        level3Color = settings2.prefs.getInt("prefGlucoseLevel3Color",
                settings2.resources.getColor(R.color.color45));
        level4Color = settings2.prefs.getInt("prefGlucoseLevel4Color",
                settings2.resources.getColor(R.color.color4));
        // Must run last, because it reads category and every color field set above.
        refreshInputs();
    }

    /**
     * Formats each threshold with c0_2.b into its input and tints all five icons from the color
     * fields; shared by onCreate and Reset. Setting the text fires the watchers attached in
     * onCreate.
     */
    public final void refreshInputs() {
        normalInput.setText(c0_2.b(category.getNormalH()));
        level1Input.setText(c0_2.b(category.getLevel1H()));
        level2Input.setText(c0_2.b(category.getLevel2H()));
        level3Input.setText(c0_2.b(category.getLevel3H()));

        normalIcon.setColorFilter(normalColor);
        level1Icon.setColorFilter(level1Color);
        level2Icon.setColorFilter(level2Color);
        level3Icon.setColorFilter(level3Color);
        level4Icon.setColorFilter(level4Color);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            boolean isOK = true;

            // Each input is passed through c0_2.i and stored in category before any check, so
            // every validation below works on category, not on the raw text.
            category.setNormalH(c0_2.i(normalInput.getText().toString()));
            category.setLevel1H(c0_2.i(level1Input.getText().toString()));
            category.setLevel2H(c0_2.i(level2Input.getText().toString()));
            category.setLevel3H(c0_2.i(level3Input.getText().toString()));

            // Checks stop at the first threshold equal to 0: only that input gets the errorEmpty
            // error and focus, and later fields are not examined until it is corrected.
            if (category.getNormalH() == 0) {
                isOK = false;
                normalInput.setError(resources.getString(R.string.errorEmpty));
                normalInput.requestFocus();
            } else if (category.getLevel1H() == 0) {
                isOK = false;
                level1Input.setError(resources.getString(R.string.errorEmpty));
                level1Input.requestFocus();
            } else if (category.getLevel2H() == 0) {
                isOK = false;
                level2Input.setError(resources.getString(R.string.errorEmpty));
                level2Input.requestFocus();
            } else if (category.getLevel3H() == 0) {
                isOK = false;
                level3Input.setError(resources.getString(R.string.errorEmpty));
                level3Input.requestFocus();
            } else if (!(category.getLevel3H() > category.getLevel2H()
                    && category.getLevel2H() >= category.getLevel1H()
                    && category.getLevel1H() >= category.getNormalH())) {
                // Reached when the ordering fails. level3 must be strictly above level2, while
                // level2 ≥ level1 ≥ normal allow equality. For example 7.5, 8.0, 8.0, 9.2 passes,
                // but 7.5, 8.0, 8.6, 8.6 fails because level3 equals level2.
                isOK = false;
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.messageView.setText(R.string.errorSetupCategory);
                messageDialog.show();
            }

            if (isOK) {
                // Nothing is written unless every check passed. Colors go through PrefWriter,
                // separately from the editor below; the four thresholds share one editor, and
                // commit() writes them synchronously before the dialog appears.
                PrefWriter.putInt(settings2.prefs, "prefGlucoseNormalColor", normalColor);
                PrefWriter.putInt(settings2.prefs, "prefGlucoseLevel1Color", level1Color);
                PrefWriter.putInt(settings2.prefs, "prefGlucoseLevel2Color", level2Color);
                PrefWriter.putInt(settings2.prefs, "prefGlucoseLevel3Color", level3Color);
                PrefWriter.putInt(settings2.prefs, "prefGlucoseLevel4Color", level4Color);
                SharedPreferences.Editor editor = settings2.prefs.edit();
                editor.putFloat("prefCategoryGlucoseMmolNormalHigh", category.getNormalH());
                editor.putFloat("prefCategoryGlucoseMmolLeve1High", category.getLevel1H());
                editor.putFloat("prefCategoryGlucoseMmolLeve2High", category.getLevel2H());
                editor.putFloat("prefCategoryGlucoseMmolLeve3High", category.getLevel3H());
                editor.commit();

                // Preferences are already saved at this point; this non-cancelable dialog only
                // decides whether stored records are recategorized. Picking calls
                // recordManager.refreshRecords(), shows a success toast and closes the screen,
                // while the cancel path closes it without refreshing.
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setCancelable(false);
                confirmDialog.messageView.setText(R.string.recategoryRecord);
                confirmDialog.resultListener = new PickerDialogBase.OnPickListener() {

                    @Override
                    public void onPick(Object o) {
                        recordManager.refreshRecords();
                        Toast.makeText(CategoryGlucoseMmolActivity.this, R.string.msgSuccess,
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                };
                confirmDialog.cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                };
                confirmDialog.show();
            }
        } else if (v == resetButton) {
            // Re-reads every key after resetCategories() with the same defaults as onCreate, so
            // the screen shows whatever that call left in preferences; unsaved picks and typed
            // values are discarded.
            settings2.resetCategories();
            category.setNormalH(settings2.prefs.getFloat("prefCategoryGlucoseMmolNormalHigh", 7.5F));
            category.setLevel1H(settings2.prefs.getFloat("prefCategoryGlucoseMmolLeve1High", 8.0F));
            category.setLevel2H(settings2.prefs.getFloat("prefCategoryGlucoseMmolLeve2High", 8.6F));
            category.setLevel3H(settings2.prefs.getFloat("prefCategoryGlucoseMmolLeve3High", 9.2F));
            normalColor = settings2.prefs.getInt("prefGlucoseNormalColor",
                    settings2.resources.getColor(R.color.color19));
            level1Color = settings2.prefs.getInt("prefGlucoseLevel1Color",
                    settings2.resources.getColor(R.color.color25));
            level2Color = settings2.prefs.getInt("prefGlucoseLevel2Color",
                    settings2.resources.getColor(R.color.color44));
            level3Color = settings2.prefs.getInt("prefGlucoseLevel3Color",
                    settings2.resources.getColor(R.color.color45));
            level4Color = settings2.prefs.getInt("prefGlucoseLevel4Color",
                    settings2.resources.getColor(R.color.color4));
            refreshInputs();
        } else if (v == normalLayout) {
            // The five color branches differ only in the field and icon they update. A selection
            // tints the icon at once but is stored only on Save. Each picker opens on the current
            // color, with a preview and 5 rows; onDismiss is empty, so closing it without a pick
            // changes nothing.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.setOnColorPickListener(new ColorPickerDialog.ColorPickListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    normalColor = color;
                    normalIcon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {
                }
            });
            colorPickerDialog.initialColor = normalColor;
            colorPickerDialog.showPreview = true;
            colorPickerDialog.rowCount = 5;
            colorPickerDialog.show();
        } else if (v == level1Layout) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.setOnColorPickListener(new ColorPickerDialog.ColorPickListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    level1Color = color;
                    level1Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            colorPickerDialog.initialColor = level1Color;
            colorPickerDialog.showPreview = true;
            colorPickerDialog.rowCount = 5;
            colorPickerDialog.show();
        } else if (v == level2Layout) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.setOnColorPickListener(new ColorPickerDialog.ColorPickListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    level2Color = color;
                    level2Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {
                }
            });
            colorPickerDialog.initialColor = level2Color;
            colorPickerDialog.showPreview = true;
            colorPickerDialog.rowCount = 5;
            colorPickerDialog.show();
        } else if (v == level3Layout) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.setOnColorPickListener(new ColorPickerDialog.ColorPickListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    level3Color = color;
                    level3Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            colorPickerDialog.initialColor = level3Color;
            colorPickerDialog.showPreview = true;
            colorPickerDialog.rowCount = 5;
            colorPickerDialog.show();
        } else if (v == level4Layout) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.setOnColorPickListener(new ColorPickerDialog.ColorPickListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    level4Color = color;
                    level4Icon.setColorFilter(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            // Level 4 has no threshold input, so its color is the only setting this row edits.
            colorPickerDialog.initialColor = level4Color;
            colorPickerDialog.showPreview = true;
            colorPickerDialog.rowCount = 5;
            colorPickerDialog.show();
        }
    }
}
