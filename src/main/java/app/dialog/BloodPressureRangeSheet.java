/*
 * Shows a bottom sheet for editing a blood pressure category: a label, a color and up to four
 * bounds (systolic low and high, diastolic low and high). newInstance packs the values into the
 * fragment arguments, and onCreate copies the numbers into fields. onViewCreated binds the views,
 * fills them from those fields and hides each bound whose value is 0. The color field is shared
 * with the picker callback, which overwrites it and re-tints the label's end icon, and the confirm
 * button hands the sheet to BloodPressureRangeConfirmListener.
 */
package app.dialog;

import app.util.ThemeCheck;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
 * 血圧カテゴリ用ダイアログ。BottomSheet として表示する。
 */
public class BloodPressureRangeSheet extends BaseBottomSheet {

    /**
     * The views are public so code outside this class can reach them; they stay null until
     * onViewCreated has run.
     */
    public TextInputLayout labelLayout;
    public TextInputLayout sysLowLayout;
    public TextInputLayout sysHighLayout;
    public TextInputLayout diaLowLayout;
    public TextInputLayout diaHighLayout;
    public TextInputEditText labelEdit;
    public TextInputEditText sysLowEdit;
    public TextInputEditText sysHighEdit;
    public TextInputEditText diaLowEdit;
    public TextInputEditText diaHighEdit;
    /**
     * Current category color, read from the arguments and replaced each time a color is picked, so
     * it holds the latest choice.
     */
    public int color;
    /**
     * Bound values as passed in; 0 means the bound is unused and its field is hidden. diaHighLimit
     * carries the "diaHigh" argument.
     */
    public int sysLow;
    public int sysHigh;
    public int diaLow;
    public int diaHighLimit;
    /**
     * Set in onCreate and used to blend the color for the icon tint.
     */
    public boolean isDarkTheme;
    public ConfirmListener confirmListener;

    /**
     * Create an instance of this class.
     *
     * @param name name of the category.
     * @return return instance.
     */
    public static BloodPressureRangeSheet newInstance(String name, int color, int sysLow, int sysHigh, int diaLow, int diaHigh) {
        // The values go into the arguments Bundle rather than fields, so they are kept if the
        // fragment is recreated.
        BloodPressureRangeSheet frag = new BloodPressureRangeSheet();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("color", color);
        args.putInt("sysLow", sysLow);
        args.putInt("sysHigh", sysHigh);
        args.putInt("diaLow", diaLow);
        args.putInt("diaHigh", diaHigh);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext works here because onCreate runs after the fragment is attached.
        isDarkTheme = ThemeCheck.isDarkTheme(requireContext());
        // Without arguments all four bounds stay 0, so every bound field is hidden in
        // onViewCreated.
        if (getArguments() != null) {
            color = getArguments().getInt("color");
            sysLow = getArguments().getInt("sysLow");
            sysHigh = getArguments().getInt("sysHigh");
            diaLow = getArguments().getInt("diaLow");
            diaHighLimit = getArguments().getInt("diaHigh");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View v = inflater.inflate(R.layout.bottom_sheet_category_blood_pressure, container, false);

        return v;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        TextView title = v.findViewById(R.id.tvTitle);
        title.setText(R.string.prefCategoryTitleBP);
        labelLayout = v.findViewById(R.id.layoutLabel);
        sysLowLayout = v.findViewById(R.id.layoutSysLow);
        sysHighLayout = v.findViewById(R.id.layoutSysHigh);
        diaLowLayout = v.findViewById(R.id.layoutDiaLow);
        diaHighLayout = v.findViewById(R.id.layoutDiaHigh);
        labelEdit = v.findViewById(R.id.etLabel);
        sysLowEdit = v.findViewById(R.id.etSysLow);
        sysHighEdit = v.findViewById(R.id.etSysHigh);
        diaLowEdit = v.findViewById(R.id.etDiaLow);
        diaHighEdit = v.findViewById(R.id.etDiaHigh);

        // Focusing a field selects its text, so typing replaces the old value instead of appending
        // to it.
        labelEdit.setSelectAllOnFocus(true);
        sysLowEdit.setSelectAllOnFocus(true);
        sysHighEdit.setSelectAllOnFocus(true);
        diaLowEdit.setSelectAllOnFocus(true);
        diaHighEdit.setSelectAllOnFocus(true);

        // used to show the selected color.
        Drawable endIcon = labelLayout.getEndIconDrawable();
        // The tint uses the color blended for the current theme, not the raw value; SRC_IN keeps
        // the icon's shape and replaces its colors.
        endIcon.setColorFilter(ColorUtil.getBlendedColor(color, isDarkTheme), PorterDuff.Mode.SRC_IN);
        labelLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog dialog = new ColorPickerDialog(requireContext());
                dialog.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Storing the pick in the field is what carries it to the confirm step and
                        // to the next opening of the picker.
                        color = selectedColor;
                        Drawable endIcon = labelLayout.getEndIconDrawable();
                        endIcon.setColorFilter(ColorUtil.getBlendedColor(color, isDarkTheme), PorterDuff.Mode.SRC_IN);
                    }
                });
                // These options are set before showPicker is called, starting from the current
                // color.
                dialog.initialColor = color;
                dialog.allowCustom = true;
                dialog.columns = 5;
                dialog.showPicker();
            }
        });

        if (getArguments() != null) {
            // The name is kept only in the arguments, not in a field, so it is read again here.
            labelEdit.setText(getArguments().getString("name"));
        }
        // Concatenating with "" turns each int into its decimal text, e.g. 120 becomes "120".
        sysLowEdit.setText(sysLow + "");
        sysHighEdit.setText(sysHigh + "");
        diaLowEdit.setText(diaLow + "");
        diaHighEdit.setText(diaHighLimit + "");

        // Bounds with a value of 0 are hidden.
        if (sysLow == 0) {
            sysLowLayout.setVisibility(View.GONE);
        }
        if (diaLow == 0) {
            diaLowLayout.setVisibility(View.GONE);
        }
        if (sysHigh == 0) {
            sysHighLayout.setVisibility(View.GONE);
        }
        if (diaHighLimit == 0) {
            diaHighLayout.setVisibility(View.GONE);
        }

        View confirm = v.findViewById(R.id.btnConfirm);
        // The sheet itself is passed to the listener so the listener can reach its fields.
        confirm.setOnClickListener(new BloodPressureRangeConfirmListener(this, 1));
    }

    /**
     * Callback for a confirmed category, receiving the label, color and the four bounds in that
     * order.
     */
    public interface ConfirmListener {
        void onConfirm(String name, int color, int sysLow, int sysHigh, int diaLow, int diaHigh);
    }
}
