/*
 * Shows four category bands, each with a name, a color and a numeric range, and lets the user
 * edit, reset and save them. onCreateView binds the views and routes every click to onClick;
 * onActivityCreated then loads the stored bands into currentWeight and renders them, which relies
 * on the views already being bound. Tapping a row opens a WeightRangeSheet whose callback edits
 * currentWeight in place, shifts the neighbouring bounds and re-renders. Reset swaps in default
 * bands, and nothing reaches shared preferences until the save button passes its ordering check.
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
import app.data.TranxRepository;
import app.dialog.DialogContract;
import app.dialog.WeightRangeSheet;
import app.renbebex.util.FloatRounder;
import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class CategoryWeightFragment extends BaseFragment implements View.OnClickListener {
    public Button saveButton, resetButton;
    public TableRow levelRow0, levelRow1, levelRow2, levelRow3;
    public TextView nameLevel0Text, valueLevel0Text, nameLevel1Text, valueLevel1Text, nameLevel2Text, valueLevel2Text,
            nameLevel3Text, valueLevel3Text;

    /**
     * Working set of bands that the row callbacks and reset modify; it is written to preferences
     * only by the save branch of onClick.
     */
    public CategoryWeight currentWeight;
    public CategoryPreferences categoryStore;
    public TranxRepository settingsStore;

    /**
     * Read once when the activity is created and passed to ColorUtil so each row background is
     * blended for the current theme.
     */
    public boolean darkTheme;



    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Stores are created before anything is loaded, because currentWeight and the first render
        // both come from categoryStore.
        darkTheme = ThemeCheck.isDarkTheme(hostActivity);
        categoryStore = new CategoryPreferences(hostActivity);
        settingsStore = new TranxRepository(hostActivity);
        currentWeight = categoryStore.getWeightCategory();
        showCategoryWeight(currentWeight);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_weight, container, false);
        saveButton = view.findViewById(R.id.btnSave);
        resetButton = view.findViewById(R.id.btnReset);
        levelRow0 = view.findViewById(R.id.trLevel0);
        levelRow1 = view.findViewById(R.id.trLevel1);
        levelRow2 = view.findViewById(R.id.trLevel2);
        levelRow3 = view.findViewById(R.id.trLevel3);
        nameLevel0Text = view.findViewById(R.id.tvLevel0Name);
        valueLevel0Text = view.findViewById(R.id.tvLevel0Value);
        nameLevel1Text = view.findViewById(R.id.tvLevel1Name);
        valueLevel1Text = view.findViewById(R.id.tvLevel1Value);
        nameLevel2Text = view.findViewById(R.id.tvLevel2Name);
        valueLevel2Text = view.findViewById(R.id.tvLevel2Value);
        nameLevel3Text = view.findViewById(R.id.tvLevel3Name);
        valueLevel3Text = view.findViewById(R.id.tvLevel3Value);

        // One listener serves all six views, and onClick tells them apart by comparing view
        // references.
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        levelRow0.setOnClickListener(this);
        levelRow1.setOnClickListener(this);
        levelRow2.setOnClickListener(this);
        levelRow3.setOnClickListener(this);
        return view;
    }

    /**
     * Each band's range is formatted with TextNumberUtils.formatWithGrouping and placed into a
     * localized template. The first band shows only its upper bound, the two middle bands show
     * their low and high bounds, and the last band shows only its lower bound, so Level0L and
     * Level3H never appear on screen.
     */
    public final void showCategoryWeight(CategoryWeight categoryWeight) {
        String rangeString;


        nameLevel0Text.setText(categoryWeight.getNameLevel0());
        rangeString = TextNumberUtils.formatWithGrouping(categoryWeight.getLevel0H(), 2);
        // The formatted upper bound fills the single placeholder of the lessThan string; for
        // example, 18.5 under the lessThan template.
        valueLevel0Text.setText(String.format(getString(R.string.lessThan), rangeString));
        int color0 = ColorUtil.getBlendedColor(categoryWeight.getColorLevel0(), darkTheme);
        setTableRow(levelRow0, nameLevel0Text, valueLevel0Text, color0);

        nameLevel1Text.setText(categoryWeight.getNameLevel1());
        rangeString = TextNumberUtils.formatWithGrouping(categoryWeight.getLevel1L(), 2);
        valueLevel1Text.setText(String.format(getString(R.string.between), rangeString,
                TextNumberUtils.formatWithGrouping(categoryWeight.getLevel1H(), 2)));
        int color1 = ColorUtil.getBlendedColor(categoryWeight.getColorLevel1(), darkTheme);
        setTableRow(levelRow1, nameLevel1Text, valueLevel1Text, color1);

        nameLevel2Text.setText(categoryWeight.getNameLevel2());
        rangeString = TextNumberUtils.formatWithGrouping(categoryWeight.getLevel2L(), 2);
        valueLevel2Text.setText(String.format(getString(R.string.between), rangeString,
                TextNumberUtils.formatWithGrouping(categoryWeight.getLevel2H(), 2)));
        int color2 = ColorUtil.getBlendedColor(categoryWeight.getColorLevel2(), darkTheme);
        setTableRow(levelRow2, nameLevel2Text, valueLevel2Text, color2);

        nameLevel3Text.setText(categoryWeight.getNameLevel3());
        rangeString = TextNumberUtils.formatWithGrouping(categoryWeight.getLevel3L(), 2);
        valueLevel3Text.setText(String.format(getString(R.string.greaterThanEqual), rangeString));
        int color3 = ColorUtil.getBlendedColor(categoryWeight.getColorLevel3(), darkTheme);
        setTableRow(levelRow3, nameLevel3Text, valueLevel3Text, color3);
    }

    /**
     * Only the background follows the band's color; both texts are set to white whatever the
     * theme.
     */
    private void setTableRow(TableRow row, TextView nameText, TextView valueText, int color) {
        row.setBackgroundColor(color);
        nameText.setTextColor(Color.WHITE);
        valueText.setTextColor(Color.WHITE);
    }

    @Override
    public final void onClick(View view) {
        if (view == saveButton) {
            // Only the upper bounds of the first three bands are checked, and each must be
            // strictly greater than the one before. With the defaults, 18.5 < 24.9 < 29.9 passes.
            // If Level1H and Level2H were both 24.9 the check would fail, and lower bounds and
            // band 3 are not checked at all.
            if (currentWeight.getLevel2H() > currentWeight.getLevel1H()
                    && currentWeight.getLevel1H() > currentWeight.getLevel0H()) {
                // The write is skipped when the stored bands already equal currentWeight, but the
                // confirmation dialog below is shown in both cases.
                if (!categoryStore.getWeightCategory().equals(currentWeight)) {
                    // Every name, color and bound of all four bands is written under fixed keys
                    // through categoryStore.prefs. apply() updates the in-memory preferences at
                    // once and writes to disk in the background.
                    SharedPreferences.Editor editor = categoryStore.prefs.edit();
                    editor.putString("prefCategoryWeightNameLevel0", currentWeight.getNameLevel0());
                    editor.putString("prefCategoryWeightNameLevel1", currentWeight.getNameLevel1());
                    editor.putString("prefCategoryWeightNameLevel2", currentWeight.getNameLevel2());
                    editor.putString("prefCategoryWeightNameLevel3", currentWeight.getNameLevel3());
                    editor.putInt("prefCategoryWeightColorLevel0", currentWeight.getColorLevel0());
                    editor.putInt("prefCategoryWeightColorLevel1", currentWeight.getColorLevel1());
                    editor.putInt("prefCategoryWeightColorLevel2", currentWeight.getColorLevel2());
                    editor.putInt("prefCategoryWeightColorLevel3", currentWeight.getColorLevel3());
                    editor.putFloat("prefCategoryWeightLowLevel0", currentWeight.getLevel0L());
                    editor.putFloat("prefCategoryWeightHighLevel0", currentWeight.getLevel0H());
                    editor.putFloat("prefCategoryWeightLowLevel1", currentWeight.getLevel1L());
                    editor.putFloat("prefCategoryWeightHighLevel1", currentWeight.getLevel1H());
                    editor.putFloat("prefCategoryWeightLowLevel2", currentWeight.getLevel2L());
                    editor.putFloat("prefCategoryWeightHighLevel2", currentWeight.getLevel2H());
                    editor.putFloat("prefCategoryWeightLowLevel3", currentWeight.getLevel3L());
                    editor.putFloat("prefCategoryWeightHighLevel3", currentWeight.getLevel3H());
                    editor.apply();
                }

                // The confirmation dialog receives a SaveSuccessCallback bound to this fragment.
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleWeight, R.string.recategoryRecord,
                        new SaveSuccessCallback(this));

            } else {
                // When the ordering check fails, nothing is written and only the error message is
                // shown.
                MessageErrorDialog.show(hostActivity, resources.getString(R.string.errorSetupCategory));
            }

        } else if (view == resetButton) {
            // Default BMI categories
            CategoryWeight weight = new CategoryWeight();
            // Defaults come from categoryStore's resources. Level3H is never set, so it keeps
            // whatever a new CategoryWeight holds. Reset changes only currentWeight and the
            // screen, so it is lost unless saved.
            Resources res = categoryStore.resources;
            weight.setNameLevel0(res.getString(R.string.underweight));
            weight.setNameLevel1(res.getString(R.string.healthyWeight));
            weight.setNameLevel2(res.getString(R.string.overweight));
            weight.setNameLevel3(res.getString(R.string.obese));
            weight.setColorLevel0(res.getColor(R.color.color54));
            weight.setColorLevel1(res.getColor(R.color.color19));
            weight.setColorLevel2(res.getColor(R.color.color44));
            weight.setColorLevel3(res.getColor(R.color.color9));
            // Band 0 ends exactly where band 1 starts (18.5). The later bands are separated by 0.1
            // steps (24.9 to 25.0, 29.9 to 30.0), the same step the row callbacks use when they
            // move a neighbour's bound.
            weight.setLevel0L(0.0f);
            weight.setLevel0H(18.5f);
            weight.setLevel1L(18.5f);
            weight.setLevel1H(24.9f);
            weight.setLevel2L(25.0f);
            weight.setLevel2H(29.9f);
            weight.setLevel3L(30.0f);
            currentWeight = weight;
            showCategoryWeight(weight);

        } else if (view == levelRow0) {
            String name = currentWeight.getNameLevel0();
            int color = currentWeight.getColorLevel0();
            float l = currentWeight.getLevel0L();
            float h = currentWeight.getLevel0H();

            // The sheet opens with the band's current name, color and bounds. Its listener is
            // assigned as a field after newInstance, and the callback writes straight into
            // currentWeight. New bounds are not checked against the other bands here; ordering is
            // checked only when saving.
            WeightRangeSheet d = WeightRangeSheet.newInstance(name, color, l, h);
            d.rangeListener = new DialogContract.OnRangeChanged<Float>() {
                @Override
                public void onRangeChanged(String n, int c, Float low, Float high) {
                    currentWeight.setNameLevel0(n);
                    currentWeight.setColorLevel0(c);
                    // The sheet's low value is ignored for band 0. Its high value becomes both
                    // Level0H and Level1L, so the two bands share the boundary; for example, high
                    // 19.0 sets both to 19.0.
                    currentWeight.setLevel1L(high);
                    currentWeight.setLevel0H(high);

                    showCategoryWeight(currentWeight);
                }
            };
            // Every row opens its sheet through the child fragment manager under the same tag.
            d.show(getChildFragmentManager(), "dialog");

        } else if (view == levelRow1) {
            String name = currentWeight.getNameLevel1();
            int color = currentWeight.getColorLevel1();
            float l = currentWeight.getLevel1L();
            float h = currentWeight.getLevel1H();

            WeightRangeSheet d = WeightRangeSheet.newInstance(name, color, l, h);
            d.rangeListener = new DialogContract.OnRangeChanged<Float>() {
                @Override
                public void onRangeChanged(String n, int c, Float low, Float high) {
                    currentWeight.setNameLevel1(n);
                    currentWeight.setColorLevel1(c);
                    // The new low becomes both Level0H and Level1L, keeping the shared boundary
                    // with band 0. Level2L is set to high plus 0.1, rounded to one decimal by
                    // FloatRounder; for example, high 24.9 gives 25.0.
                    currentWeight.setLevel0H(low);
                    currentWeight.setLevel1L(low);
                    currentWeight.setLevel1H(high);
                    currentWeight.setLevel2L(FloatRounder.add(high, 0.1f, 1));

                    showCategoryWeight(currentWeight);
                }
            };
            d.show(getChildFragmentManager(), "dialog");

        } else if (view == levelRow2) {
            String name = currentWeight.getNameLevel2();
            int color = currentWeight.getColorLevel2();
            float l = currentWeight.getLevel2L();
            float h = currentWeight.getLevel2H();

            WeightRangeSheet d = WeightRangeSheet.newInstance(name, color, l, h);
            d.rangeListener = new DialogContract.OnRangeChanged<Float>() {
                @Override
                public void onRangeChanged(String n, int c, Float low, Float high) {
                    currentWeight.setNameLevel2(n);
                    currentWeight.setColorLevel2(c);
                    // Band 2 pushes both neighbours. Level1H becomes low minus 0.1 (low 25.0 gives
                    // 24.9), and Level3L becomes high plus 0.1 (high 29.9 gives 30.0), each
                    // rounded to one decimal.
                    currentWeight.setLevel1H(FloatRounder.subtract(low, 0.1f, 1));
                    currentWeight.setLevel2L(low);
                    currentWeight.setLevel2H(high);
                    currentWeight.setLevel3L(FloatRounder.add(high, 0.1f, 1));

                    showCategoryWeight(currentWeight);
                }
            };
            d.show(getChildFragmentManager(), "dialog");

        } else if (view == levelRow3) {
            String name = currentWeight.getNameLevel3();
            int color = currentWeight.getColorLevel3();
            float l = currentWeight.getLevel3L();
            float h = currentWeight.getLevel3H();

            WeightRangeSheet d = WeightRangeSheet.newInstance(name, color, l, h);
            d.rangeListener = new DialogContract.OnRangeChanged<Float>() {
                @Override
                public void onRangeChanged(String n, int c, Float low, Float high) {
                    currentWeight.setNameLevel3(n);
                    currentWeight.setColorLevel3(c);
                    // The sheet's high value is ignored for band 3, so Level3H is never changed
                    // here. Level2H becomes low minus 0.1; for example, low 30.0 gives 29.9.
                    currentWeight.setLevel2H(FloatRounder.subtract(low, 0.1f, 1));
                    currentWeight.setLevel3L(low);

                    showCategoryWeight(currentWeight);
                }
            };
            d.show(getChildFragmentManager(), "dialog");
        }
    }
}
