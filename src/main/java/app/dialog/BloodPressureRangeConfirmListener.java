package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.renbebex.util.TextNumberUtils;

import com.dormevo.lite.renbebex.R;

/**
 * The app's own click listener behind the confirm button of BloodPressureRangeSheet (type 1).
 * It hands the entered level to the sheet's listener and closes the sheet; a missing name keeps
 * it open.
 */
public final class BloodPressureRangeConfirmListener implements View.OnClickListener {
    public final Object owner;
    public final int type;

    public BloodPressureRangeConfirmListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        BloodPressureRangeSheet sheet = (BloodPressureRangeSheet) owner;
        if (TextUtils.isEmpty(sheet.labelEdit.getText())) {
            sheet.labelLayout.setError(sheet.getString(R.string.errorInput));
            return;
        }
        if (sheet.confirmListener != null) {
            sheet.confirmListener.onConfirm(sheet.labelEdit.getText().toString(), sheet.color,
                TextNumberUtils.parseIntOrZero(sheet.sysLowEdit.getText().toString()),
                TextNumberUtils.parseIntOrZero(sheet.sysHighEdit.getText().toString()),
                TextNumberUtils.parseIntOrZero(sheet.diaLowEdit.getText().toString()),
                TextNumberUtils.parseIntOrZero(sheet.diaHighEdit.getText().toString()));
        }
        sheet.dismiss();
    }
}
