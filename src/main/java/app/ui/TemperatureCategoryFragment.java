/*
 * Shows and edits five temperature categories, each with a name, a colour and a low and high
 * bound, in a table of tappable rows, and writes them to SharedPreferences. onCreateView binds the
 * views, onActivityCreated loads the stored category for the current unit and paints it, and
 * onClick handles every tap. A row tap opens a TemperatureRangeSheet whose callback edits the
 * in-memory copy and shifts neighbouring bounds so the ranges stay contiguous. Reset replaces the
 * copy with unit defaults, and save checks the upper bounds before persisting. Nothing reaches
 * storage until save is tapped.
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
import app.renbebex.util.FloatRounder;
import app.renbebex.util.TextNumberUtils;
import app.data.TranxRepository;
import app.dialog.TemperatureRangeSheet;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;

import com.dormevo.health.bean.CategoryTemperature;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class TemperatureCategoryFragment extends BaseFragment implements View.OnClickListener {

    public Button btnSave, btnReset;
    public TextView tvHeader;
    /**
     * Rows for levels 0 to 4; each one opens the range editor for its level and gets that level's
     * blended colour as its background.
     */
    public TableRow trLevel1, trLevel0, trLevel2, trLevel3, trLevel4;
    public TextView tvLevel0Name, tvLevel1Name, tvLevel2Name, tvLevel3Name, tvLevel4Name;
    public TextView tvLevel0Value, tvLevel1Value, tvLevel2Value, tvLevel3Value, tvLevel4Value;

    /**
     * Working copy of the categories; row edits and reset change only this object, and save
     * compares it with the stored one before writing.
     */
    public CategoryTemperature temperature;
    public TranxRepository prefsHelper;
    /**
     * Supplies the stored category, the unit flag, the SharedPreferences and the resources used
     * for defaults.
     */
    public CategoryPreferences settings;

    public boolean isDarkTheme;
    /**
     * Text colour for every name and value cell; it starts white and is set to black in
     * onActivityCreated when ThemeCheck reports a dark theme.
     */
    public int textColor = Color.WHITE;

    /**
     * Runs after onCreateView, so every view field is already bound when the header and the table
     * are filled here.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isDarkTheme = ThemeCheck.isDarkTheme(hostActivity);

        if (isDarkTheme) {
            textColor = Color.BLACK;
        }

        settings = new CategoryPreferences(hostActivity);
        prefsHelper = new TranxRepository(hostActivity);
        // Loaded once per creation; the unit flag, read here and again at save and reset, decides
        // which set of bounds the values belong to.
        temperature = settings.getTemperatureCategory();

        tvHeader.setText(settings.isTemperatureFahrenheit() ?
                settings.context.getString(R.string.temperatureF) :
                settings.context.getString(R.string.temperatureC));

        displayTemperature(temperature);
    }

    /**
     * Inflates the layout and binds the buttons, the header, the five rows and their name and
     * value cells; all seven clickable views share this fragment as their listener, so onClick
     * tells them apart by reference.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_category_temperature, container, false);

        btnSave = root.findViewById(R.id.btnSave);
        btnReset = root.findViewById(R.id.btnReset);
        tvHeader = root.findViewById(R.id.tvHeader);
        trLevel0 = root.findViewById(R.id.trLevel0);
        trLevel1 = root.findViewById(R.id.trLevel1);
        trLevel2 = root.findViewById(R.id.trLevel2);
        trLevel3 = root.findViewById(R.id.trLevel3);
        trLevel4 = root.findViewById(R.id.trLevel4);

        tvLevel0Name = root.findViewById(R.id.tvLevel0Name);
        tvLevel0Value = root.findViewById(R.id.tvLevel0Value);

        tvLevel1Name = root.findViewById(R.id.tvLevel1Name);
        tvLevel1Value = root.findViewById(R.id.tvLevel1Value);

        tvLevel2Name = root.findViewById(R.id.tvLevel2Name);
        tvLevel2Value = root.findViewById(R.id.tvLevel2Value);

        tvLevel3Name = root.findViewById(R.id.tvLevel3Name);
        tvLevel3Value = root.findViewById(R.id.tvLevel3Value);

        tvLevel4Name = root.findViewById(R.id.tvLevel4Name);
        tvLevel4Value = root.findViewById(R.id.tvLevel4Value);

        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        trLevel0.setOnClickListener(this);
        trLevel1.setOnClickListener(this);
        trLevel2.setOnClickListener(this);
        trLevel3.setOnClickListener(this);
        trLevel4.setOnClickListener(this);

        return root;
    }

    /**
     * Repaints all five rows from the given object: names, bound text formatted with 2 as the
     * argument, blended row colours and the shared text colour. Level 0 shows only its high bound
     * and level 4 only its low bound, so Level0L and Level4H never appear.
     */
    public final void displayTemperature(CategoryTemperature temperature) {
        tvLevel0Name.setText(temperature.getNameLevel0());
        tvLevel0Value.setText(
                String.format(getString(R.string.lessThan),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel0H(), 2))
        );
        // The stored colour goes through ColorUtil.getBlendedColor with the theme flag, so one
        // saved colour can paint differently in dark and light themes.
        int color = ColorUtil.getBlendedColor(temperature.getColorLevel0(), isDarkTheme);
        trLevel0.setBackgroundColor(color);
        tvLevel0Name.setTextColor(textColor);
        tvLevel0Value.setTextColor(textColor);

        tvLevel1Name.setText(temperature.getNameLevel1());
        // Middle levels show both bounds; with the Celsius defaults, level 1 shows 36.0 and 37.5.
        tvLevel1Value.setText(
                String.format(getString(R.string.between),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel1L(), 2),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel1H(), 2)
        ));
        int color1 = ColorUtil.getBlendedColor(temperature.getColorLevel1(), isDarkTheme);
        trLevel1.setBackgroundColor(color1);
        tvLevel1Name.setTextColor(textColor);
        tvLevel1Value.setTextColor(textColor);

        tvLevel2Name.setText(temperature.getNameLevel2());
        tvLevel2Value.setText(
                String.format(getString(R.string.between),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel2L(), 2),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel2H(), 2)
        ));
        int color2 = ColorUtil.getBlendedColor(temperature.getColorLevel2(), isDarkTheme);
        trLevel2.setBackgroundColor(color2);
        tvLevel2Name.setTextColor(textColor);
        tvLevel2Value.setTextColor(textColor);

        tvLevel3Name.setText(temperature.getNameLevel3());
        tvLevel3Value.setText(
                String.format(getString(R.string.between),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel3L(), 2),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel3H(), 2)
        ));
        int color3 = ColorUtil.getBlendedColor(temperature.getColorLevel3(), isDarkTheme);
        trLevel3.setBackgroundColor(color3);
        tvLevel3Name.setTextColor(textColor);
        tvLevel3Value.setTextColor(textColor);

        tvLevel4Name.setText(temperature.getNameLevel4());
        tvLevel4Value.setText(
                String.format(getString(R.string.greaterThanEqual),
                        TextNumberUtils.formatWithGrouping(temperature.getLevel4L(), 2)));
        int color4 = ColorUtil.getBlendedColor(temperature.getColorLevel4(), isDarkTheme);
        trLevel4.setBackgroundColor(color4);
        tvLevel4Name.setTextColor(textColor);
        tvLevel4Value.setTextColor(textColor);

    }

    /**
     * Dispatches on the identity of the tapped view; a view that matches none of the seven does
     * nothing.
     */
    @Override
    public final void onClick(View view) {

        if (view == btnSave) {
            // Save is allowed only when the high bounds strictly rise from level 0 to level 3; low
            // bounds and Level4L are not checked. The Celsius defaults pass (40.0 > 38.3 > 37.5 >
            // 36.0), but a level 1 edit to a high of 38.5 while level 2 still ends at 38.3 fails
            // and shows the error dialog.
            if (temperature.getLevel3H() > temperature.getLevel2H()
                    && temperature.getLevel2H() > temperature.getLevel1H()
                    && temperature.getLevel1H() > temperature.getLevel0H()) {

                // save change here
                if (!settings.getTemperatureCategory().equals(temperature)) {
                    // Reached only when the working copy differs from what is stored, so an
                    // unchanged table causes no write.
                    SharedPreferences prefs = settings.prefs;
                    // Names and colours use the same keys for both units, while the bounds go to
                    // Fahrenheit or Celsius keys, so each unit keeps its own ranges but shares
                    // names and colours.
                    if (settings.isTemperatureFahrenheit()) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("prefCategoryTemperatureNameLevel0", temperature.getNameLevel0());
                        editor.putString("prefCategoryTemperatureNameLevel1", temperature.getNameLevel1());
                        editor.putString("prefCategoryTemperatureNameLevel2", temperature.getNameLevel2());
                        editor.putString("prefCategoryTemperatureNameLevel3", temperature.getNameLevel3());
                        editor.putString("prefCategoryTemperatureNameLevel4", temperature.getNameLevel4());
                        editor.putInt("prefCategoryTemperatureColorLevel0", temperature.getColorLevel0());
                        editor.putInt("prefCategoryTemperatureColorLevel1", temperature.getColorLevel1());
                        editor.putInt("prefCategoryTemperatureColorLevel2", temperature.getColorLevel2());
                        editor.putInt("prefCategoryTemperatureColorLevel3", temperature.getColorLevel3());
                        editor.putInt("prefCategoryTemperatureColorLevel4", temperature.getColorLevel4());
                        editor.putFloat("prefCategoryTemperatureFahrenheitLowLevel0", temperature.getLevel0L());
                        editor.putFloat("prefCategoryTemperatureFahrenheitHighLevel0", temperature.getLevel0H());
                        editor.putFloat("prefCategoryTemperatureFahrenheitLowLevel1", temperature.getLevel1L());
                        editor.putFloat("prefCategoryTemperatureFahrenheitHighLevel1", temperature.getLevel1H());
                        editor.putFloat("prefCategoryTemperatureFahrenheitLowLevel2", temperature.getLevel2L());
                        editor.putFloat("prefCategoryTemperatureFahrenheitHighLevel2", temperature.getLevel2H());
                        editor.putFloat("prefCategoryTemperatureFahrenheitLowLevel3", temperature.getLevel3L());
                        editor.putFloat("prefCategoryTemperatureFahrenheitHighLevel3", temperature.getLevel3H());
                        editor.putFloat("prefCategoryTemperatureFahrenheitLowLevel4", temperature.getLevel4L());
                        editor.putFloat("prefCategoryTemperatureFahrenheitHighLevel4", temperature.getLevel4H());
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("prefCategoryTemperatureNameLevel0", temperature.getNameLevel0());
                        editor.putString("prefCategoryTemperatureNameLevel1", temperature.getNameLevel1());
                        editor.putString("prefCategoryTemperatureNameLevel2", temperature.getNameLevel2());
                        editor.putString("prefCategoryTemperatureNameLevel3", temperature.getNameLevel3());
                        editor.putString("prefCategoryTemperatureNameLevel4", temperature.getNameLevel4());
                        editor.putInt("prefCategoryTemperatureColorLevel0", temperature.getColorLevel0());
                        editor.putInt("prefCategoryTemperatureColorLevel1", temperature.getColorLevel1());
                        editor.putInt("prefCategoryTemperatureColorLevel2", temperature.getColorLevel2());
                        editor.putInt("prefCategoryTemperatureColorLevel3", temperature.getColorLevel3());
                        editor.putInt("prefCategoryTemperatureColorLevel4", temperature.getColorLevel4());
                        editor.putFloat("prefCategoryTemperatureCelsiusLowLevel0", temperature.getLevel0L());
                        editor.putFloat("prefCategoryTemperatureCelsiusHighLevel0", temperature.getLevel0H());
                        editor.putFloat("prefCategoryTemperatureCelsiusLowLevel1", temperature.getLevel1L());
                        editor.putFloat("prefCategoryTemperatureCelsiusHighLevel1", temperature.getLevel1H());
                        editor.putFloat("prefCategoryTemperatureCelsiusLowLevel2", temperature.getLevel2L());
                        editor.putFloat("prefCategoryTemperatureCelsiusHighLevel2", temperature.getLevel2H());
                        editor.putFloat("prefCategoryTemperatureCelsiusLowLevel3", temperature.getLevel3L());
                        editor.putFloat("prefCategoryTemperatureCelsiusHighLevel3", temperature.getLevel3H());
                        editor.putFloat("prefCategoryTemperatureCelsiusLowLevel4", temperature.getLevel4L());
                        editor.putFloat("prefCategoryTemperatureCelsiusHighLevel4", temperature.getLevel4H());
                        editor.apply();
                    }
                }

                // The confirmation follows every valid save, whether or not anything was written,
                // and FinishAfterSuccessCallback receives this fragment.
                MessageConfirmDialog.show(
                        hostActivity, R.string.prefCategoryTitleTemperature,
                        R.string.recategoryRecord,
                        new FinishAfterSuccessCallback(this)
                );

            } else {
                // A failed ordering leaves both the working copy and storage untouched.
                MessageErrorDialog.show(hostActivity,
                        resources.getString(R.string.errorSetupCategory));
            }
        } else if (view == btnReset) {

            // restore the default ranges for the current unit
            Resources res = settings.resources;
            CategoryTemperature defaults;
            // Defaults are built for the current unit, with the same names and colours for both
            // units; only the bounds differ. The result replaces the working copy but is stored
            // only when save is tapped.
            if (settings.isTemperatureFahrenheit()) {
                defaults = new CategoryTemperature();
                defaults.setNameLevel0(res.getString(R.string.hypothermia));
                defaults.setNameLevel1(res.getString(R.string.normalFever));
                defaults.setNameLevel2(res.getString(R.string.fever));
                defaults.setNameLevel3(res.getString(R.string.hyperthermia));
                defaults.setNameLevel4(res.getString(R.string.hyperpyrexia));
                defaults.setColorLevel0(res.getColor(R.color.color54));
                defaults.setColorLevel1(res.getColor(R.color.color19));
                defaults.setColorLevel2(res.getColor(R.color.color44));
                defaults.setColorLevel3(res.getColor(R.color.color4));
                defaults.setColorLevel4(res.getColor(R.color.color9));
                defaults.setLevel0L(0.0f);
                // Levels 0 and 1 share the boundary 96.8, while the later levels are 0.1 apart,
                // e.g. 99.5 then 99.6.
                defaults.setLevel0H(96.8f);
                defaults.setLevel1L(96.8f);
                defaults.setLevel1H(99.5f);
                defaults.setLevel2L(99.6f);
                defaults.setLevel2H(100.9f);
                defaults.setLevel3L(101.0f);
                defaults.setLevel3H(104.0f);
                defaults.setLevel4L(104.1f);
            } else {
                defaults = new CategoryTemperature();
                defaults.setNameLevel0(res.getString(R.string.hypothermia));
                defaults.setNameLevel1(res.getString(R.string.normalFever));
                defaults.setNameLevel2(res.getString(R.string.fever));
                defaults.setNameLevel3(res.getString(R.string.hyperthermia));
                defaults.setNameLevel4(res.getString(R.string.hyperpyrexia));
                defaults.setColorLevel0(res.getColor(R.color.color54));
                defaults.setColorLevel1(res.getColor(R.color.color19));
                defaults.setColorLevel2(res.getColor(R.color.color44));
                defaults.setColorLevel3(res.getColor(R.color.color4));
                defaults.setColorLevel4(res.getColor(R.color.color9));
                defaults.setLevel0L(0.0f);
                // The Celsius bounds follow the same pattern: levels 0 and 1 share 36.0, then come
                // 0.1 gaps such as 37.5 to 37.6; Level4H is not set here.
                defaults.setLevel0H(36.0f);
                defaults.setLevel1L(36.0f);
                defaults.setLevel1H(37.5f);
                defaults.setLevel2L(37.6f);
                defaults.setLevel2H(38.3f);
                defaults.setLevel3L(38.4f);
                defaults.setLevel3H(40.0f);
                defaults.setLevel4L(40.1f);
            }
            // The previous working copy is dropped, so any unsaved row edits are lost.
            temperature = defaults;
            displayTemperature(temperature);

        } else if (view == trLevel0) {

            // Each row tap opens the sheet with that level's current name, colour and both bounds;
            // the edits come back only through rangeListener.
            TemperatureRangeSheet sheet = TemperatureRangeSheet.newInstance(
                    temperature.getNameLevel0(),
                    temperature.getColorLevel0(),
                    temperature.getLevel0L(),
                    temperature.getLevel0H());

            // For level 0 the sheet's low limit is ignored; the high limit becomes both Level0H
            // and Level1L, the same shared boundary the defaults use between these two levels.
            sheet.rangeListener = (name, color, lowLimit, highLimit) -> {
                temperature.setNameLevel0(name);
                temperature.setColorLevel0(color);
                temperature.setLevel1L(highLimit);
                temperature.setLevel0H(highLimit);

                // The whole table is repainted because a neighbouring row's bounds may have
                // changed as well.
                displayTemperature(temperature);
            };

            // Every row shows its sheet through getFragmentManager under the tag dialog.
            sheet.show(getFragmentManager(), "dialog");
        } else if (view == trLevel1) {

            TemperatureRangeSheet sheet = TemperatureRangeSheet.newInstance(
                    temperature.getNameLevel1(),
                    temperature.getColorLevel1(),
                    temperature.getLevel1L(),
                    temperature.getLevel1H());

            sheet.rangeListener = (name, color, lowLimit, highLimit) -> {
                temperature.setNameLevel1(name);
                temperature.setColorLevel1(color);
                // Level 1's low limit is also written as Level0H, so levels 0 and 1 keep sharing
                // one boundary.
                temperature.setLevel0H(lowLimit);
                temperature.setLevel1L(lowLimit);
                temperature.setLevel1H(highLimit);
                // The next level's low bound comes from the new high limit and 0.1 through
                // FloatRounder.add, matching the 0.1 gaps in the defaults; a high of 37.5 gives a
                // Level2L of 37.6.
                float low = FloatRounder.add(highLimit, 0.1f, 1);
                temperature.setLevel2L(low);

                displayTemperature(temperature);
            };

            sheet.show(getFragmentManager(), "dialog");

        } else if (view == trLevel2) {

            TemperatureRangeSheet sheet = TemperatureRangeSheet.newInstance(
                    temperature.getNameLevel2(),
                    temperature.getColorLevel2(),
                    temperature.getLevel2L(),
                    temperature.getLevel2H());

            sheet.rangeListener = (name, color, lowLimit, highLimit) -> {
                temperature.setNameLevel2(name);
                temperature.setColorLevel2(color);
                // Levels 2 and 3 push their bounds into both neighbours: the level below ends 0.1
                // under the new low limit and the level above starts 0.1 over the new high limit.
                // A range of 37.6 to 38.3 sets Level1H to 37.5 and Level3L to 38.4.
                temperature.setLevel1H(FloatRounder.subtract(lowLimit, 0.1f, 1));
                temperature.setLevel2L(lowLimit);
                temperature.setLevel2H(highLimit);
                temperature.setLevel3L(FloatRounder.add(highLimit, 0.1f, 1));

                displayTemperature(temperature);
            };

            sheet.show(getFragmentManager(), "dialog");

        } else if (view == trLevel3) {

            TemperatureRangeSheet sheet = TemperatureRangeSheet.newInstance(
                    temperature.getNameLevel3(),
                    temperature.getColorLevel3(),
                    temperature.getLevel3L(),
                    temperature.getLevel3H());

            sheet.rangeListener = (name, color, lowLimit, highLimit) -> {
                temperature.setNameLevel3(name);
                temperature.setColorLevel3(color);
                // The same neighbour adjustment as for level 2, applied here to levels 2 and 4.
                temperature.setLevel2H(FloatRounder.subtract(lowLimit, 0.1f, 1));
                temperature.setLevel3L(lowLimit);
                temperature.setLevel3H(highLimit);
                temperature.setLevel4L(FloatRounder.add(highLimit, 0.1f, 1));

                displayTemperature(temperature);

            };

            sheet.show(getFragmentManager(), "dialog");

        } else if (view == trLevel4) {

            TemperatureRangeSheet sheet = TemperatureRangeSheet.newInstance(
                    temperature.getNameLevel4(),
                    temperature.getColorLevel4(),
                    temperature.getLevel4L(),
                    temperature.getLevel4H());

            // Level 4 has no upper neighbour, so only Level3H moves, to 0.1 below the new low
            // limit; the sheet's high limit is not stored.
            sheet.rangeListener = (name, color, lowLimit, highLimit) -> {
                temperature.setNameLevel4(name);
                temperature.setColorLevel4(color);
                temperature.setLevel3H(FloatRounder.subtract(lowLimit, 0.1f, 1));
                temperature.setLevel4L(lowLimit);

                displayTemperature(temperature);
            };

            sheet.show(getFragmentManager(), "dialog");

        }
    }
}
