/*
 * Shows the bottom sheet for a blood glucose category's low and high bounds, building on
 * DialogContract, which supplies the views, the color and the listener. newInstance stores the
 * values, the number of decimal places and the layout in the arguments. onViewCreated fills and
 * limits the fields and hides unset bounds, and confirm reports the parsed bounds and closes the
 * sheet.
 */
package app.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import app.renbebex.util.TextNumberUtils;
import app.util.DecimalInputFilter;
import com.dormevo.lite.renbebex.R;

/**
 * 血糖カテゴリ用ダイアログ。BottomSheet として表示する。
 */
public class GlucoseRangeSheet extends DialogContract<Float> {

    /**
     * Create an instance of this class.
     *
     * @param name name of the category.
     * @return return instance.
     */
    public static GlucoseRangeSheet newInstance(String name, int color, float low, float high, int decimal) {
        GlucoseRangeSheet frag = new GlucoseRangeSheet();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("color", color);
        args.putFloat("valueLow", low);
        args.putFloat("valueHigh", high);
        args.putInt("decimalPlace", decimal);
        // The layout is chosen through the arguments rather than inflated in this class.
        args.putInt("layoutResId", R.layout.bottom_sheet_category_double);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so titleView and the edit fields are bound before they are used.
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.prefCategoryTitleGlucose);

        float low = getArguments().getFloat("valueLow");
        float high = getArguments().getFloat("valueHigh");
        int decimal = getArguments().getInt("decimalPlace");
        // The four characters include the decimal point, e.g. "5.6" or "180"; the decimal filter
        // is given the place count from newInstance.
        lowEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(4),
            new DecimalInputFilter(decimal)
        });
        highEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(4),
            new DecimalInputFilter(decimal)
        });
        lowEdit.setText(TextNumberUtils.formatPlainOrEmpty(low));
        highEdit.setText(TextNumberUtils.formatPlainOrEmpty(high));
        // An upper bound of 0 or 100 is hidden as well.
        if (low == 0) {
            lowLayout.setVisibility(View.GONE);
        }
        // An upper bound of 100 counts as unset too, e.g. low 70 and high 100 leave only the lower
        // field.
        if (high == 0 || high == 100) {
            highLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void confirm() {
        // On invalid input nothing is reported and the sheet stays open.
        if (isInputValid()) {
            if (rangeListener != null) {
                rangeListener.onRangeChanged(
                    nameEdit.getText().toString(),
                    color,
                    TextNumberUtils.parseFloatOrZero(lowEdit.getText().toString()),
                    TextNumberUtils.parseFloatOrZero(highEdit.getText().toString()));
            }
            // The sheet is dismissed even when no listener is set, but only after valid input.
            dismiss();
        }
    }
}
