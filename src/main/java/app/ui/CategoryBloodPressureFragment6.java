/*
 * Shows and edits the four blood pressure bands (normal, high, grade 1, grade 2) held in the
 * inherited category object. onActivityCreated loads category 4 from settings and renders it
 * through showCategory. Tapping a band row opens a BloodPressureRangeSheet, and confirming it
 * writes the new bounds back while moving the neighbouring bands' bounds so the bands stay joined.
 * The inherited saveButton checks that upper bounds rise from band to band, then stores the
 * category and the type. Reset reloads the stored category and drops unsaved edits.
 */
package app.ui;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import app.renbebex.util.TextNumberUtils;
import app.dialog.BloodPressureRangeSheet;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class CategoryBloodPressureFragment6 extends BaseCategoryFragment {

    public Button resetButton;
    public TableRow normalRow;
    public TableRow highRow;
    public TableRow grade1Row;
    public TableRow grade2Row;
    public TextView normalNameText;
    public TextView normalSysText;
    public TextView normalDiaText;
    public TextView normalLogicText;
    public TextView highNameText;
    public TextView highSysText;
    public TextView highDiaText;
    public TextView highLogicText;
    public TextView grade1NameText;
    public TextView grade1SysText;
    public TextView grade1DiaText;
    public TextView grade1LogicText;
    public TextView grade2NameText;
    public TextView grade2SysText;
    public TextView grade2DiaText;
    public TextView grade2LogicText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing attachToRoot false returns the inflated layout without adding it to the
        // container, since the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_category_blood_pressure_ish, container, false);
        bindViews(root);
        resetButton = root.findViewById(R.id.btnReset);
        normalRow = root.findViewById(R.id.trNormal);
        highRow = root.findViewById(R.id.trHigh);
        grade1Row = root.findViewById(R.id.trGrade1);
        grade2Row = root.findViewById(R.id.trGrade2);
        normalNameText = root.findViewById(R.id.tvNormalName);
        normalSysText = root.findViewById(R.id.tvNormalSys);
        normalDiaText = root.findViewById(R.id.tvNormalDia);
        normalLogicText = root.findViewById(R.id.tvNormalLogic);
        highNameText = root.findViewById(R.id.tvHighName);
        highSysText = root.findViewById(R.id.tvHighSys);
        highDiaText = root.findViewById(R.id.tvHighDia);
        highLogicText = root.findViewById(R.id.tvHighLogic);
        grade1NameText = root.findViewById(R.id.tvGrade1Name);
        grade1SysText = root.findViewById(R.id.tvGrade1Sys);
        grade1DiaText = root.findViewById(R.id.tvGrade1Dia);
        grade1LogicText = root.findViewById(R.id.tvGrade1Logic);
        grade2NameText = root.findViewById(R.id.tvGrade2Name);
        grade2SysText = root.findViewById(R.id.tvGrade2Sys);
        grade2DiaText = root.findViewById(R.id.tvGrade2Dia);
        grade2LogicText = root.findViewById(R.id.tvGrade2Logic);
        // The button and all four rows share this fragment as their listener, so onClick tells
        // them apart by comparing the clicked view against these fields.
        resetButton.setOnClickListener(this);
        normalRow.setOnClickListener(this);
        highRow.setOnClickListener(this);
        grade1Row.setOnClickListener(this);
        grade2Row.setOnClickListener(this);
        return root;
    }

    /**
     * Normal shows only its upper bounds with the lessThan format, high and grade 1 show both
     * bounds with between, and grade 2 shows only its lower bounds with greaterThanEqual. Each
     * number goes through formatWithGrouping with 2 as its second argument. The logic TextViews
     * are passed on for colouring but get no text here.
     */
    public final void showCategory(CategoryBloodPressure categoryBloodPressure) {
        normalNameText.setText(categoryBloodPressure.getNameNormal());
        normalSysText.setText(String.format(getString(R.string.lessThan),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getSysNormalH(), 2)));
        normalDiaText.setText(String.format(getString(R.string.lessThan),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getDiaNormalH(), 2)));
        // The band's stored colour is blended with nightMode before it becomes the row background,
        // and backgroundColor is reused for each of the four rows.
        int backgroundColor= ColorUtil.getBlendedColor(categoryBloodPressure.getColorNormal(), nightMode);
        setRowTextColor(normalRow,normalNameText,normalSysText,normalDiaText,normalLogicText,backgroundColor,textColor);
        highNameText.setText(categoryBloodPressure.getNameHigh());
        highSysText.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getSysHighL(), 2), TextNumberUtils.formatWithGrouping(categoryBloodPressure.getSysHighH(), 2)));
        highDiaText.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getDiaHighL(), 2), TextNumberUtils.formatWithGrouping(categoryBloodPressure.getDiaHighH(), 2)));
        backgroundColor = ColorUtil.getBlendedColor(categoryBloodPressure.getColorHigh(), nightMode);
        setRowTextColor(highRow,highNameText,highSysText,highDiaText,highLogicText,backgroundColor,textColor);
        grade1NameText.setText(categoryBloodPressure.getNameGrade1());
        grade1SysText.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getSysGrade1L(), 2), TextNumberUtils.formatWithGrouping(categoryBloodPressure.getSysGrade1H(), 2)));
        grade1DiaText.setText(String.format(getString(R.string.between),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getDiaGrade1L(), 2), TextNumberUtils.formatWithGrouping(categoryBloodPressure.getDiaGrade1H(), 2)));
        backgroundColor = ColorUtil.getBlendedColor(categoryBloodPressure.getColorGrade1(), nightMode);
        setRowTextColor(grade1Row,grade1NameText,grade1SysText,grade1DiaText,grade1LogicText,backgroundColor,textColor);
        grade2NameText.setText(categoryBloodPressure.getNameGrade2());
        grade2SysText.setText(String.format(getString(R.string.greaterThanEqual),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getSysGrade2L(), 2)));
        grade2DiaText.setText(String.format(getString(R.string.greaterThanEqual),
                TextNumberUtils.formatWithGrouping(categoryBloodPressure.getDiaGrade2L(), 2)));
        backgroundColor = ColorUtil.getBlendedColor(categoryBloodPressure.getColorGrade2(), nightMode);
        setRowTextColor(grade2Row,grade2NameText,grade2SysText,grade2DiaText,grade2LogicText,backgroundColor,textColor);

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (colorMode != 4) {
            category = settings.getCategory(4);
        } else {
            category = settings.getCategory(4);
        }
        // The same render call runs after reset and after each confirmed sheet, so the rows always
        // show the in-memory category, not what is stored.
        showCategory(category);
    }

    @Override
    public final void onClick(View view) {
        if (view == saveButton) {
                boolean isValid=true;
                // Only upper bounds are checked, and each must be strictly greater than the one
                // below. Example: normal 130, high 139, grade 1 159 passes, but high 130 with
                // normal 130 fails. Sheet edits are not checked when they are made, only here.
                if (category.getSysGrade1H() <= category.getSysHighH() || category.getSysHighH() <= category.getSysNormalH()) {
                    isValid = false;
                }
                // The diastolic check is skipped once the systolic one has failed, so at most one
                // error dialog appears.
                if (isValid && (category.getDiaGrade1H() <= category.getDiaHighH() || category.getDiaHighH() <= category.getDiaNormalH())) {
                    isValid = false;
                }
                if (!isValid) {
                  // Nothing is saved on failure, and the edited category stays in memory so the
                  // user can correct it.
                  MessageErrorDialog.show(hostActivity,resources.getString(R.string.errorSetupCategory));
                }

            if (isValid) {
                // get previous blood pressure category type
                int preType = settings.getCategoryType();
                // save to preference if changed
                if (!settings.getCategory(4).equals(category)) {
                    settings.saveCategory(category);
                }
                // save to preference if changed
                if (preType != 4) {
                    // The value comes first and the key second; it is written only when the stored
                    // type is not already 4.
                    settings.putInt(4, "prefCategoryBloodPressureType");
                }

                // show confirm dialog
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleBP,
                        R.string.recategoryRecord, new ResetSuccessCallback(this));
            }
        } else if (view == resetButton) {
            // Reset replaces the in-memory category with the stored one, so every unsaved sheet
            // edit is lost, but nothing in settings changes.
            category = settings.getCategory(4);
            showCategory(category);
        } else if(view==normalRow){
            // The sheet starts from the band's current name, colour and four bounds, and the
            // listener is set on the field before the sheet is shown.
            BloodPressureRangeSheet fragment=BloodPressureRangeSheet.newInstance(category.getNameNormal(),category.getColorNormal(),category.getSysNormalL(),category.getSysNormalH(),category.getDiaNormalL(),category.getDiaNormalH());
            fragment.confirmListener = (name, color, sysL, sysH, diaL, diaH)->{
                category.setNameNormal(name);
                category.setColorNormal(color);
                // The sheet's lower bounds are ignored for normal. The new upper bound also
                // becomes the high lower bound with no gap (normal upper 120 gives high lower
                // 120), because normal is shown as "less than".
                category.setSysNormalH(sysH);
                category.setSysHighL(sysH);
                category.setDiaNormalH(diaH);
                category.setDiaHighL(diaH);
                showCategory(category);
            };
            fragment.show(getFragmentManager(),"dialog");
        }else if(view==highRow){
            BloodPressureRangeSheet fragment=BloodPressureRangeSheet.newInstance(category.getNameHigh(),category.getColorHigh(),category.getSysHighL(),category.getSysHighH(),category.getDiaHighL(),category.getDiaHighH());
            fragment.confirmListener = (name, color, sysL, sysH, diaL, diaH)->{
                category.setNameHigh(name);
                category.setColorHigh(color);
                // Neighbouring bounds move with the edited range. Example: high 130–139 sets the
                // normal upper bound (shown as "less than") to 130 and the grade 1 lower bound to
                // 140.
                category.setSysNormalH(sysL);
                category.setSysHighL(sysL);
                category.setSysHighH(sysH);
                category.setSysGrade1L(sysH+1);
                category.setDiaNormalH(diaL);
                category.setDiaHighL(diaL);
                category.setDiaHighH(diaH);
                category.setDiaGrade1L(diaH+1);
                showCategory(category);
            };
            fragment.show(getFragmentManager(),"dialog");
        }else if(view==grade1Row){
            BloodPressureRangeSheet fragment=BloodPressureRangeSheet.newInstance(category.getNameGrade1(),category.getColorGrade1(),category.getSysGrade1L(),category.getSysGrade1H(),category.getDiaGrade1L(),category.getDiaGrade1H());
            fragment.confirmListener = (name, color, sysL, sysH, diaL, diaH)->{
                category.setNameGrade1(name);
                category.setColorGrade1(color);
                // A grade 1 edit of 140–159 sets the high upper bound to 139 and the grade 2 lower
                // bound to 160. The normal bounds are left as they are.
                category.setSysHighH(sysL-1);
                category.setSysGrade1L(sysL);
                category.setSysGrade1H(sysH);
                category.setSysGrade2L(sysH+1);
                category.setDiaHighH(diaL-1);
                category.setDiaGrade1L(diaL);
                category.setDiaGrade1H(diaH);
                category.setDiaGrade2L(diaH+1);
                showCategory(category);
            };
            fragment.show(getFragmentManager(),"dialog");
        }else if(view==grade2Row){
            BloodPressureRangeSheet fragment=BloodPressureRangeSheet.newInstance(category.getNameGrade2(),category.getColorGrade2(),category.getSysGrade2L(),category.getSysGrade2H(),category.getDiaGrade2L(),category.getDiaGrade2H());
            fragment.confirmListener = (name, color, sysL, sysH, diaL, diaH)->{
                category.setNameGrade2(name);
                category.setColorGrade2(color);
                // Only the lower bounds are used for grade 2, and the sheet's upper values are
                // dropped. A lower bound of 160 sets the grade 1 upper bound to 159.
                category.setSysGrade1H(sysL-1);
                category.setSysGrade2L(sysL);
                category.setDiaGrade1H(diaL-1);
                category.setDiaGrade2L(diaL);
                showCategory(category);
            };
            fragment.show(getFragmentManager(),"dialog");
        }


    }

}
