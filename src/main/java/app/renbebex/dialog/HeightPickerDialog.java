/*
 * Lets the user pick a height either as feet and inches or as whole centimetres. The value lives
 * in one float field whose unit follows the unit string: "0" for feet and inches, "1" for
 * centimetres. The constructor reads the saved unit, builds the dialog and pickers, and checks the
 * matching unit chip. Only after that does it attach UnitChipListener, which converts height when
 * the user switches units. Picker changes rewrite height through onValueChange. onConfirm saves
 * the unit and hands height to confirmAction, so confirmAction must be set before confirming or a
 * NullPointerException follows.
 */
package app.renbebex.dialog;

import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.dialog.InputDialogBase;

import com.dormevo.renbebex.AddProfileActivity;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.chip.ChipGroup;
import com.shawnlin.numberpicker.NumberPicker;

public final class HeightPickerDialog extends InputDialogBase<Float> implements NumberPicker.OnValueChangeListener {
    public final LinearLayout feetInchLayout;
    public final LinearLayout cmLayout;
    public final NumberPicker feetPicker;
    public final NumberPicker inchPicker;
    public final NumberPicker cmPicker;
    public float height;
    public String unit;
    public ActionDelegate confirmAction;

    public HeightPickerDialog(AddProfileActivity activity, float height) {
        super(activity);

        var res = activity.getResources();
        var pref = PreferenceManager.getDefaultSharedPreferences(activity);

        // unit starts as the saved preference and is written back only in onConfirm, so cancelling
        // leaves the stored unit unchanged.
        unit = pref.getString("prefUnitHeight", "0");

        // A height of 0 counts as none given. The default is then 72 in unit "0" (shown as 6 ft 0
        // in) and 180 otherwise.
        if (height == 0.0f) {
            if ("0".equals(pref.getString("prefUnitHeight", "0"))) {
                this.height = 72.0f;
            } else {
                this.height = 180.0f;
            }
        } else {
            this.height = height;
        }

        var contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_height_choose, (ViewGroup) null, false);

        builder.setTitle(R.string.lbHeight);
        builder.setView(contentView);
        // These listeners are null, and AlertDialog still dismisses on such a click. The positive
        // button reaches onConfirm only if its click listener is replaced once the dialog is
        // shown.
        builder.setPositiveButton(R.string.btnConfirm, null);
        builder.setNegativeButton(R.string.btnCancel, null);

        dialog = builder.create();

        feetInchLayout = (LinearLayout) contentView.findViewById(R.id.layoutFtIn);
        cmLayout = (LinearLayout) contentView.findViewById(R.id.layoutCm);
        feetPicker = contentView.findViewById(R.id.numberPickerFt);
        inchPicker = contentView.findViewById(R.id.numberPickerIn);
        cmPicker = contentView.findViewById(R.id.numberPickerCm);

        feetPicker.setDividerColorResource(R.color.under_line);
        inchPicker.setDividerColorResource(R.color.under_line);
        cmPicker.setDividerColorResource(R.color.under_line);

        {
            // A bold face for the selected value is set only when the font-name resource is
            // non-empty; otherwise the picker keeps its default typeface. The next two blocks do
            // the same for the other pickers.
            var robotoFontName = feetPicker.getResources().getString(R.string.roboto_regular);

            if (!TextUtils.isEmpty(robotoFontName)) {
                feetPicker.setSelectedTypeface(Typeface.create(robotoFontName, Typeface.BOLD));
            }
        }

        {
            var robotoFontName = inchPicker.getResources().getString(R.string.roboto_regular);

            if (!TextUtils.isEmpty(robotoFontName)) {
                inchPicker.setSelectedTypeface(Typeface.create(robotoFontName, Typeface.BOLD));
            }
        }

        {
            var robotoFontName = cmPicker.getResources().getString(R.string.roboto_regular);

            if (!TextUtils.isEmpty(robotoFontName)) {
                cmPicker.setSelectedTypeface(Typeface.create(robotoFontName, Typeface.BOLD));
            }
        }

        // All three pickers share this listener, and onValueChange tells them apart by identity.
        feetPicker.setOnValueChangedListener(this);
        inchPicker.setOnValueChangedListener(this);
        cmPicker.setOnValueChangedListener(this);

        var settingChipUnitHeight = (ChipGroup) contentView.findViewById(R.id.chipGroupUnit);

        // The chip is checked before UnitChipListener is attached, so this initial check does not
        // convert height.
        if ("0".equals(pref.getString("prefUnitHeight", "0"))) {
            settingChipUnitHeight.check(R.id.chipInch);
        } else {
            settingChipUnitHeight.check(R.id.chipCm);
        }

        if ("0".equals(pref.getString("prefUnitHeight", "0"))) {
            showFeetInches();
        } else {
            feetInchLayout.setVisibility(View.GONE);
            cmLayout.setVisibility(View.VISIBLE);
            // The centimetre picker gets height rounded to a whole number: 180.4 shows 180. The
            // field keeps the fraction until a picker or chip changes it.
            cmPicker.setValue(Math.round(this.height));
        }

        settingChipUnitHeight.setOnCheckedStateChangeListener(new UnitChipListener(this));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == feetPicker || picker == inchPicker) {
            var valueFt = feetPicker.getValue();
            var valueIn = inchPicker.getValue();

            // Both pickers are read again, whichever one changed, so the total stays consistent: 5
            // ft 9 in gives 69 inches.
            height = valueFt * 12 + valueIn;
        } else if (picker == cmPicker) {
            height = cmPicker.getValue();
        }
    }

    @Override
    public void onConfirm() {
        // The unit saved here is the one the chips last set, and it matches the unit of the height
        // passed on next.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefUnitHeight", unit).apply();
        confirmAction.setHeight(height);
        dismissDialog();
    }

    /**
     * Receives the confirmed height, in the unit just saved.
     */
    public interface ActionDelegate {
        void setHeight(float height);
    }

    public void showFeetInches() {
        cmLayout.setVisibility(View.GONE);
        feetInchLayout.setVisibility(View.VISIBLE);

        var arr = new int[2];

        var height = this.height;

        // The rounded total is split into feet and leftover inches: 69.4 rounds to 69, giving 5 ft
        // and 9 in, and 72 gives 6 ft 0 in.
        arr[0] = Math.round(height) / 12;
        arr[1] = Math.round(height) % 12;

        feetPicker.setValue(arr[0]);
        inchPicker.setValue(arr[1]);
    }
}
