/*
 * Fills a six-row reference table of blood pressure categories, from optimal through grade 3, with
 * each category's name, systolic range and diastolic range read from settings, and tints every row
 * with that category's color. onCreateView inflates the layout and looks up every row and cell,
 * and onActivityCreated then fills them, so the filling depends on those lookups having run first.
 * The save button does one of two things: if another category type is active, it asks for
 * confirmation and stores type 10; if type 10 is already current, it reports success and closes
 * the host activity.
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
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

import app.ui.dialog.MessageConfirmDialog;
import app.renbebex.listeners.RecordListBatchCallback;
import app.renbebex.util.TextNumberUtils;

/**
 * Shows one blood pressure category scheme; settings, category, nightMode, textColor, saveButton
 * and hostActivity are inherited from BaseCategoryFragment.
 */
public class BloodPressureCategoryFragment2 extends BaseCategoryFragment {

    /**
     * One table row per category, passed to setRowTextColor so the whole row takes its category
     * tint.
     */
    public TableRow optimalRow;
    public TableRow normalRow;
    public TableRow highRow;
    public TableRow grade1Row;
    public TableRow grade2Row;
    public TableRow grade3Row;

    /**
     * Each category has four cells: name, systolic range, diastolic range and a logic cell; the
     * logic cells receive only a color in this class, never text.
     */
    public TextView optimalNameView;
    public TextView optimalSysView;
    public TextView optimalDiaView;
    public TextView optimalLogicView;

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
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // category type 10 is the one shown by this screen
        CategoryBloodPressure pressure = settings.getCategory(10);
        // The loaded scheme goes into the inherited category field as well as the local variable
        // that the rest of this method reads.
        category = pressure;

        //Optimal
        optimalNameView.setText(pressure.getNameOptimal());
        // The optimal row has only an upper bound, shown through the lessThan format;
        // formatWithGrouping is called with 2 for every bound in this table.
        optimalSysView.setText(String.format(getString(R.string.lessThan),
                TextNumberUtils.formatWithGrouping(pressure.getSysOptimalH(), 2)));
        optimalDiaView.setText(String.format(getString(R.string.lessThan),
                TextNumberUtils.formatWithGrouping(pressure.getDiaOptimalH(), 2)));
        // Each row's tint is the category color blended for the inherited nightMode.
        // setRowTextColor gets the row, its four cells and the shared textColor together.
        int colorOptimal = ColorUtil.getBlendedColor(pressure.getColorOptimal(), nightMode);
        BaseCategoryFragment.setRowTextColor(optimalRow, optimalNameView, optimalSysView,
                optimalDiaView, optimalLogicView, colorOptimal, textColor);

        //Normal
        normalNameView.setText(pressure.getNameNormal());
        // The normal, high, grade 1 and grade 2 rows show a pair through the between format,
        // passing the L getter first and the H getter second; swapping them would print the range
        // reversed.
        normalSysView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getSysNormalL(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getSysNormalH(), 2)));
        normalDiaView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getDiaNormalL(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getDiaNormalH(), 2)));
        int colorNormal = ColorUtil.getBlendedColor(pressure.getColorNormal(), nightMode);
        BaseCategoryFragment.setRowTextColor(normalRow, normalNameView, normalSysView,
                normalDiaView, normalLogicView, colorNormal, textColor);

        //High
        highNameView.setText(pressure.getNameHigh());
        highSysView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getSysHighL(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getSysHighH(), 2)));
        highDiaView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getDiaHighL(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getDiaHighH(), 2)));
        int colorHigh = ColorUtil.getBlendedColor(pressure.getColorHigh(), nightMode);
        BaseCategoryFragment.setRowTextColor(highRow, highNameView, highSysView,
                highDiaView, highLogicView, colorHigh, textColor);

        //Grade 1
        grade1NameView.setText(pressure.getNameGrade1());
        grade1SysView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getSysGrade1L(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getSysGrade1H(), 2)));
        grade1DiaView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getDiaGrade1L(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getDiaGrade1H(), 2)));
        int colorGrade1 = ColorUtil.getBlendedColor(pressure.getColorGrade1(), nightMode);
        BaseCategoryFragment.setRowTextColor(grade1Row, grade1NameView, grade1SysView,
                grade1DiaView, grade1LogicView, colorGrade1, textColor);

        //Grade 2
        grade2NameView.setText(pressure.getNameGrade2());
        grade2SysView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getSysGrade2L(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getSysGrade2H(), 2)));
        grade2DiaView.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(pressure.getDiaGrade2L(), 2),
                TextNumberUtils.formatWithGrouping(pressure.getDiaGrade2H(), 2)));
        int colorGrade2 = ColorUtil.getBlendedColor(pressure.getColorGrade2(), nightMode);
        BaseCategoryFragment.setRowTextColor(grade2Row, grade2NameView, grade2SysView,
                grade2DiaView, grade2LogicView, colorGrade2, textColor);

        //Grade 3
        grade3NameView.setText(pressure.getNameGrade3());
        // The grade 3 row is open-ended: only the L bounds are read and shown through
        // greaterThanEqual, and no upper bound is displayed.
        grade3SysView.setText(String.format(getString(R.string.greaterThanEqual),
                TextNumberUtils.formatWithGrouping(pressure.getSysGrade3L(), 2)));
        grade3DiaView.setText(String.format(getString(R.string.greaterThanEqual),
                TextNumberUtils.formatWithGrouping(pressure.getDiaGrade3L(), 2)));
        int colorGrade3 = ColorUtil.getBlendedColor(pressure.getColorGrade3(), nightMode);
        BaseCategoryFragment.setRowTextColor(grade3Row, grade3NameView, grade3SysView,
                grade3DiaView, grade3LogicView, colorGrade3, textColor);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_category_blood_pressure_nhfa,
                container, false);
        // The base class binds its own views on the same root that the table lookups below use.
        bindViews(rootView);

        // Every lookup here has to find its id, because onActivityCreated calls setText and
        // setRowTextColor on each field without a null check; an id missing from the layout would
        // throw there.
        optimalRow = rootView.findViewById(R.id.trOptimal);
        normalRow = rootView.findViewById(R.id.trNormal);
        highRow = rootView.findViewById(R.id.trHigh);
        grade1Row = rootView.findViewById(R.id.trGrade1);
        grade2Row = rootView.findViewById(R.id.trGrade2);
        grade3Row = rootView.findViewById(R.id.trGrade3);

        optimalNameView = rootView.findViewById(R.id.tvOptimalName);
        optimalSysView = rootView.findViewById(R.id.tvOptimalSys);
        optimalDiaView = rootView.findViewById(R.id.tvOptimalDia);
        optimalLogicView = rootView.findViewById(R.id.tvOptimalLogic);

        normalNameView = rootView.findViewById(R.id.tvNormalName);
        normalSysView = rootView.findViewById(R.id.tvNormalSys);
        normalDiaView = rootView.findViewById(R.id.tvNormalDia);
        normalLogicView = rootView.findViewById(R.id.tvNormalLogic);

        highNameView = rootView.findViewById(R.id.tvHighName);
        highSysView = rootView.findViewById(R.id.tvHighSys);
        highDiaView = rootView.findViewById(R.id.tvHighDia);
        highLogicView = rootView.findViewById(R.id.tvHighLogic);

        grade1NameView = rootView.findViewById(R.id.tvGrade1Name);
        grade1SysView = rootView.findViewById(R.id.tvGrade1Sys);
        grade1DiaView = rootView.findViewById(R.id.tvGrade1Dia);
        grade1LogicView = rootView.findViewById(R.id.tvGrade1Logic);

        grade2NameView = rootView.findViewById(R.id.tvGrade2Name);
        grade2SysView = rootView.findViewById(R.id.tvGrade2Sys);
        grade2DiaView = rootView.findViewById(R.id.tvGrade2Dia);
        grade2LogicView = rootView.findViewById(R.id.tvGrade2Logic);

        grade3NameView = rootView.findViewById(R.id.tvGrade3Name);
        grade3SysView = rootView.findViewById(R.id.tvGrade3Sys);
        grade3DiaView = rootView.findViewById(R.id.tvGrade3Dia);
        grade3LogicView = rootView.findViewById(R.id.tvGrade3Logic);

        return rootView;
    }

    @Override
    public final void onClick(View v) {
        // Only the save button is handled; a click from any other view sent to this listener does
        // nothing.
        if (v == saveButton) {
            // The active category type is compared with 10, the type this screen shows, so saving
            // while 10 is already active skips the confirmation.
            if (settings.getCategoryType() != 10) {
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleBP,
                        R.string.recategoryRecord,
                        new RecordListBatchCallback(this));
                // The new type is written right after the dialog is shown, in the same click, not
                // inside RecordListBatchCallback, so a second tap on save takes the else branch.
                settings.putInt(10, "prefCategoryBloodPressureType");
            } else {
                // With type 10 already active there is nothing to change, so the user gets the
                // success toast and the host activity closes.
                Toast.makeText(hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                hostActivity.finish();
            }
        }
    }
}
