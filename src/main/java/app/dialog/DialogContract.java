package app.dialog;

import app.util.ThemeCheck;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import colorpicker.ColorPickerDialog;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import sheet.BaseBottomSheet;

/**
 * Base of the range sheets of one category level (glucose, oxygen, weight, temperature): the
 * level's name and colour and its low and high bound. The layout comes in the "layoutResId"
 * argument; subclasses fill the bounds and report them in confirm().
 */
public abstract class DialogContract<T> extends BaseBottomSheet {

    public TextView titleView;
    public TextInputLayout nameLayout;
    public TextInputEditText nameEdit;
    public TextInputLayout lowLayout;
    public TextInputEditText lowEdit;
    public TextInputLayout highLayout;
    public TextInputEditText highEdit;
    public int color;
    public OnRangeChanged<T> rangeListener;

    /** Gets the level's name, colour and bounds once the user confirms. */
    public interface OnRangeChanged<T> {
        void onRangeChanged(String name, int color, T low, T high);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt("layoutResId"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        color = args.getInt("color");
        titleView = view.findViewById(R.id.tvTitle);
        nameLayout = view.findViewById(R.id.layoutLabel);
        nameEdit = view.findViewById(R.id.etLabel);
        lowLayout = view.findViewById(R.id.layoutLow);
        lowEdit = view.findViewById(R.id.etLow);
        highLayout = view.findViewById(R.id.layoutHigh);
        highEdit = view.findViewById(R.id.etHigh);
        nameEdit.setText(args.getString("name"));
        boolean dark = ThemeCheck.isDarkTheme(requireContext());
        tint(dark);
        // The colour swatch at the end of the name field opens the picker.
        nameLayout.setEndIconOnClickListener(v -> {
            ColorPickerDialog dialog = new ColorPickerDialog(requireContext());
            dialog.setOnColorSelectedListener(selected -> {
                color = selected;
                tint(dark);
            });
            dialog.initialColor = color;
            dialog.allowCustom = true;
            dialog.showPicker();
        });
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> confirm());
    }

    private void tint(boolean dark) {
        Drawable icon = nameLayout.getEndIconDrawable();
        if (icon != null) {
            icon.setColorFilter(ColorUtil.getBlendedColor(color, dark), PorterDuff.Mode.SRC_IN);
        }
    }

    /** A name is required, and each shown bound needs a value. */
    public final boolean isInputValid() {
        boolean valid = true;
        if (TextUtils.isEmpty(nameEdit.getText())) {
            nameLayout.setError(getString(R.string.errorInput));
            valid = false;
        }
        for (TextInputLayout layout : new TextInputLayout[]{lowLayout, highLayout}) {
            TextInputEditText edit = layout == lowLayout ? lowEdit : highEdit;
            if (layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edit.getText())) {
                layout.setError(getString(R.string.errorInput));
                valid = false;
            }
        }
        return valid;
    }

    /** Reports the entered level and closes the sheet when the input is valid. */
    public abstract void confirm();
}
