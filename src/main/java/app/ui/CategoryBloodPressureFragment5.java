/*
 * Shows a fixed table of blood-pressure bands for category type 9 and lets the user make that type
 * the active one. onCreateView inflates the layout and caches one row plus name, systolic,
 * diastolic and logic text views for each of the six bands. onActivityCreated then reads category
 * 9 from settings and fills and colors every row, so it relies on those cached views already being
 * set. onClick reacts only to the save button. It either switches the stored type to 9 behind a
 * confirmation dialog or, if 9 is already active, confirms success and closes the host activity.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialog.MessageConfirmDialog;
import app.renbebex.util.TextNumberUtils;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class CategoryBloodPressureFragment5 extends BaseCategoryFragment {

    /**
     * The six bands run from optimal to grade 3, and each has a row and four text views. All of
     * them are assigned in onCreateView and stay null until it runs, so onActivityCreated must
     * come after it.
     */
    public TableRow optimalRow;
    public TableRow normalRow;
    public TableRow highRow;
    public TableRow grade1Row;
    public TableRow grade2Row;
    public TableRow grade3Row;
    public TextView optimalName;
    public TextView optimalSys;
    public TextView optimalDia;
    public TextView optimalLogic;
    public TextView normalName;
    public TextView normalSys;
    public TextView normalDia;
    public TextView normalLogic;
    public TextView highName;
    public TextView highSys;
    public TextView highDia;
    public TextView highLogic;
    public TextView grade1Name;
    public TextView grade1Sys;
    public TextView grade1Dia;
    public TextView grade1Logic;
    public TextView grade2Name;
    public TextView grade2Sys;
    public TextView grade2Dia;
    public TextView grade2Logic;
    public TextView grade3Name;
    public TextView grade3Sys;
    public TextView grade3Dia;
    public TextView grade3Logic;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false so the fragment manager attaches the
        // returned view to parent itself.
        View view = inflater.inflate(R.layout.fragment_category_blood_pressure_hc, parent, false);
        // Base-class binding runs on the same inflated view before the band-specific lookups
        // below.
        bindViews(view);
        optimalRow = view.findViewById(R.id.trOptimal);
        normalRow = view.findViewById(R.id.trNormal);
        highRow = view.findViewById(R.id.trHigh);
        grade1Row = view.findViewById(R.id.trGrade1);
        grade2Row = view.findViewById(R.id.trGrade2);
        grade3Row = view.findViewById(R.id.trGrade3);

        optimalName = view.findViewById(R.id.tvOptimalName);
        optimalSys = view.findViewById(R.id.tvOptimalSys);
        optimalDia = view.findViewById(R.id.tvOptimalDia);
        optimalLogic = view.findViewById(R.id.tvOptimalLogic);

        normalName = view.findViewById(R.id.tvNormalName);
        normalSys = view.findViewById(R.id.tvNormalSys);
        normalDia = view.findViewById(R.id.tvNormalDia);
        normalLogic = view.findViewById(R.id.tvNormalLogic);

        highName = view.findViewById(R.id.tvHighName);
        highSys = view.findViewById(R.id.tvHighSys);
        highDia = view.findViewById(R.id.tvHighDia);
        highLogic = view.findViewById(R.id.tvHighLogic);

        grade1Name = view.findViewById(R.id.tvGrade1Name);
        grade1Sys = view.findViewById(R.id.tvGrade1Sys);
        grade1Dia = view.findViewById(R.id.tvGrade1Dia);
        grade1Logic = view.findViewById(R.id.tvGrade1Logic);

        grade2Name = view.findViewById(R.id.tvGrade2Name);
        grade2Sys = view.findViewById(R.id.tvGrade2Sys);
        grade2Dia = view.findViewById(R.id.tvGrade2Dia);
        grade2Logic = view.findViewById(R.id.tvGrade2Logic);

        grade3Name = view.findViewById(R.id.tvGrade3Name);
        grade3Sys = view.findViewById(R.id.tvGrade3Sys);
        grade3Dia = view.findViewById(R.id.tvGrade3Dia);
        grade3Logic = view.findViewById(R.id.tvGrade3Logic);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call comes first, as Android requires for this lifecycle callback.
        super.onActivityCreated(savedInstanceState);
        // category type 9 is the one shown by this fragment
        category = settings.getCategory(9);
        // Optimal has only an upper bound, so R.string.lessThan receives just the formatted H
        // value. Every bound in this method goes through TextNumberUtils.formatWithGrouping with
        // argument 2.
        optimalName.setText(category.getNameOptimal());
        optimalSys.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getSysOptimalH(), 2)));
        optimalDia.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getDiaOptimalH(), 2)));
        // Each band color passes through ColorUtil.getBlendedColor with nightMode, so the same
        // stored color can render differently in night mode. The logic view gets no text here,
        // only a color through setRowTextColor.
        int optimalColor = ColorUtil.getBlendedColor(category.getColorOptimal(), nightMode);
        setRowTextColor(optimalRow, optimalName, optimalSys, optimalDia, optimalLogic, optimalColor, textColor);

        // Normal, high, grade 1 and grade 2 each have a lower and an upper bound, filled into
        // R.string.between as L then H. Swapping the arguments would reverse the range shown.
        normalName.setText(category.getNameNormal());
        normalSys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysNormalL(), 2), TextNumberUtils.formatWithGrouping(category.getSysNormalH(), 2)));
        normalDia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaNormalL(), 2), TextNumberUtils.formatWithGrouping(category.getDiaNormalH(), 2)));
        int normalColor = ColorUtil.getBlendedColor(category.getColorNormal(), nightMode);
        setRowTextColor(normalRow, normalName, normalSys, normalDia, normalLogic, normalColor, textColor);

        highName.setText(category.getNameHigh());
        highSys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysHighL(), 2), TextNumberUtils.formatWithGrouping(category.getSysHighH(), 2)));
        highDia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaHighL(), 2), TextNumberUtils.formatWithGrouping(category.getDiaHighH(), 2)));
        int highColor = ColorUtil.getBlendedColor(category.getColorHigh(), nightMode);
        setRowTextColor(highRow, highName, highSys, highDia, highLogic, highColor, textColor);

        grade1Name.setText(category.getNameGrade1());
        grade1Sys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysGrade1L(), 2), TextNumberUtils.formatWithGrouping(category.getSysGrade1H(), 2)));
        grade1Dia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaGrade1L(), 2), TextNumberUtils.formatWithGrouping(category.getDiaGrade1H(), 2)));
        int grade1Color = ColorUtil.getBlendedColor(category.getColorGrade1(), nightMode);
        setRowTextColor(grade1Row, grade1Name, grade1Sys, grade1Dia, grade1Logic, grade1Color, textColor);

        grade2Name.setText(category.getNameGrade2());
        grade2Sys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getSysGrade2L(), 2), TextNumberUtils.formatWithGrouping(category.getSysGrade2H(), 2)));
        grade2Dia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(category.getDiaGrade2L(), 2), TextNumberUtils.formatWithGrouping(category.getDiaGrade2H(), 2)));
        int grade2Color = ColorUtil.getBlendedColor(category.getColorGrade2(), nightMode);
        setRowTextColor(grade2Row, grade2Name, grade2Sys, grade2Dia, grade2Logic, grade2Color, textColor);

        // Grade 3 is open-ended, so only its L bound is shown with greaterThanEqual and no H
        // getter is read for it.
        grade3Name.setText(category.getNameGrade3());
        grade3Sys.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(category.getSysGrade3L(), 2)));
        grade3Dia.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(category.getDiaGrade3L(), 2)));
        int grade3Color = ColorUtil.getBlendedColor(category.getColorGrade3(), nightMode);
        setRowTextColor(grade3Row, grade3Name, grade3Sys, grade3Dia, grade3Logic, grade3Color, textColor);
    }

    @Override
    public final void onClick(View v) {
        // Clicks on any view other than the save button are ignored.
        if (v == saveButton) {
            // Any type other than 9 means another category is active, so switching asks for
            // confirmation. The new type 9 is stored in this same call, not inside the dialog
            // callback.
            if (settings.getCategoryType() != 9) {
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleBP, R.string.recategoryRecord, new ExportSuccessCallback(this));
                settings.putInt(9, "prefCategoryBloodPressureType");
            } else {
                // When type 9 is already active nothing is written; the user gets a success toast
                // and the host activity closes.
                Toast.makeText(hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                hostActivity.finish();
            }
        }
    }
}
