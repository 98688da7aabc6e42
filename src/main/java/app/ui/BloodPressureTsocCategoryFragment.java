/*
 * Shows a five-row blood pressure category table (normal, high, grade 1, grade 2, grade 3) for
 * category 5 and saves that type when asked. onCreateView inflates the layout and fills the row
 * and cell fields. onActivityCreated runs afterwards in the Android lifecycle; it reads the
 * category from settings, writes each row's name and its systolic and diastolic ranges through
 * localized format strings, and tints each row. onClick uses the stored category type to choose
 * between the recategorize dialog and a plain success exit.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.ui.util.ColorUtil;

import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.MessageConfirmDialog;

/**
 * Category blood pressure fragment.
 */
public class BloodPressureTsocCategoryFragment extends BaseCategoryFragment {

    /**
     * Five rows, each with name, systolic, diastolic and logic cells; all stay null until
     * onCreateView assigns them, and in this class the logic cells receive only a color, never
     * text.
     */
    public TableRow rowNormal;
    public TableRow rowHigh;
    public TableRow rowGrade1;
    public TableRow rowGrade2;
    public TableRow rowGrade3;
    public TextView nameNormalView;
    public TextView sysNormalView;
    public TextView diaNormalView;
    public TextView logicNormalView;
    public TextView nameHighView;
    public TextView sysHighView;
    public TextView diaHighView;
    public TextView logicHighView;
    public TextView nameGrade1View;
    public TextView sysGrade1View;
    public TextView diaGrade1View;
    public TextView logicGrade1View;
    public TextView nameGrade2View;
    public TextView sysGrade2View;
    public TextView diaGrade2View;
    public TextView logicGrade2View;
    public TextView nameGrade3View;
    public TextView sysGrade3View;
    public TextView diaGrade3View;
    public TextView logicGrade3View;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Category 5 is read here and kept in the inherited category field; 5 is the same value
        // onClick compares with and writes under prefCategoryBloodPressureType.
        CategoryBloodPressure bloodPressure = settings.getCategory(5);
        category = bloodPressure;
        nameNormalView.setText(bloodPressure.getNameNormal());
        // Normal has no lower bound: lessThan receives a single argument, the H limit, formatted
        // by formatWithGrouping with 2 as its second argument.
        String sysNormal = getString(com.dormevo.lite.renbebex.R.string.lessThan);
        sysNormalView.setText(
                String.format(sysNormal, TextNumberUtils.formatWithGrouping(bloodPressure.getSysNormalH(), 2)));
        String diaNormal = getString(com.dormevo.lite.renbebex.R.string.lessThan);
        diaNormalView.setText(
                String.format(diaNormal, TextNumberUtils.formatWithGrouping(bloodPressure.getDiaNormalH(), 2)));
        // Each row color is passed through ColorUtil.getBlendedColor with the inherited nightMode
        // flag, then applied with the inherited textColor to the row and its four cells together.
        int normalColor = ColorUtil.getBlendedColor(bloodPressure.getColorNormal(), nightMode);
        setRowTextColor(rowNormal, nameNormalView, sysNormalView, diaNormalView, logicNormalView, normalColor, textColor);

        nameHighView.setText(bloodPressure.getNameHigh());
        // The high row is a closed range: between receives the L value first and the H value
        // second, for both the systolic and diastolic cells.
        String sysHigh = getString(com.dormevo.lite.renbebex.R.string.between);
        sysHighView.setText(
                String.format(sysHigh, TextNumberUtils.formatWithGrouping(bloodPressure.getSysHighL(), 2),
                        TextNumberUtils.formatWithGrouping(bloodPressure.getSysHighH(), 2)));
        String diaHigh = getString(com.dormevo.lite.renbebex.R.string.between);
        diaHighView.setText(
                String.format(diaHigh, TextNumberUtils.formatWithGrouping(bloodPressure.getDiaHighL(), 2),
                        TextNumberUtils.formatWithGrouping(bloodPressure.getDiaHighH(), 2)));
        int highColor = ColorUtil.getBlendedColor(bloodPressure.getColorHigh(), nightMode);
        setRowTextColor(rowHigh, nameHighView, sysHighView, diaHighView, logicHighView, highColor, textColor);

        nameGrade1View.setText(bloodPressure.getNameGrade1());
        // Grade 1 follows the same L-then-H argument order as the high row.
        String sysGrade1 = getString(com.dormevo.lite.renbebex.R.string.between);
        sysGrade1View.setText(
                String.format(sysGrade1, TextNumberUtils.formatWithGrouping(bloodPressure.getSysGrade1L(), 2),
                        TextNumberUtils.formatWithGrouping(bloodPressure.getSysGrade1H(), 2)));
        String diaGrade1 = getString(com.dormevo.lite.renbebex.R.string.between);
        diaGrade1View.setText(
                String.format(diaGrade1, TextNumberUtils.formatWithGrouping(bloodPressure.getDiaGrade1L(), 2),
                        TextNumberUtils.formatWithGrouping(bloodPressure.getDiaGrade1H(), 2)));
        int midColor = ColorUtil.getBlendedColor(bloodPressure.getColorGrade1(), nightMode);
        setRowTextColor(rowGrade1, nameGrade1View, sysGrade1View, diaGrade1View, logicGrade1View, midColor, textColor);

        nameGrade2View.setText(bloodPressure.getNameGrade2());
        // Grade 2 is also a closed range through between; in this table only grade 3 is left
        // open-ended.
        String sysGrade2 = getString(com.dormevo.lite.renbebex.R.string.between);
        sysGrade2View.setText(
                String.format(sysGrade2, TextNumberUtils.formatWithGrouping(bloodPressure.getSysGrade2L(), 2),
                        TextNumberUtils.formatWithGrouping(bloodPressure.getSysGrade2H(), 2)));
        String diaGrade2 = getString(com.dormevo.lite.renbebex.R.string.between);
        diaGrade2View.setText(
                String.format(diaGrade2, TextNumberUtils.formatWithGrouping(bloodPressure.getDiaGrade2L(), 2),
                        TextNumberUtils.formatWithGrouping(bloodPressure.getDiaGrade2H(), 2)));
        int highColor2 = ColorUtil.getBlendedColor(bloodPressure.getColorGrade2(), nightMode);
        setRowTextColor(rowGrade2, nameGrade2View, sysGrade2View, diaGrade2View, logicGrade2View, highColor2, textColor);

        nameGrade3View.setText(bloodPressure.getNameGrade3());
        // Grade 3 has no upper limit, so only its L bounds are shown through greaterThanEqual, the
        // mirror of the normal row, which shows only H bounds.
        String sysGrade3 = getString(com.dormevo.lite.renbebex.R.string.greaterThanEqual);
        sysGrade3View.setText(
                String.format(sysGrade3, TextNumberUtils.formatWithGrouping(bloodPressure.getSysGrade3L(), 2)));
        String diaGrade3 = getString(com.dormevo.lite.renbebex.R.string.greaterThanEqual);
        diaGrade3View.setText(
                String.format(diaGrade3, TextNumberUtils.formatWithGrouping(bloodPressure.getDiaGrade3L(), 2)));
        // highColor3 comes from getColorGrade3, so each of the five rows takes its own configured
        // color even though several local names repeat "high".
        int highColor3 = ColorUtil.getBlendedColor(bloodPressure.getColorGrade3(), nightMode);
        setRowTextColor(rowGrade3, nameGrade3View, sysGrade3View, diaGrade3View, logicGrade3View, highColor3, textColor);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager attaches the
        // returned view; bindViews then runs on the same root before this class's own lookups.
        View rootView = inflater.inflate(com.dormevo.lite.renbebex.R.layout.fragment_category_blood_pressure_tsoc_ths, container, false);
        bindViews(rootView);

        // Every ID must exist in fragment_category_blood_pressure_tsoc_ths; a missing one leaves a
        // null field, and the matching call in onActivityCreated then throws.
        rowNormal = rootView.findViewById(com.dormevo.lite.renbebex.R.id.trNormal);
        rowHigh = rootView.findViewById(com.dormevo.lite.renbebex.R.id.trHigh);
        rowGrade1 = rootView.findViewById(com.dormevo.lite.renbebex.R.id.trGrade1);
        rowGrade2 = rootView.findViewById(com.dormevo.lite.renbebex.R.id.trGrade2);
        rowGrade3 = rootView.findViewById(com.dormevo.lite.renbebex.R.id.trGrade3);

        nameNormalView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvNormalName);
        sysNormalView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvNormalSys);
        diaNormalView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvNormalDia);
        logicNormalView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvNormalLogic);

        nameHighView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvHighName);
        sysHighView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvHighSys);
        diaHighView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvHighDia);
        logicHighView = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvHighLogic);

        nameGrade1View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade1Name);
        sysGrade1View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade1Sys);
        diaGrade1View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade1Dia);
        logicGrade1View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade1Logic);

        nameGrade2View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade2Name);
        sysGrade2View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade2Sys);
        diaGrade2View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade2Dia);
        logicGrade2View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade2Logic);

        nameGrade3View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade3Name);
        sysGrade3View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade3Sys);
        diaGrade3View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade3Dia);
        logicGrade3View = rootView.findViewById(com.dormevo.lite.renbebex.R.id.tvGrade3Logic);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        // Clicks on any view other than the inherited saveButton are ignored.
        if (v == saveButton) {
            int categoryType = settings.getCategoryType();
            // Switching to type 5 offers to recategorize stored records through
            // ResetSuccessCallback. The new type is saved in this same call, right after the dialog
            // is shown.
            if (categoryType != 5) {
                MessageConfirmDialog.show(hostActivity, com.dormevo.lite.renbebex.R.string.prefCategoryTitleBP,
                        com.dormevo.lite.renbebex.R.string.recategoryRecord,
                        new ResetSuccessCallback(this));
                settings.putInt(5, "prefCategoryBloodPressureType");
            } else {
                // Type 5 is already active: no dialog and no write, just a long success toast
                // before the host activity is closed.
                Toast.makeText(hostActivity,
                        com.dormevo.lite.renbebex.R.string.msgSuccess, Toast.LENGTH_LONG).show();
                hostActivity.finish();
            }
        }
    }
}
