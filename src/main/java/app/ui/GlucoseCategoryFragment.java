/*
 * Renders a table of five glucose categories (names, colored backgrounds and value ranges) and
 * lets the user edit, reset and save them. onCreateView inflates the layout and routes the two
 * buttons and five rows to the single onClick handler; onActivityCreated then loads the stored
 * category and picks the step size and decimal places for the current unit. Tapping a row opens a
 * GlucoseRangeSheet whose callback edits the in-memory category, including the neighbouring
 * level's bound, and re-renders through bindCategory. Save checks the upper bounds, writes every
 * field to SharedPreferences under unit-specific keys if anything changed, and then shows a
 * confirmation dialog.
 */
package app.ui;

import app.util.ThemeCheck;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import app.bloodpressure.CategoryPreferences;
import app.renbebex.listeners.RecordListCsvImportHandler;
import app.renbebex.util.FloatRounder;
import app.renbebex.util.TextNumberUtils;
import app.data.TranxRepository;
import app.dialog.DialogContract;
import app.dialog.GlucoseRangeSheet;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;

import com.dormevo.health.bean.CategoryGlucose;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

/**
 * One listener serves the save and reset buttons and all five rows; onClick tells them apart by
 * comparing the clicked view's identity.
 */
public class GlucoseCategoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rows in display order map to category levels: hypoRow is level 0, hypoEarlyRow level 1,
     * normalRow level 2, diabetesEarlyRow level 3 and diabetesRow level 4.
     */
    public TableRow hypoRow;
    public TableRow hypoEarlyRow;
    public TableRow normalRow;
    public TableRow diabetesEarlyRow;
    public TableRow diabetesRow;

    /**
     * Each level has a name view and a value view, and bindCategory fills both from the matching
     * level of the category.
     */
    public TextView normalName;
    public TextView normalValue;
    public TextView hypoName;
    public TextView hypoValue;
    public TextView hypoEarlyName;
    public TextView hypoEarlyValue;
    public TextView diabetesEarlyName;
    public TextView diabetesEarlyValue;
    public TextView diabetesName;
    public TextView diabetesValue;
    /**
     * Holds the glucose unit text taken from CategoryPreferences, not a level value.
     */
    public TextView headerText;

    public TranxRepository dataStore;
    /**
     * Working copy edited by the range sheets and reset; it reaches SharedPreferences only through
     * the save button.
     */
    public CategoryGlucose category;

    /**
     * Gap between one level's upper bound and the next level's lower bound; 0.1 suits mmol/L and
     * onActivityCreated switches it to 1 for mg/dL.
     */
    public float rangeStep = 0.1f;
    /**
     * Passed to the range sheet and to FloatRounder so values keep one decimal in mmol/L and none
     * in mg/dL.
     */
    public int decimalPlaces = 1;

    /**
     * Also passed to ColorUtil.getBlendedColor so row backgrounds are blended for the current
     * theme.
     */
    public boolean isDarkTheme;

    /**
     * White text by default; onActivityCreated switches it to black when the dark theme is
     * detected, to contrast with the blended row colors.
     */
    public int textColor = Color.WHITE;

    public Button saveButton;
    public Button resetButton;
    public CategoryPreferences settings;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isDarkTheme = ThemeCheck.isDarkTheme(hostActivity);
        if (isDarkTheme) {
            textColor = Color.BLACK;
        }

        // A fresh CategoryPreferences is built on each activity creation; the same instance later
        // supplies the preferences, unit flag and resources used by onClick.
        settings = new CategoryPreferences(hostActivity);
        dataStore = new TranxRepository(hostActivity);
        category = settings.getGlucoseCategory();
        headerText.setText(settings.getGlucoseUnit());

        // The unit flag here comes from preferenceStore, while save and reset read it from
        // settings.
        if (preferenceStore.isGlucoseMg()) {
            rangeStep = 1;
            decimalPlaces = 0;
        }
        // First render of the stored category; later renders happen after each edit or reset.
        bindCategory(category);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_category_glucose, container, false);

        saveButton = (Button) view.findViewById(R.id.btnSave);
        resetButton = (Button) view.findViewById(R.id.btnReset);

        normalRow = (TableRow) view.findViewById(R.id.trNormal);
        hypoRow = (TableRow) view.findViewById(R.id.trHypo);
        hypoEarlyRow = (TableRow) view.findViewById(R.id.trHypoEarly);
        diabetesEarlyRow = (TableRow) view.findViewById(R.id.trDiabetesEarly);
        diabetesRow = (TableRow) view.findViewById(R.id.trDiabetes);

        headerText = (TextView) view.findViewById(R.id.tvHeader);
        normalName = (TextView) view.findViewById(R.id.tvNormalName);
        normalValue = (TextView) view.findViewById(R.id.tvNormalValue);
        hypoName = (TextView) view.findViewById(R.id.tvHypoName);
        hypoValue = (TextView) view.findViewById(R.id.tvHypoValue);

        hypoEarlyName = (TextView) view.findViewById(R.id.tvHypoEarlyName);
        hypoEarlyValue = (TextView) view.findViewById(R.id.tvHypoEarlyValue);

        diabetesEarlyName = (TextView) view.findViewById(R.id.tvDiabetesEarlyName);
        diabetesEarlyValue = (TextView) view.findViewById(R.id.tvDiabetesEarlyValue);

        diabetesName = (TextView) view.findViewById(R.id.tvDiabetesName);
        diabetesValue = (TextView) view.findViewById(R.id.tvDiabetesValue);

        // Registering every button and row on this fragment is what makes them reach onClick; a
        // row left out here would not open its editor.
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        normalRow.setOnClickListener(this);
        hypoRow.setOnClickListener(this);
        hypoEarlyRow.setOnClickListener(this);
        diabetesEarlyRow.setOnClickListener(this);
        diabetesRow.setOnClickListener(this);

        return view;
    }

    /**
     * Writes each level's name and range text and applies the text color and the theme-blended
     * background; level 0 shows only its upper bound with lessThan, level 4 only its lower bound
     * with greaterThanEqual, and the middle levels show both bounds with between.
     */
    public final void bindCategory(CategoryGlucose glucoseCategory) {
        hypoName.setText(glucoseCategory.getNameLevel0());
        // The number is always formatted with 2 passed to formatWithGrouping, independent of
        // decimalPlaces.
        hypoValue.setText(String.format(getString(R.string.lessThan),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel0H(), 2)));
        // The stored level color is not used directly; ColorUtil blends it for the current theme
        // before it becomes the row background.
        int hypoColor = ColorUtil.getBlendedColor(glucoseCategory.getColorLevel0(), isDarkTheme);
        hypoRow.setBackgroundColor(hypoColor);
        hypoName.setTextColor(textColor);
        hypoValue.setTextColor(textColor);

        hypoEarlyName.setText(glucoseCategory.getNameLevel1());
        hypoEarlyValue.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel1L(), 2),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel1H(), 2)));
        int hypoEarlyColor = ColorUtil.getBlendedColor(glucoseCategory.getColorLevel1(), isDarkTheme);
        hypoEarlyRow.setBackgroundColor(hypoEarlyColor);
        hypoEarlyName.setTextColor(textColor);
        hypoEarlyValue.setTextColor(textColor);

        normalName.setText(glucoseCategory.getNameLevel2());
        normalValue.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel2L(), 2),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel2H(), 2)));
        int normalColor = ColorUtil.getBlendedColor(glucoseCategory.getColorLevel2(), isDarkTheme);
        normalRow.setBackgroundColor(normalColor);
        normalName.setTextColor(textColor);
        normalValue.setTextColor(textColor);

        diabetesEarlyName.setText(glucoseCategory.getNameLevel3());
        diabetesEarlyValue.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel3L(), 2),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel3H(), 2)));
        int diabetesEarlyColor = ColorUtil.getBlendedColor(glucoseCategory.getColorLevel3(), isDarkTheme);
        diabetesEarlyRow.setBackgroundColor(diabetesEarlyColor);
        diabetesEarlyName.setTextColor(textColor);
        diabetesEarlyValue.setTextColor(textColor);

        diabetesName.setText(glucoseCategory.getNameLevel4());
        diabetesValue.setText(String.format(getString(R.string.greaterThanEqual),
                TextNumberUtils.formatWithGrouping(glucoseCategory.getLevel4L(), 2)));
        int diabetesColor = ColorUtil.getBlendedColor(glucoseCategory.getColorLevel4(), isDarkTheme);
        diabetesRow.setBackgroundColor(diabetesColor);
        diabetesName.setTextColor(textColor);
        diabetesValue.setTextColor(textColor);
    }

    @Override
    public final void onClick(View v) {
        // The save path accepts the category only when the upper bounds strictly rise from level 0
        // to level 3; with the mg/dL defaults, 200 > 139 > 70 > 60 passes, while setting level 2's
        // upper bound to 70 fails and shows the error dialog.
        if (v == saveButton) {
            // Check the category
            if (category.getLevel3H() > category.getLevel2H()
                    && category.getLevel2H() > category.getLevel1H()
                    && category.getLevel1H() > category.getLevel0H()) {
                // Save only when the values changed
                if (!this.settings.getGlucoseCategory().equals(category)) {
                    // Writes go to the same SharedPreferences that CategoryPreferences reads from,
                    // so the next getGlucoseCategory call sees the saved values.
                    SharedPreferences prefs = settings.sharedPreferences;
                    // Names and colors use the same keys in both units, but the bounds go to
                    // separate Mg or Mmol keys, so each unit keeps its own ranges.
                    if (settings.isGlucoseMg()) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("prefCategoryGlucoseNameLevel0", category.getNameLevel0());
                        editor.putString("prefCategoryGlucoseNameLevel1", category.getNameLevel1());
                        editor.putString("prefCategoryGlucoseNameLevel2", category.getNameLevel2());
                        editor.putString("prefCategoryGlucoseNameLevel3", category.getNameLevel3());
                        editor.putString("prefCategoryGlucoseNameLevel4", category.getNameLevel4());
                        editor.putInt("prefCategoryGlucoseColorLevel0", category.getColorLevel0());
                        editor.putInt("prefCategoryGlucoseColorLevel1", category.getColorLevel1());
                        editor.putInt("prefCategoryGlucoseColorLevel2", category.getColorLevel2());
                        editor.putInt("prefCategoryGlucoseColorLevel3", category.getColorLevel3());
                        editor.putInt("prefCategoryGlucoseColorLevel4", category.getColorLevel4());
                        editor.putFloat("prefCategoryGlucoseMgLowLevel0", category.getLevel0L());
                        editor.putFloat("prefCategoryGlucoseMgHighLevel0", category.getLevel0H());
                        editor.putFloat("prefCategoryGlucoseMgLowLevel1", category.getLevel1L());
                        editor.putFloat("prefCategoryGlucoseMgHighLevel1", category.getLevel1H());
                        editor.putFloat("prefCategoryGlucoseMgLowLevel2", category.getLevel2L());
                        editor.putFloat("prefCategoryGlucoseMgHighLevel2", category.getLevel2H());
                        editor.putFloat("prefCategoryGlucoseMgLowLevel3", category.getLevel3L());
                        editor.putFloat("prefCategoryGlucoseMgHighLevel3", category.getLevel3H());
                        editor.putFloat("prefCategoryGlucoseMgLowLevel4", category.getLevel4L());
                        editor.putFloat("prefCategoryGlucoseMgHighLevel4", category.getLevel4H());
                        // apply commits the edits asynchronously without blocking the click
                        // handler.
                        editor.apply();
                    } else {
                        // Same layout as the mg/dL branch; only the ten bound keys differ.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("prefCategoryGlucoseNameLevel0", category.getNameLevel0());
                        editor.putString("prefCategoryGlucoseNameLevel1", category.getNameLevel1());
                        editor.putString("prefCategoryGlucoseNameLevel2", category.getNameLevel2());
                        editor.putString("prefCategoryGlucoseNameLevel3", category.getNameLevel3());
                        editor.putString("prefCategoryGlucoseNameLevel4", category.getNameLevel4());
                        editor.putInt("prefCategoryGlucoseColorLevel0", category.getColorLevel0());
                        editor.putInt("prefCategoryGlucoseColorLevel1", category.getColorLevel1());
                        editor.putInt("prefCategoryGlucoseColorLevel2", category.getColorLevel2());
                        editor.putInt("prefCategoryGlucoseColorLevel3", category.getColorLevel3());
                        editor.putInt("prefCategoryGlucoseColorLevel4", category.getColorLevel4());
                        editor.putFloat("prefCategoryGlucoseMmolLowLevel0", category.getLevel0L());
                        editor.putFloat("prefCategoryGlucoseMmolHighLevel0", category.getLevel0H());
                        editor.putFloat("prefCategoryGlucoseMmolLowLevel1", category.getLevel1L());
                        editor.putFloat("prefCategoryGlucoseMmolHighLevel1", category.getLevel1H());
                        editor.putFloat("prefCategoryGlucoseMmolLowLevel2", category.getLevel2L());
                        editor.putFloat("prefCategoryGlucoseMmolHighLevel2", category.getLevel2H());
                        editor.putFloat("prefCategoryGlucoseMmolLowLevel3", category.getLevel3L());
                        editor.putFloat("prefCategoryGlucoseMmolHighLevel3", category.getLevel3H());
                        editor.putFloat("prefCategoryGlucoseMmolLowLevel4", category.getLevel4L());
                        editor.putFloat("prefCategoryGlucoseMmolHighLevel4", category.getLevel4H());
                        editor.apply();
                    }
                }
                // Shown after every valid save, including when nothing changed and no write
                // happened; the handler it gets is constructed with this fragment.
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleGlucose,
                        R.string.recategoryRecord, new RecordListCsvImportHandler(this));
            } else {
                // Reached when the upper-bound order check fails; nothing is written.
                String msg = resources.getString(R.string.errorSetupCategory);
                MessageErrorDialog.show(hostActivity, msg);
            }
        } else if (v == resetButton) {
            // Default names and colors come from the app resources, so they follow the current
            // locale.
            Resources res = settings.resources;
            // Default ranges depend on the glucose unit (mg/dL or mmol/L)
            boolean isMg = settings.isGlucoseMg();
            // Built as a new object rather than editing category, so the previous values are
            // dropped entirely.
            CategoryGlucose defaults = new CategoryGlucose();
            defaults.setNameLevel0(res.getString(R.string.hypoglycemia));
            defaults.setNameLevel1(res.getString(R.string.hypoglycemiaEarly));
            defaults.setNameLevel2(res.getString(R.string.categoryNormal));
            defaults.setNameLevel3(res.getString(R.string.diabetesEarly));
            defaults.setNameLevel4(res.getString(R.string.diabetes));
            defaults.setColorLevel0(res.getColor(R.color.color14));
            defaults.setColorLevel1(res.getColor(R.color.color54));
            defaults.setColorLevel2(res.getColor(R.color.color19));
            defaults.setColorLevel3(res.getColor(R.color.color44));
            defaults.setColorLevel4(res.getColor(R.color.color9));
            // Adjacent bounds in the defaults differ by one rangeStep, e.g. 139 and 140 in mg/dL
            // or 7.7 and 7.8 in mmol/L, matching the gaps the row editors create; level 0 ends
            // where level 1 starts (60 or 3.3).
            if (isMg) {
                defaults.setLevel0L(0.0f);
                defaults.setLevel0H(60.0f);
                defaults.setLevel1L(60.0f);
                defaults.setLevel1H(70.0f);
                defaults.setLevel2L(71.0f);
                defaults.setLevel2H(139.0f);
                defaults.setLevel3L(140.0f);
                defaults.setLevel3H(200.0f);
                defaults.setLevel4L(201.0f);
            } else {
                defaults.setLevel0L(0.0f);
                defaults.setLevel0H(3.3f);
                defaults.setLevel1L(3.3f);
                defaults.setLevel1H(3.9f);
                defaults.setLevel2L(4.0f);
                defaults.setLevel2H(7.7f);
                defaults.setLevel3L(7.8f);
                defaults.setLevel3H(11.1f);
                defaults.setLevel4L(11.2f);
            }
            // Reset only changes the screen and the working copy; the stored values stay until
            // Save is pressed.
            category = defaults;
            bindCategory(category);
        } else if (v == hypoRow) {

            // The sheet opens with the level's current name, color and bounds, formatted to the
            // unit's decimal places.
            GlucoseRangeSheet frag = GlucoseRangeSheet.newInstance(category.getNameLevel0(),
                    category.getColorLevel0(), category.getLevel0L(), category.getLevel0H(),
                    decimalPlaces);
            // The listener is set as a field on the sheet before it is shown; each callback edits
            // the working category and re-renders.
            frag.rangeListener = new DialogContract.OnRangeChanged<Float>() {

                @Override
                public void onRangeChanged(String name, int color, Float min, Float max) {
                    category.setNameLevel0(name);
                    category.setColorLevel0(color);
                    // Only max is used for level 0; the returned min is ignored, and level 1
                    // starts at the same value, keeping the shared 60 or 3.3 style boundary.
                    category.setLevel1L(max);
                    category.setLevel0H(max);
                    bindCategory(category);
                }
            };
            // Shown through the child fragment manager, so the sheet belongs to this fragment,
            // under the tag "dialog".
            frag.show(getChildFragmentManager(), "dialog");
        } else if (v == hypoEarlyRow) {

            // Level 1 shares its lower bound with level 0's upper bound and borders level 2 one
            // step above its upper bound.
            GlucoseRangeSheet frag = GlucoseRangeSheet.newInstance(category.getNameLevel1(),
                    category.getColorLevel1(), category.getLevel1L(), category.getLevel1H(),
                    decimalPlaces);
            frag.rangeListener = new DialogContract.OnRangeChanged<Float>() {

                @Override
                public void onRangeChanged(String name, int color, Float min, Float max) {
                    category.setNameLevel1(name);
                    category.setColorLevel1(color);
                    // min moves both level 0's upper bound and level 1's lower bound, since those
                    // two levels share that value.
                    category.setLevel0H(min);
                    category.setLevel1L(min);
                    category.setLevel1H(max);
                    // Level 2's lower bound is derived from the new max through FloatRounder.add
                    // with rangeStep and decimalPlaces, matching the one-step gaps of the defaults
                    // such as 70 and 71.
                    category.setLevel2L(FloatRounder.add(max, rangeStep, decimalPlaces));
                    bindCategory(category);
                }
            };
            frag.show(getChildFragmentManager(), "dialog");
        } else if (v == normalRow) {

            // Editing the normal level moves both neighbours: level 1 ends one step below min and
            // level 3 starts one step above max.
            GlucoseRangeSheet frag = GlucoseRangeSheet.newInstance(category.getNameLevel2(),
                    category.getColorLevel2(), category.getLevel2L(), category.getLevel2H(),
                    decimalPlaces);
            frag.rangeListener = new DialogContract.OnRangeChanged<Float>() {

                @Override
                public void onRangeChanged(String name, int color, Float min, Float max) {
                    category.setNameLevel2(name);
                    category.setColorLevel2(color);
                    // FloatRounder.subtract gets the new min, rangeStep and decimalPlaces; in
                    // mmol/L mode that is min, 0.1 and 1.
                    category.setLevel1H(FloatRounder.subtract(min, rangeStep, decimalPlaces));
                    category.setLevel2L(min);
                    category.setLevel2H(max);
                    category.setLevel3L(FloatRounder.add(max, rangeStep, decimalPlaces));
                    bindCategory(category);
                }
            };
            frag.show(getChildFragmentManager(), "dialog");
        } else if (v == diabetesEarlyRow) {
            // Same pattern as the normal row, shifted up one level: level 2 ends one step below
            // min and level 4 starts one step above max.
            GlucoseRangeSheet frag = GlucoseRangeSheet.newInstance(category.getNameLevel3(),
                    category.getColorLevel3(), category.getLevel3L(), category.getLevel3H(),
                    decimalPlaces);
            frag.rangeListener = new DialogContract.OnRangeChanged<Float>() {

                @Override
                public void onRangeChanged(String name, int color, Float min, Float max) {
                    category.setNameLevel3(name);
                    category.setColorLevel3(color);
                    // Level 2's upper bound is derived from min here, which the save check then
                    // compares against the other upper bounds.
                    category.setLevel2H(FloatRounder.subtract(min, rangeStep, decimalPlaces));
                    category.setLevel3L(min);
                    category.setLevel3H(max);
                    category.setLevel4L(FloatRounder.add(max, rangeStep, decimalPlaces));
                    bindCategory(category);
                }
            };
            frag.show(getChildFragmentManager(), "dialog");
        } else if (v == diabetesRow) {
            // Level 4 is open-ended, so the sheet's max is passed in but its result is ignored by
            // the callback.
            GlucoseRangeSheet frag = GlucoseRangeSheet.newInstance(category.getNameLevel4(),
                    category.getColorLevel4(), category.getLevel4L(), category.getLevel4H(),
                    decimalPlaces);
            frag.rangeListener = new DialogContract.OnRangeChanged<Float>() {

                @Override
                public void onRangeChanged(String name, int color, Float min, Float max) {
                    category.setNameLevel4(name);
                    category.setColorLevel4(color);
                    // Only min is used: level 3 ends one step below it and level 4 starts at it;
                    // level 4's upper bound is left unchanged.
                    category.setLevel3H(FloatRounder.subtract(min, rangeStep, decimalPlaces));
                    category.setLevel4L(min);
                    bindCategory(category);
                }
            };
            // Each row tap creates a new sheet with a new listener bound to the current category
            // field.
            frag.show(getChildFragmentManager(), "dialog");
        }
    }
}
