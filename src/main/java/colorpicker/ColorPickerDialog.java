/*
 * showPicker builds the whole dialog on each call from the current fields, so columns,
 * initialColor, allowCustom and the listener take effect only if set before it. Swatch taps report
 * their colour and close the dialog; the confirm button parses the text field instead. Both paths
 * go through select, which does nothing while no listener is set.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dormevo.lite.renbebex.R;

/**
 * Colour picker: a grid of the default colours (columns wide); with allowCustom also a field for
 * a "#RRGGBB" value, taken with the confirm button. The chosen colour goes to the listener.
 */
public final class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public final Context context;
    public int initialColor;
    public boolean allowCustom;
    public int columns = 5;
    public OnColorSelectedListener listener;

    public ColorPickerDialog(Context context) {
        this.context = context;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void showPicker() {
        // Swatches are 48dp: at density 2.0 size is 96 px and margin 12 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin * 2, margin * 2, margin * 2, 0);
        GridLayout grid = new GridLayout(context);
        // A column count below 1 is raised to 1.
        grid.setColumnCount(Math.max(1, columns));
        root.addView(grid);
        EditText custom = null;
        if (allowCustom) {
            custom = new EditText(context);
            custom.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only the RGB bits are shown, so alpha is dropped: 0xFF1E88E5 appears as #1E88E5.
            custom.setText(String.format("#%06X", initialColor & 0xFFFFFF));
            root.addView(custom);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(root);
        final EditText customField = custom;
        if (allowCustom) {
            builder.setPositiveButton(R.string.btnConfirm, (d, which) -> {
                try {
                    // Color.parseColor throws IllegalArgumentException on text it cannot read; it
                    // is caught below and the dialog closes without a choice.
                    select(Color.parseColor(customField.getText().toString().trim()));
                } catch (IllegalArgumentException e) {
                    // not a colour: nothing is chosen
                }
            });
        }
        // The dialog is created before the swatches so their click handlers can dismiss it.
        AlertDialog dialog = builder.create();
        for (int color : context.getResources().getIntArray(R.array.default_colors)) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            // The current colour is marked by a smaller swatch.
            int inset = color == initialColor ? margin * 2 : margin;
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // The current colour shrinks while its margins grow, so every grid cell keeps the same
            // size: at density 2.0 a normal swatch is 96 px plus 2×12 px margins, the current one
            // 72 px plus 2×24 px, both 120 px.
            params.width = size - 2 * (inset - margin);
            params.height = params.width;
            params.setMargins(inset, inset, inset, inset);
            swatch.setOnClickListener(v -> {
                select(color);
                dialog.dismiss();
            });
            grid.addView(swatch, params);
        }
        dialog.show();
    }

    private void select(int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
