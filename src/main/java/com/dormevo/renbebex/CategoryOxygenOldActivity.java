/*
 * Lets the user edit three descending oxygen thresholds, stored as whole numbers, and four band
 * colors, all persisted in the preferences of a CategorySettings. onCreate loads thresholds and
 * colors with fixed defaults, and refreshInputs shows them in the inputs and icon tints. A color
 * pick changes only a field and its icon. Save reads the inputs back, checks them, writes colors
 * and thresholds, then asks whether to recategorize stored records by running a RefreshTask on the
 * repository's executor. Reset re-reads the same keys after settings3.resetCategories().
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

import com.dormevo.renbebex.bean.CategoryOxygen;
import com.dormevo.finance.BaseActivity;
import com.dormevo.lite.renbebex.R;

import j3.ColorPickerDialog;

import o2.OxygenLevel1Watcher;
import o2.OxygenLevel2Watcher;
import o2.OxygenNormalWatcher;

import q2.RefreshTask;
import q2.TranxRepository;

import r2.TaskExecutor;

import t2.CategorySettings;

/**
 * The Oxygen category activity, define oxygen different level range and color.
 */
public class CategoryOxygenOldActivity extends BaseActivity implements View.OnClickListener {

    /**
     * There are four icons, layouts and labels but three inputs: level 3 carries a color and no
     * threshold.
     */
    public ImageView normalIcon;
    public ImageView level1Icon;
    public ImageView level2Icon;
    public ImageView level3Icon;
    public LinearLayout normalLayout;
    public LinearLayout level1Layout;
    public LinearLayout level2Layout;
    public LinearLayout level3Layout;
    public TextView normalLabel;
    public TextView level1Label;
    public TextView level2Label;
    public TextView level3Label;
    public EditText normalInput;
    public EditText level1Input;
    public EditText level2Input;
    public Button saveButton;
    public Button resetButton;
    /**
     * Working copy of the integer thresholds, filled in onCreate and on Reset and overwritten from
     * the inputs on Save, even when validation then fails.
     */
    public CategoryOxygen category;
    public CategorySettings settings3;
    /**
     * Colors chosen in the picker stay in these fields until Save writes them; nothing else
     * persists them.
     */
    public int normalColor;
    public int level1Color;
    public int level2Color;
    public int level3Color;
    public TranxRepository recordManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_oxygen);

        setTitle(R.string.prefCategoryTitleOxygen);

        // settings3.prefs and settings3.resources back every threshold and color read and write
        // here; error strings come from the activity's own resources.
        settings3 = new CategorySettings(this);

        recordManager = new TranxRepository(this);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);
        normalIcon = (ImageView) findViewById(R.id.ivNormal);
        level1Icon = (ImageView) findViewById(R.id.ivLevel1);
        level2Icon = (ImageView) findViewById(R.id.ivLevel2);
        level3Icon = (ImageView) findViewById(R.id.ivLevel3);
        normalLayout = (LinearLayout) findViewById(R.id.layoutNormal);
        normalLayout.setOnClickListener(this);
        level1Layout = (LinearLayout) findViewById(R.id.layoutLevel1);
        level1Layout.setOnClickListener(this);
        level2Layout = (LinearLayout) findViewById(R.id.layoutLevel2);
        level2Layout.setOnClickListener(this);
        level3Layout = (LinearLayout) findViewById(R.id.layoutLevel3);
        level3Layout.setOnClickListener(this);
        normalLabel = (TextView) findViewById(R.id.tvNormal);
        level1Label = (TextView) findViewById(R.id.tvLevel1);
        level2Label = (TextView) findViewById(R.id.tvLevel2);
        level3Label = (TextView) findViewById(R.id.tvLevel3);

        normalInput = (EditText) findViewById(R.id.etNormal);
        level1Input = (EditText) findViewById(R.id.etLevel1);
        level2Input = (EditText) findViewById(R.id.etLevel2);
        normalInput.addTextChangedListener(new OxygenNormalWatcher(this));
        level1Input.addTextChangedListener(new OxygenLevel1Watcher(this));
        level2Input.addTextChangedListener(new OxygenLevel2Watcher(this));

        // The defaults 95, 91 and 86 descend, matching the order Save requires. The key strings,
        // including Leve1 and Leve2, must stay identical in onCreate, Save and Reset.
        CategoryOxygen oxygen = new CategoryOxygen();
        oxygen.setNormalH(settings3.prefs.getInt("prefCategoryOxygenNormalHigh", 95));
        oxygen.setLevel1H(settings3.prefs.getInt("prefCategoryOxygenLeve1High", 91));
        oxygen.setLevel2H(settings3.prefs.getInt("prefCategoryOxygenLeve2High", 86));
        category = oxygen;
        normalColor = settings3.prefs.getInt("prefOxygenNormalColor",
                settings3.resources.getColor(R.color.color19));
        level1Color = settings3.prefs.getInt("prefOxygenLevel1Color",
                settings3.resources.getColor(R.color.color25));
        level2Color = settings3.prefs.getInt("prefOxygenLevel2Color",
                settings3.resources.getColor(R.color.color44));
        level3Color = settings3.prefs.getInt("prefOxygenLevel3Color",
                settings3.resources.getColor(R.color.color4));

        // Runs after category and all four colors are set, since it reads each of them.
        refreshInputs();
    }

    /**
     * Shows the integers through string concatenation, so 95 becomes "95"; setting the text also
     * fires the attached watchers.
     */
    public final void refreshInputs() {
        normalInput.setText("" + category.getNormalH());
        level1Input.setText("" + category.getLevel1H());
        level2Input.setText("" + category.getLevel2H());

        normalIcon.setColorFilter(normalColor);
        level1Icon.setColorFilter(level1Color);
        level2Icon.setColorFilter(level2Color);
        level3Icon.setColorFilter(level3Color);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            boolean isOK = true;

            // Each input goes through c0_2.j into category before the checks, which then look only
            // at category.
            category.setNormalH(c0_2.j(normalInput.getText().toString()));
            category.setLevel1H(c0_2.j(level1Input.getText().toString()));
            category.setLevel2H(c0_2.j(level2Input.getText().toString()));

            // The first threshold found equal to 0 gets the errorEmpty error and focus, and
            // checking stops there.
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
            } else if (!(category.getLevel2H() < category.getLevel1H()
                    && category.getLevel1H() < category.getNormalH())) {
                // Reached when the strict descending order normal > level1 > level2 fails. The
                // defaults 95, 91, 86 pass, while 95, 91, 91 fails because level2 is not below
                // level1; equality with normal fails the same way.
                isOK = false;
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.messageView.setText(R.string.errorSetupCategory);
                messageDialog.show();
            }

            if (isOK) {
                // Runs only when every check passed. Colors are written through PrefWriter, and
                // the three thresholds through one editor whose commit() writes synchronously
                // before the dialog opens.
                PrefWriter.putInt(settings3.prefs, "prefOxygenNormalColor", normalColor);
                PrefWriter.putInt(settings3.prefs, "prefOxygenLevel1Color", level1Color);
                PrefWriter.putInt(settings3.prefs, "prefOxygenLevel2Color", level2Color);
                PrefWriter.putInt(settings3.prefs, "prefOxygenLevel3Color", level3Color);
                SharedPreferences.Editor editor = settings3.prefs.edit();
                editor.putInt("prefCategoryOxygenNormalHigh", category.getNormalH());
                editor.putInt("prefCategoryOxygenLeve1High", category.getLevel1H());
                editor.putInt("prefCategoryOxygenLeve2High", category.getLevel2H());
                editor.commit();

                // The settings are already saved; this non-cancelable dialog only chooses whether
                // to recategorize records. Picking casts recordManager.executor to TaskExecutor,
                // which throws ClassCastException for any other executor type, and executes a
                // RefreshTask for recordManager, then shows the success toast and closes. The
                // cancel path closes without refreshing.
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setCancelable(false);
                confirmDialog.messageView.setText(R.string.recategoryRecord);
                confirmDialog.resultListener = new PickerDialogBase.OnPickListener() {

                    @Override
                    public void onPick(Object o) {
                        ((TaskExecutor) recordManager.executor).execute(new RefreshTask(recordManager));
                        Toast.makeText(CategoryOxygenOldActivity.this, R.string.msgSuccess,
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
            // Reloads all keys after resetCategories(), using the same defaults as onCreate, and
            // discards unsaved picks and typed values.
            settings3.resetCategories();
            category.setNormalH(settings3.prefs.getInt("prefCategoryOxygenNormalHigh", 95));
            category.setLevel1H(settings3.prefs.getInt("prefCategoryOxygenLeve1High", 91));
            category.setLevel2H(settings3.prefs.getInt("prefCategoryOxygenLeve2High", 86));
            normalColor = settings3.prefs.getInt("prefOxygenNormalColor",
                    settings3.resources.getColor(R.color.color19));
            level1Color = settings3.prefs.getInt("prefOxygenLevel1Color",
                    settings3.resources.getColor(R.color.color25));
            level2Color = settings3.prefs.getInt("prefOxygenLevel2Color",
                    settings3.resources.getColor(R.color.color44));
            level3Color = settings3.prefs.getInt("prefOxygenLevel3Color",
                    settings3.resources.getColor(R.color.color4));
            refreshInputs();
        } else if (v == normalLayout) {
            // The four color branches differ only in the field and icon they update. The picker
            // opens on the current color with a preview and 5 rows, and the empty onDismiss means
            // closing without a pick changes nothing.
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
            // Level 3 has no threshold input, so its color is the only value this row changes.
            colorPickerDialog.initialColor = level3Color;
            colorPickerDialog.showPreview = true;
            colorPickerDialog.rowCount = 5;
            colorPickerDialog.show();
        }
    }
}
