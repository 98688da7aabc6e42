/*
 * Shows the bottom sheet for an oxygen category with whole-number low and high bounds, building on
 * DialogContract. newInstance stores the values and layout in the arguments. onViewCreated fills
 * the fields and hides unset bounds, and confirm reports the parsed integers and closes the sheet.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import app.renbebex.util.TextNumberUtils;
import com.dormevo.lite.renbebex.R;

public class OxygenRangeSheet extends DialogContract<Integer> {

    /**
     * Create an instance of this class.
     *
     * @param name name of the category.
     * @return return instance.
     */
    public static OxygenRangeSheet newInstance(int color, int low, int high, String name) {
        // The parameter order here puts color first and name last, unlike the other range sheets.
        OxygenRangeSheet frag = new OxygenRangeSheet();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("color", color);
        args.putInt("valueLow", low);
        args.putInt("valueHigh", high);
        args.putInt("layoutResId", R.layout.bottom_sheet_category_oxygen);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.prefCategoryTitleOxygen);
        int low = getArguments().getInt("valueLow");
        int high = getArguments().getInt("valueHigh");
        // Concatenation gives the plain integer text, e.g. 95 becomes "95"; unlike the float
        // sheets, no input filters are set.
        lowEdit.setText(low + "");
        highEdit.setText(high + "");
        // An upper bound of 0 or 100 is hidden as well.
        if (low == 0) {
            lowLayout.setVisibility(View.GONE);
        }
        // For example, low 90 and high 100 show only the lower field.
        if (high == 0 || high == 100) {
            highLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void confirm() {
        // Invalid input is not reported and leaves the sheet open.
        if (isInputValid()) {
            if (rangeListener != null) {
                rangeListener.onRangeChanged(
                    nameEdit.getText().toString(),
                    color,
                    TextNumberUtils.parseIntOrZero(lowEdit.getText().toString()),
                    TextNumberUtils.parseIntOrZero(highEdit.getText().toString()));
            }
            dismiss();
        }
    }
}
