/*
 * Shows the blood pressure category table in six rows (optimal, normal, high, grade 1 to 3) and,
 * on save, switches the stored category type to 1. onCreateView inflates the layout and looks up
 * every row and cell. onActivityCreated then fills them from category 1 of the settings, so the
 * lookups must already have run. Each row gets a name, systolic and diastolic bounds formatted
 * with TextNumberUtils.formatWithGrouping, and a colour blended for night mode.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class CategoryBloodPressureFragment4 extends BaseCategoryFragment {

    /**
     * Row containers, each passed to setRowTextColor together with its four cells.
     */
    public TableRow trOptimal, trNormal, trHigh, trGrade1, trGrade2, trGrade3;
    /**
     * Each row has four cells: category name, systolic bound, diastolic bound and a logic cell.
     * This class never sets text on the logic cell, but it is still passed to setRowTextColor.
     */
    public TextView tvOptimalName, tvOptimalSys, tvOptimalDia, tvOptimalLogic;
    public TextView tvNormalName, tvNormalSys, tvNormalDia, tvNormalLogic;
    public TextView tvHighName, tvHighSys, tvHighDia, tvHighLogic;
    public TextView tvGrade1Name, tvGrade1Sys, tvGrade1Dia, tvGrade1Logic;
    public TextView tvGrade2Name, tvGrade2Sys, tvGrade2Dia, tvGrade2Logic;
    public TextView tvGrade3Name, tvGrade3Sys, tvGrade3Dia, tvGrade3Logic;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the category definition with id 1, the same value onClick stores as the blood
        // pressure category type.
        category = settings.getCategory(1);

        tvOptimalName.setText(category.getNameOptimal());
        // The lowest row has no lower bound, so only its upper bound is substituted into the
        // lessThan string, once for systolic and once for diastolic.
        tvOptimalSys.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getSysOptimalH(), 2)));
        tvOptimalDia.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getDiaOptimalH(), 2)));
        // The row colour is first blended against the night-mode flag; setRowTextColor also
        // receives textColor and applies both to the row and its cells.
        int colorInt = ColorUtil.getBlendedColor(category.getColorOptimal(), nightMode);
        setRowTextColor(trOptimal, tvOptimalName, tvOptimalSys, tvOptimalDia, tvOptimalLogic, colorInt, textColor);

        tvNormalName.setText(category.getNameNormal());
        // Middle rows show a low and a high bound, filled into the two placeholders of the between
        // string in that order.
        tvNormalSys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysNormalL(), 2), TextNumberUtils.formatWithGrouping(category.getSysNormalH(), 2)));
        tvNormalDia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaNormalL(), 2), TextNumberUtils.formatWithGrouping(category.getDiaNormalH(), 2)));
        colorInt = ColorUtil.getBlendedColor(category.getColorNormal(), nightMode);
        setRowTextColor(trNormal, tvNormalName, tvNormalSys, tvNormalDia, tvNormalLogic, colorInt, textColor);

        tvHighName.setText(category.getNameHigh());
        tvHighSys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysHighL(), 2), TextNumberUtils.formatWithGrouping(category.getSysHighH(), 2)));
        tvHighDia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaHighL(), 2), TextNumberUtils.formatWithGrouping(category.getDiaHighH(), 2)));
        colorInt = ColorUtil.getBlendedColor(category.getColorHigh(), nightMode);
        setRowTextColor(trHigh, tvHighName, tvHighSys, tvHighDia, tvHighLogic, colorInt, textColor);

        tvGrade1Name.setText(category.getNameGrade1());
        tvGrade1Sys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysGrade1L(), 2), TextNumberUtils.formatWithGrouping(category.getSysGrade1H(), 2)));
        tvGrade1Dia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaGrade1L(), 2), TextNumberUtils.formatWithGrouping(category.getDiaGrade1H(), 2)));
        colorInt = ColorUtil.getBlendedColor(category.getColorGrade1(), nightMode);
        setRowTextColor(trGrade1, tvGrade1Name, tvGrade1Sys, tvGrade1Dia, tvGrade1Logic, colorInt, textColor);

        tvGrade2Name.setText(category.getNameGrade2());
        tvGrade2Sys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysGrade2L(), 2), TextNumberUtils.formatWithGrouping(category.getSysGrade2H(), 2)));
        tvGrade2Dia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaGrade2L(), 2), TextNumberUtils.formatWithGrouping(category.getDiaGrade2H(), 2)));
        colorInt = ColorUtil.getBlendedColor(category.getColorGrade2(), nightMode);
        setRowTextColor(trGrade2, tvGrade2Name, tvGrade2Sys, tvGrade2Dia, tvGrade2Logic, colorInt, textColor);

        tvGrade3Name.setText(category.getNameGrade3());
        // The top row has no upper bound, so only its lower bound is shown, through
        // greaterThanEqual.
        tvGrade3Sys.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(category.getSysGrade3L(), 2)));
        tvGrade3Dia.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(category.getDiaGrade3L(), 2)));
        colorInt = ColorUtil.getBlendedColor(category.getColorGrade3(), nightMode);
        setRowTextColor(trGrade3, tvGrade3Name, tvGrade3Sys, tvGrade3Dia, tvGrade3Logic, colorInt, textColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the framework
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_category_blood_pressure_esh_esc, container, false);

        // The base class binds its own views on the same inflated view before this class looks up
        // the table cells.
        bindViews(view);

        // Every lookup below must succeed, because onActivityCreated writes to each of these
        // fields without null checks.
        trOptimal = view.findViewById(R.id.trOptimal);
        trNormal = view.findViewById(R.id.trNormal);
        trHigh = view.findViewById(R.id.trHigh);
        trGrade1 = view.findViewById(R.id.trGrade1);
        trGrade2 = view.findViewById(R.id.trGrade2);
        trGrade3 = view.findViewById(R.id.trGrade3);

        tvOptimalName = view.findViewById(R.id.tvOptimalName);
        tvOptimalSys = view.findViewById(R.id.tvOptimalSys);
        tvOptimalDia = view.findViewById(R.id.tvOptimalDia);
        tvOptimalLogic = view.findViewById(R.id.tvOptimalLogic);

        tvNormalName = view.findViewById(R.id.tvNormalName);
        tvNormalSys = view.findViewById(R.id.tvNormalSys);
        tvNormalDia = view.findViewById(R.id.tvNormalDia);
        tvNormalLogic = view.findViewById(R.id.tvNormalLogic);

        tvHighName = view.findViewById(R.id.tvHighName);
        tvHighSys = view.findViewById(R.id.tvHighSys);
        tvHighDia = view.findViewById(R.id.tvHighDia);
        tvHighLogic = view.findViewById(R.id.tvHighLogic);

        tvGrade1Name = view.findViewById(R.id.tvGrade1Name);
        tvGrade1Sys = view.findViewById(R.id.tvGrade1Sys);
        tvGrade1Dia = view.findViewById(R.id.tvGrade1Dia);
        tvGrade1Logic = view.findViewById(R.id.tvGrade1Logic);

        tvGrade2Name = view.findViewById(R.id.tvGrade2Name);
        tvGrade2Sys = view.findViewById(R.id.tvGrade2Sys);
        tvGrade2Dia = view.findViewById(R.id.tvGrade2Dia);
        tvGrade2Logic = view.findViewById(R.id.tvGrade2Logic);

        tvGrade3Name = view.findViewById(R.id.tvGrade3Name);
        tvGrade3Sys = view.findViewById(R.id.tvGrade3Sys);
        tvGrade3Dia = view.findViewById(R.id.tvGrade3Dia);
        tvGrade3Logic = view.findViewById(R.id.tvGrade3Logic);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the save button is handled; other clicks do nothing here.
        if (view == saveButton) {
            int type = settings.getCategoryType();
            int stringId;
            // When the stored type is not 1, a dialog asks to re-categorise records, with
            // SuccessCallback as the handler. The type 1 is then saved at once, without waiting
            // for the dialog's answer.
            if (type != 1) {
                stringId = R.string.recategoryRecord;
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleBP, stringId, new SuccessCallback(this));
                settings.saveInt(1, "prefCategoryBloodPressureType");
            } else {
                // The type is already 1, so there is nothing to re-categorise. The screen closes
                // right after the toast.
                Toast.makeText(hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                hostActivity.finish();
            }
        }
    }
}
