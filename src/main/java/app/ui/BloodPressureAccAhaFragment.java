/*
 * Shows a five-row blood pressure table (normal, high, grades 1 to 3) for the category standard
 * with index 0 and lets the user make that standard the active one. onCreateView inflates the
 * layout and binds every row and cell into the public fields, and onActivityCreated, which the
 * fragment lifecycle runs after it, reads the category from settings and fills each row's name,
 * systolic range, diastolic range and colour. onClick reacts only to the save button and compares
 * the stored category type with 0 to choose between asking for confirmation and simply finishing.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.renbebex.listeners.DeleteFinishCallback;
import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class BloodPressureAccAhaFragment extends BaseCategoryFragment {

    /**
     * Row containers, each handed to setRowTextColor with its four cells; they stay null until
     * onCreateView has run.
     */
    public TableRow normalRow;
    public TableRow highRow;
    public TableRow grade1Row;
    public TableRow grade2Row;
    public TableRow grade3Row;

    /**
     * Four cells per row: name, systolic range, diastolic range and a logic cell that this class
     * only colours and never writes text into.
     */
    public TextView normalNameView;
    public TextView normalSysView;
    public TextView normalDiaView;
    public TextView normalLogicView;
    public TextView highNameView;
    public TextView highSysView;
    public TextView highDiaView;
    public TextView highLogicView;
    public TextView grade1NameView;
    public TextView grade1SysView;
    public TextView grade1DiaView;
    public TextView grade1LogicView;
    public TextView grade2NameView;
    public TextView grade2SysView;
    public TextView grade2DiaView;
    public TextView grade2LogicView;
    public TextView grade3NameView;
    public TextView grade3SysView;
    public TextView grade3DiaView;
    public TextView grade3LogicView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_category_blood_pressure_acc_aha,
                container, false);
        // All lookups below search this inflated view, so a missing ID leaves its field null and
        // the matching setText in onActivityCreated throws a NullPointerException.
        bindViews(view);
        normalRow = view.findViewById(R.id.trNormal);
        highRow = view.findViewById(R.id.trHigh);
        grade1Row = view.findViewById(R.id.trGrade1);
        grade2Row = view.findViewById(R.id.trGrade2);
        grade3Row = view.findViewById(R.id.trGrade3);

        normalNameView = view.findViewById(R.id.tvNormalName);
        normalSysView = view.findViewById(R.id.tvNormalSys);
        normalDiaView = view.findViewById(R.id.tvNormalDia);
        normalLogicView = view.findViewById(R.id.tvNormalLogic);
        highNameView = view.findViewById(R.id.tvHighName);
        highSysView = view.findViewById(R.id.tvHighSys);
        highDiaView = view.findViewById(R.id.tvHighDia);
        highLogicView = view.findViewById(R.id.tvHighLogic);
        grade1NameView = view.findViewById(R.id.tvGrade1Name);
        grade1SysView = view.findViewById(R.id.tvGrade1Sys);
        grade1DiaView = view.findViewById(R.id.tvGrade1Dia);
        grade1LogicView = view.findViewById(R.id.tvGrade1Logic);
        grade2NameView = view.findViewById(R.id.tvGrade2Name);
        grade2SysView = view.findViewById(R.id.tvGrade2Sys);
        grade2DiaView = view.findViewById(R.id.tvGrade2Dia);
        grade2LogicView = view.findViewById(R.id.tvGrade2Logic);
        grade3NameView = view.findViewById(R.id.tvGrade3Name);
        grade3SysView = view.findViewById(R.id.tvGrade3Sys);
        grade3DiaView = view.findViewById(R.id.tvGrade3Dia);
        grade3LogicView = view.findViewById(R.id.tvGrade3Logic);
        return view;
    }

    // Fills the table with the thresholds of category standard 0
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Android requires the super call in this override and throws SuperNotCalledException
        // without it.
        super.onActivityCreated(savedInstanceState);

        // Index 0 selects this table's standard, and onClick compares with and stores the same
        // number; the result is kept in the inherited category field.
        category = settings.getCategory(0);
        normalNameView.setText(category.getNameNormal());
        // Each range text fills a format resource with numbers from formatWithGrouping, called
        // with 2 each time; the normal row shows upper bounds only.
        normalSysView.setText(
                String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getSysNormalH(), 2))
        );
        normalDiaView.setText(
                String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getDiaNormalH(), 2))
        );
        // The category's normal colour is blended according to nightMode and then passed with the
        // shared textColor to setRowTextColor, together with the row and its four cells.
        int normalColor = ColorUtil.getBlendedColor(category.getColorNormal(), nightMode);
        setRowTextColor(normalRow, normalNameView, normalSysView, normalDiaView, normalLogicView,
                normalColor, textColor);

        highNameView.setText(category.getNameHigh());
        // The between pattern gets the lower bound first and the upper bound second, while the
        // high row's diastolic cell shows only an upper bound.
        highSysView.setText(
                String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysHighL(), 2),
                        TextNumberUtils.formatWithGrouping(category.getSysHighH(), 2))
        );
        highDiaView.setText(
                String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getDiaHighH(), 2))
        );
        int highColor = ColorUtil.getBlendedColor(category.getColorHigh(), nightMode);
        setRowTextColor(highRow, highNameView, highSysView, highDiaView, highLogicView, highColor, textColor);

        grade1NameView.setText(category.getNameGrade1());
        // Grade 1 is the only row in this table where both readings are shown as between ranges.
        grade1SysView.setText(
                String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysGrade1L(), 2),
                        TextNumberUtils.formatWithGrouping(category.getSysGrade1H(), 2))
        );
        grade1DiaView.setText(
                String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaGrade1L(), 2),
                        TextNumberUtils.formatWithGrouping(category.getDiaGrade1H(), 2))
        );
        int grade1Color = ColorUtil.getBlendedColor(category.getColorGrade1(), nightMode);
        setRowTextColor(grade1Row, grade1NameView, grade1SysView, grade1DiaView, grade1LogicView,
                grade1Color, textColor);

        grade2NameView.setText(category.getNameGrade2());
        // Grades 2 and 3 show only lower bounds through greaterThanEqual, so these rows are
        // open-ended upward.
        grade2SysView.setText(
                String.format(getString(R.string.greaterThanEqual),
                        TextNumberUtils.formatWithGrouping(category.getSysGrade2L(), 2))
        );
        grade2DiaView.setText(
                String.format(getString(R.string.greaterThanEqual),
                        TextNumberUtils.formatWithGrouping(category.getDiaGrade2L(), 2))
        );
        int grade2Color = ColorUtil.getBlendedColor(category.getColorGrade2(), nightMode);
        setRowTextColor(grade2Row, grade2NameView, grade2SysView, grade2DiaView, grade2LogicView,
                grade2Color, textColor);

        grade3NameView.setText(category.getNameGrade3());
        grade3SysView.setText(
                String.format(getString(R.string.greaterThanEqual),
                        TextNumberUtils.formatWithGrouping(category.getSysGrade3L(), 2))
        );
        grade3DiaView.setText(
                String.format(getString(R.string.greaterThanEqual),
                        TextNumberUtils.formatWithGrouping(category.getDiaGrade3L(), 2))
        );
        int grade3Color = ColorUtil.getBlendedColor(category.getColorGrade3(), nightMode);
        setRowTextColor(grade3Row, grade3NameView, grade3SysView, grade3DiaView, grade3LogicView,
                grade3Color, textColor);
    }

    @Override
    public final void onClick(View v) {
        if (v == saveButton) {
            // A stored type other than 0 means another standard is active, so a confirm dialog
            // with a DeleteFinishCallback bound to this fragment is shown, and once show returns,
            // 0 is written under prefCategoryBloodPressureType.
            if (settings.getCategoryType() != 0) {
                MessageConfirmDialog.show(hostActivity,
                        R.string.prefCategoryTitleBP, R.string.recategoryRecord,
                        new DeleteFinishCallback(this));
                settings.putInt(0,
                        "prefCategoryBloodPressureType");
            } else {
                // When 0 is already active there is nothing to change, so the user gets a success
                // toast and the host activity closes.
                Toast.makeText(hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                hostActivity.finish();
            }
        }
    }
}
