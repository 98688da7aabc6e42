/*
 * Shows the bottom sheet for a temperature category with low and high bounds, building on
 * DialogContract. newInstance stores the values and the layout in the arguments. onViewCreated
 * limits the fields to one decimal place and hides unset bounds. When the input is valid, confirm
 * parses both fields as floats, reports them if a listener is set and closes the sheet.
 */
package app.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import app.renbebex.util.TextNumberUtils;
import app.util.DecimalInputFilter;
import com.dormevo.lite.renbebex.R;

public class TemperatureRangeSheet extends DialogContract<Float> {

    /**
     * Create an instance of this class.
     *
     * @param name name of the category.
     * @return return instance.
     */
    public static TemperatureRangeSheet newInstance(String name, int color, float low, float high) {
        TemperatureRangeSheet frag = new TemperatureRangeSheet();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("color", color);
        args.putFloat("valueLow", low);
        args.putFloat("valueHigh", high);
        args.putInt("layoutResId", R.layout.bottom_sheet_category_double);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so titleView and the edit fields are bound before they are used.
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.prefCategoryTitleTemperature);

        float low = getArguments().getFloat("valueLow");
        float high = getArguments().getFloat("valueHigh");
        // Five characters fit values such as "36.5" or "100.4"; the decimal filter gets 1 place.
        lowEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(5),
            new DecimalInputFilter(1)
        });
        highEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(5),
            new DecimalInputFilter(1)
        });
        lowEdit.setText(TextNumberUtils.formatPlainOrEmpty(low));
        highEdit.setText(TextNumberUtils.formatPlainOrEmpty(high));
        // An upper bound of 0 or 100 is hidden as well.
        if (low == 0) {
            lowLayout.setVisibility(View.GONE);
        }
        // For example, low 35.0 and high 0 show only the lower field.
        if (high == 0 || high == 100) {
            highLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void confirm() {
        // Invalid input is not reported and keeps the sheet open.
        if (isInputValid()) {
            if (rangeListener != null) {
                rangeListener.onRangeChanged(
                    nameEdit.getText().toString(),
                    color,
                    TextNumberUtils.parseFloatOrZero(lowEdit.getText().toString()),
                    TextNumberUtils.parseFloatOrZero(highEdit.getText().toString()));
            }
            // The sheet is dismissed even when no listener is set.
            dismiss();
        }
    }
}
