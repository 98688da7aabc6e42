/*
 * Shows and edits four oxygen-saturation bands (normal, mild, moderate, severe), each with a name,
 * colour and low/high bound, held together in one CategoryOxygen. onCreateView inflates and wires
 * the views, and onActivityCreated then loads the stored category and paints it via showCategory.
 * Tapping a row opens an OxygenRangeSheet whose callback edits that band and shifts the bounds of
 * its neighbours so the bands stay adjacent, while Reset swaps in built-in defaults. Nothing is
 * persisted until Save, which checks the ordering of the high bounds, writes changed values to
 * shared preferences and then shows a confirmation dialog.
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
import app.renbebex.util.TextNumberUtils;
import app.data.TranxRepository;
import app.dialog.DialogContract;
import app.dialog.OxygenRangeSheet;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;

import com.dormevo.health.bean.CategoryOxygen;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

import java.math.BigDecimal;

public class CategoryOxygenFragment extends BaseFragment implements View.OnClickListener {
    public TranxRepository oxygenStore;
    public CategoryPreferences settingsStore;
    public boolean darkMode;

    /**
     * Working copy, edited in place by the row callbacks and replaced by Reset; on Save it is
     * compared with the stored category to decide whether anything is written.
     */
    public CategoryOxygen category;

    public Button saveButton, resetButton;
    public TableRow normalRow, mildRow, moderateRow, severeRow;
    public TextView normalNameView, normalValueView, mildNameView, mildValueView, moderateNameView,
            moderateValueView, severeNameView, severeValueView;
    /**
     * Text colour for all eight labels; onActivityCreated switches it to black when a dark theme
     * is detected, before the first showCategory call reads it.
     */
    public int textColor = Color.WHITE;

    /**
     * Runs after onCreateView, so every view field is already bound when showCategory paints the
     * loaded category.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        darkMode = ThemeCheck.isDarkTheme(hostActivity);
        if (darkMode) {
            textColor = Color.BLACK;
        }

        settingsStore = new CategoryPreferences(hostActivity);
        oxygenStore = new TranxRepository(hostActivity);
        // The persisted bands become the working copy that the row dialogs mutate.
        category = settingsStore.getOxygenCategory();
        showCategory(category);
    }

    /**
     * Binds every view field and registers this fragment as the single click listener for both
     * buttons and all four rows; onClick tells them apart by reference.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_category_oxygen, container, false);
        saveButton = rootView.findViewById(R.id.btnSave);
        resetButton = rootView.findViewById(R.id.btnReset);
        normalRow = rootView.findViewById(R.id.trNormal);
        mildRow = rootView.findViewById(R.id.trMild);
        moderateRow = rootView.findViewById(R.id.trModerate);
        severeRow = rootView.findViewById(R.id.trSevere);
        normalNameView = rootView.findViewById(R.id.tvNormalName);
        normalValueView = rootView.findViewById(R.id.tvNormalValue);

        mildNameView = rootView.findViewById(R.id.tvMildName);
        mildValueView = rootView.findViewById(R.id.tvMildValue);
        moderateNameView = rootView.findViewById(R.id.tvModerateName);
        moderateValueView = rootView.findViewById(R.id.tvModerateValue);
        severeNameView = rootView.findViewById(R.id.tvSevereName);
        severeValueView = rootView.findViewById(R.id.tvSevereValue);

        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        normalRow.setOnClickListener(this);
        mildRow.setOnClickListener(this);
        moderateRow.setOnClickListener(this);
        severeRow.setOnClickListener(this);
        return rootView;
    }

    /**
     * Repaints all four rows from the given category. The first three rows format the high bound,
     * then the low bound, into the between string. The severe row shows only its high bound with
     * the less-than-or-equal string. Each background is the band colour passed through
     * ColorUtil.getBlendedColor for the current theme.
     */
    public final void showCategory(CategoryOxygen category) {
        normalNameView.setText(category.getNameLevel0());
        normalValueView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(category.getLevel0H(), 2),
                TextNumberUtils.formatWithGrouping(category.getLevel0L(), 2)));
        int color = ColorUtil.getBlendedColor(category.getColorLevel0(), darkMode);
        normalRow.setBackgroundColor(color);
        normalNameView.setTextColor(textColor);
        normalValueView.setTextColor(textColor);

        mildNameView.setText(category.getNameLevel1());
        mildValueView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(category.getLevel1H(), 2),
                TextNumberUtils.formatWithGrouping(category.getLevel1L(), 2)));
        color = ColorUtil.getBlendedColor(category.getColorLevel1(), darkMode);
        mildRow.setBackgroundColor(color);
        mildNameView.setTextColor(textColor);
        mildValueView.setTextColor(textColor);

        moderateNameView.setText(category.getNameLevel2());
        moderateValueView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(category.getLevel2H(), 2),
                TextNumberUtils.formatWithGrouping(category.getLevel2L(), 2)));
        color = ColorUtil.getBlendedColor(category.getColorLevel2(), darkMode);
        moderateRow.setBackgroundColor(color);
        moderateNameView.setTextColor(textColor);
        moderateValueView.setTextColor(textColor);

        severeNameView.setText(category.getNameLevel3());
        severeValueView.setText(String.format(getString(R.string.lessThanEqual),
                TextNumberUtils.formatWithGrouping(category.getLevel3H(), 2)));
        color = ColorUtil.getBlendedColor(category.getColorLevel3(), darkMode);
        severeRow.setBackgroundColor(color);
        severeNameView.setTextColor(textColor);
        severeValueView.setTextColor(textColor);
    }

    @Override
    public final void onClick(View v) {
        if (v == saveButton) {
            // The high bounds must fall strictly from normal to severe. The defaults 100 > 94 > 90
            // > 85 pass. A mild high of 100, equal to the normal high, fails and stops here with
            // an error dialog, leaving preferences untouched.
            if (category.getLevel3H() >= category.getLevel2H()
                    || category.getLevel2H() >= category.getLevel1H()
                    || category.getLevel1H() >= category.getLevel0H()) {
                MessageErrorDialog.show(hostActivity, resources.getString(R.string.errorSetupCategory));
                return;
            }

            // All sixteen values (four names, four colours, eight bounds) are written only when
            // the working copy differs from what is stored, by CategoryOxygen.equals; apply()
            // commits asynchronously.
            if (!settingsStore.getOxygenCategory().equals(category)) {
                SharedPreferences.Editor editor = settingsStore.sharedPreferences.edit();
                editor.putString("prefCategoryOxygenNameLevel0", category.getNameLevel0());
                editor.putString("prefCategoryOxygenNameLevel1", category.getNameLevel1());
                editor.putString("prefCategoryOxygenNameLevel2", category.getNameLevel2());
                editor.putString("prefCategoryOxygenNameLevel3", category.getNameLevel3());
                editor.putInt("prefCategoryOxygenColorLevel0", category.getColorLevel0());
                editor.putInt("prefCategoryOxygenColorLevel1", category.getColorLevel1());
                editor.putInt("prefCategoryOxygenColorLevel2", category.getColorLevel2());
                editor.putInt("prefCategoryOxygenColorLevel3", category.getColorLevel3());
                editor.putInt("prefCategoryOxygenLowLevel0", category.getLevel0L());
                editor.putInt("prefCategoryOxygenHighLevel0", category.getLevel0H());
                editor.putInt("prefCategoryOxygenLowLevel1", category.getLevel1L());
                editor.putInt("prefCategoryOxygenHighLevel1", category.getLevel1H());
                editor.putInt("prefCategoryOxygenLowLevel2", category.getLevel2L());
                editor.putInt("prefCategoryOxygenHighLevel2", category.getLevel2H());
                editor.putInt("prefCategoryOxygenLowLevel3", category.getLevel3L());
                editor.putInt("prefCategoryOxygenHighLevel3", category.getLevel3H());
                editor.apply();
            }

            // The confirmation dialog appears after every Save that passes the check, even when
            // nothing was written; ResetDataCallback receives this fragment.
            ResetDataCallback callback = new ResetDataCallback(this);
            MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleOxygen,
                    R.string.recategoryRecord, callback);
        } else if (v == resetButton) {
            // restore the default levels, names and colors
            CategoryOxygen defaults = new CategoryOxygen();
            // Defaults are built from scratch and replace only the in-memory copy; they reach
            // preferences only through a later Save. The bounds 95-100, 91-94, 86-90 and 0-85
            // leave no gaps, each low sitting one above the next band's high.
            Resources res = settingsStore.resources;
            defaults.setNameLevel0(res.getString(R.string.categoryNormal));
            defaults.setNameLevel1(res.getString(R.string.mildHypoxia));
            defaults.setNameLevel2(res.getString(R.string.moderateHypoxia));
            defaults.setNameLevel3(res.getString(R.string.severeHypoxia));
            defaults.setColorLevel0(res.getColor(R.color.color19));
            defaults.setColorLevel1(res.getColor(R.color.color24));
            defaults.setColorLevel2(res.getColor(R.color.color44));
            defaults.setColorLevel3(res.getColor(R.color.color9));
            defaults.setLevel0L(95);
            defaults.setLevel0H(100);
            defaults.setLevel1L(91);
            defaults.setLevel1H(94);
            defaults.setLevel2L(86);
            defaults.setLevel2H(90);
            defaults.setLevel3L(0);
            defaults.setLevel3H(85);
            category = defaults;
            showCategory(category);
        } else if (v == normalRow) {
            String name = category.getNameLevel0();
            // The sheet opens with the band's current colour, low bound, high bound and name.
            OxygenRangeSheet dialog = OxygenRangeSheet.newInstance(category.getColorLevel0(),
                    category.getLevel0L(), category.getLevel0H(), name);
            dialog.rangeListener = new DialogContract.OnRangeChanged<Integer>() {
                @Override
                public final void onRangeChanged(
                        String name,
                        int color,
                        Integer lowerLimit,
                        Integer upperLimit) {
                    // Only the normal band's low bound is taken here; upperLimit is not read. The
                    // mild high follows at lowerLimit minus one, so choosing 96 gives normal low
                    // 96 and mild high 95.
                    category.setNameLevel0(name);
                    category.setColorLevel0(color);
                    category.setLevel0L(lowerLimit.intValue());
                    category.setLevel1H(BigDecimal.valueOf(lowerLimit.intValue())
                            .subtract(BigDecimal.valueOf(1)).intValue());
                    showCategory(category);
                }
            };
            // Shown through the child fragment manager, so the sheet is tied to this fragment.
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == mildRow) {
            String name = category.getNameLevel1();
            OxygenRangeSheet dialog = OxygenRangeSheet.newInstance(category.getColorLevel1(),
                    category.getLevel1L(), category.getLevel1H(), name);
            dialog.rangeListener = new DialogContract.OnRangeChanged<Integer>() {
                @Override
                public final void onRangeChanged(
                        String name,
                        int color,
                        Integer lowerLimit,
                        Integer upperLimit) {
                    // The mild band moves both ends and drags both neighbours. Picking 88..93 from
                    // the defaults sets normal low to 94, mild to 88..93 and moderate high to 87.
                    // That still passes the Save check, since 85 < 87 < 93 < 100.
                    category.setNameLevel1(name);
                    category.setColorLevel1(color);
                    category.setLevel0L(BigDecimal.valueOf(upperLimit.intValue())
                            .add(BigDecimal.valueOf(1)).intValue());
                    category.setLevel1L(lowerLimit.intValue());
                    category.setLevel1H(upperLimit.intValue());
                    category.setLevel2H(BigDecimal.valueOf(lowerLimit.intValue())
                            .subtract(BigDecimal.valueOf(1)).intValue());
                    showCategory(category);
                }
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == moderateRow) {
            String name = category.getNameLevel2();
            OxygenRangeSheet dialog = OxygenRangeSheet.newInstance(category.getColorLevel2(),
                    category.getLevel2L(), category.getLevel2H(), name);
            dialog.rangeListener = new DialogContract.OnRangeChanged<Integer>() {
                @Override
                public final void onRangeChanged(
                        String name,
                        int color,
                        Integer lowerLimit,
                        Integer upperLimit) {
                    // Same pattern one band lower: mild low becomes upperLimit plus one and severe
                    // high becomes lowerLimit minus one. For example, 80..89 gives mild low 90 and
                    // severe high 79.
                    category.setNameLevel2(name);
                    category.setColorLevel2(color);
                    category.setLevel1L(BigDecimal.valueOf(upperLimit.intValue())
                            .add(BigDecimal.valueOf(1)).intValue());
                    category.setLevel2L(lowerLimit.intValue());
                    category.setLevel2H(upperLimit.intValue());
                    category.setLevel3H(BigDecimal.valueOf(lowerLimit.intValue())
                            .subtract(BigDecimal.valueOf(1)).intValue());
                    showCategory(category);
                }
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == severeRow) {
            String name = category.getNameLevel3();
            OxygenRangeSheet dialog = OxygenRangeSheet.newInstance(category.getColorLevel3(),
                    category.getLevel3L(), category.getLevel3H(), name);
            dialog.rangeListener = new DialogContract.OnRangeChanged<Integer>() {
                @Override
                public final void onRangeChanged(
                        String name,
                        int color,
                        Integer lowerLimit,
                        Integer upperLimit) {
                    // The severe low bound is not changed here; only the high is taken. The
                    // moderate low follows at upperLimit plus one, so choosing 80 makes moderate
                    // start at 81.
                    category.setNameLevel3(name);
                    category.setColorLevel3(color);
                    category.setLevel2L(BigDecimal.valueOf(upperLimit.intValue())
                            .add(BigDecimal.valueOf(1)).intValue());
                    category.setLevel3H(upperLimit.intValue());
                    showCategory(category);
                }
            };
            dialog.show(getChildFragmentManager(), "dialog");
        }
    }
}
