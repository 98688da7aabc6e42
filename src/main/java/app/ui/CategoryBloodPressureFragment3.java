/*
 * Lets the user edit six blood pressure tiers (Optimal, Normal, High, Grade 1 to 3), each with a
 * name, a colour and systolic and diastolic bounds, all held in one CategoryBloodPressure in the
 * category field. onCreateView binds the rows and the reset button with this fragment as their
 * click listener, onActivityCreated loads the category, and showCategory draws it. Tapping a row
 * opens a BloodPressureRangeSheet whose confirm callback rewrites that tier and the facing bound
 * of each neighbour in category, then redraws. Edits stay in memory until the save button passes
 * the ordering check in onClick and settings writes the category.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import app.dialog.BloodPressureRangeSheet;
import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;


public class CategoryBloodPressureFragment3 extends BaseCategoryFragment {

    /**
     * One set per tier: the tier's name, its systolic range text, its diastolic range text, and a
     * fourth view that showCategory only colours and never fills with text.
     */
    public TextView tvOptimalName, tvOptimalSys, tvOptimalDia, tvOptimalLogic;
    public TextView tvNormalName, tvNormalSys, tvNormalDia, tvNormalLogic;
    public TextView tvHighName, tvHighSys, tvHighDia, tvHighLogic;
    public TextView tvGrade1Name, tvGrade1Sys, tvGrade1Dia, tvGrade1Logic;
    public TextView tvGrade2Name, tvGrade2Sys, tvGrade2Dia, tvGrade2Logic;
    public TextView tvGrade3Name, tvGrade3Sys, tvGrade3Dia, tvGrade3Logic;

    /**
     * Tapping a row opens the range editor for that tier; onClick tells the rows apart by
     * reference.
     */
    public TableRow optimalRow;
    public TableRow normalRow;
    public TableRow highRow;
    public TableRow grade1Row;
    public TableRow grade2Row;
    public TableRow grade3Row;

    public Button resetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain every id looked up below, because the listeners at the end are
        // set with no null checks.
        View rootView = inflater.inflate(R.layout.fragment_category_blood_pressure_custom, container, false);
        bindViews(rootView);
        
        resetButton = rootView.findViewById(R.id.btnReset);
        
        // Initialize custom tier views
        optimalRow = rootView.findViewById(R.id.trOptimal);
        normalRow = rootView.findViewById(R.id.trNormal);
        highRow = rootView.findViewById(R.id.trHigh);
        grade1Row = rootView.findViewById(R.id.trGrade1);
        grade2Row = rootView.findViewById(R.id.trGrade2);
        grade3Row = rootView.findViewById(R.id.trGrade3);
        
        tvOptimalName = rootView.findViewById(R.id.tvOptimalName);
        tvOptimalSys = rootView.findViewById(R.id.tvOptimalSys);
        tvOptimalDia = rootView.findViewById(R.id.tvOptimalDia);
        tvOptimalLogic = rootView.findViewById(R.id.tvOptimalLogic);
        
        tvNormalName = rootView.findViewById(R.id.tvNormalName);
        tvNormalSys = rootView.findViewById(R.id.tvNormalSys);
        tvNormalDia = rootView.findViewById(R.id.tvNormalDia);
        tvNormalLogic = rootView.findViewById(R.id.tvNormalLogic);
        
        tvHighName = rootView.findViewById(R.id.tvHighName);
        tvHighSys = rootView.findViewById(R.id.tvHighSys);
        tvHighDia = rootView.findViewById(R.id.tvHighDia);
        tvHighLogic = rootView.findViewById(R.id.tvHighLogic);
        
        tvGrade1Name = rootView.findViewById(R.id.tvGrade1Name);
        tvGrade1Sys = rootView.findViewById(R.id.tvGrade1Sys);
        tvGrade1Dia = rootView.findViewById(R.id.tvGrade1Dia);
        tvGrade1Logic = rootView.findViewById(R.id.tvGrade1Logic);
        
        tvGrade2Name = rootView.findViewById(R.id.tvGrade2Name);
        tvGrade2Sys = rootView.findViewById(R.id.tvGrade2Sys);
        tvGrade2Dia = rootView.findViewById(R.id.tvGrade2Dia);
        tvGrade2Logic = rootView.findViewById(R.id.tvGrade2Logic);
        
        tvGrade3Name = rootView.findViewById(R.id.tvGrade3Name);
        tvGrade3Sys = rootView.findViewById(R.id.tvGrade3Sys);
        tvGrade3Dia = rootView.findViewById(R.id.tvGrade3Dia);
        tvGrade3Logic = rootView.findViewById(R.id.tvGrade3Logic);

        // All seven views share this fragment as their listener, and onClick picks a branch by
        // comparing v against these fields, so the fields must be assigned before any click
        // arrives.
        resetButton.setOnClickListener(this);
        optimalRow.setOnClickListener(this);
        normalRow.setOnClickListener(this);
        highRow.setOnClickListener(this);
        grade1Row.setOnClickListener(this);
        grade2Row.setOnClickListener(this);
        grade3Row.setOnClickListener(this);
        
        return rootView;
    }

    /**
     * Runs after onCreateView, so the text views that showCategory writes to already exist. When
     * colorMode isn't 3, the screen starts from a category freshly built for 3 instead of the
     * stored one; otherwise the stored category is edited.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (colorMode != 3) {
            category = settings.buildCategory(3);
        } else {
            category = settings.getCategory(3);
        }
        showCategory(category);
    }

    /**
     * Redraws every tier from c alone, so it can be called after any change to c. Optimal shows
     * only its upper bound through lessThan, and Grade 3 shows only its lower bound through
     * greaterThanEqual. The four middle tiers pass both low and high to between; for example, a
     * Normal range of 120 and 129 fills both slots. Each number goes through formatWithGrouping
     * with 2. Each row is coloured by setRowTextColor, using the tier colour blended for
     * nightMode, plus textColor.
     */
    public final void showCategory(CategoryBloodPressure c) {
        tvOptimalName.setText(c.getNameOptimal());
        tvOptimalSys.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(c.getSysOptimalH(), 2)));
        tvOptimalDia.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(c.getDiaOptimalH(), 2)));
        
        setRowTextColor(optimalRow, tvOptimalName, tvOptimalSys, tvOptimalDia, tvOptimalLogic, ColorUtil.getBlendedColor(c.getColorOptimal(), nightMode), textColor);
        
        tvNormalName.setText(c.getNameNormal());
        tvNormalSys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getSysNormalL(), 2), TextNumberUtils.formatWithGrouping(c.getSysNormalH(), 2)));
        tvNormalDia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getDiaNormalL(), 2), TextNumberUtils.formatWithGrouping(c.getDiaNormalH(), 2)));
        
        setRowTextColor(normalRow, tvNormalName, tvNormalSys, tvNormalDia, tvNormalLogic, ColorUtil.getBlendedColor(c.getColorNormal(), nightMode), textColor);
        
        tvHighName.setText(c.getNameHigh());
        tvHighSys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getSysHighL(), 2), TextNumberUtils.formatWithGrouping(c.getSysHighH(), 2)));
        tvHighDia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getDiaHighL(), 2), TextNumberUtils.formatWithGrouping(c.getDiaHighH(), 2)));
        
        setRowTextColor(highRow, tvHighName, tvHighSys, tvHighDia, tvHighLogic, ColorUtil.getBlendedColor(c.getColorHigh(), nightMode), textColor);
        
        tvGrade1Name.setText(c.getNameGrade1());
        tvGrade1Sys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getSysGrade1L(), 2), TextNumberUtils.formatWithGrouping(c.getSysGrade1H(), 2)));
        tvGrade1Dia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getDiaGrade1L(), 2), TextNumberUtils.formatWithGrouping(c.getDiaGrade1H(), 2)));
        
        setRowTextColor(grade1Row, tvGrade1Name, tvGrade1Sys, tvGrade1Dia, tvGrade1Logic, ColorUtil.getBlendedColor(c.getColorGrade1(), nightMode), textColor);
        
        tvGrade2Name.setText(c.getNameGrade2());
        tvGrade2Sys.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getSysGrade2L(), 2), TextNumberUtils.formatWithGrouping(c.getSysGrade2H(), 2)));
        tvGrade2Dia.setText(String.format(getString(R.string.between), TextNumberUtils.formatWithGrouping(c.getDiaGrade2L(), 2), TextNumberUtils.formatWithGrouping(c.getDiaGrade2H(), 2)));
        
        setRowTextColor(grade2Row, tvGrade2Name, tvGrade2Sys, tvGrade2Dia, tvGrade2Logic, ColorUtil.getBlendedColor(c.getColorGrade2(), nightMode), textColor);
        
        tvGrade3Name.setText(c.getNameGrade3());
        tvGrade3Sys.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(c.getSysGrade3L(), 2)));
        tvGrade3Dia.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(c.getDiaGrade3L(), 2)));
        
        setRowTextColor(grade3Row, tvGrade3Name, tvGrade3Sys, tvGrade3Dia, tvGrade3Logic, ColorUtil.getBlendedColor(c.getColorGrade3(), nightMode), textColor);
    }

    /**
     * Row branches only change category in memory; nothing is stored until the save branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            boolean proceed = true;
            // Saving requires the systolic upper bounds to rise strictly from Optimal through
            // Grade 2; Grade 3's upper bound is not compared. For example, 120, 129, 139, 159 and
            // 179 passes, while giving High an upper bound of 129, equal to Normal's, fails.
            boolean step1 = category.getSysGrade2H() > category.getSysGrade1H() && category.getSysGrade1H() > category.getSysHighH() && category.getSysHighH() > category.getSysNormalH() && category.getSysNormalH() > category.getSysOptimalH();
            if (proceed) proceed = step1;
            if (proceed) {
                // The diastolic bounds are checked the same way, but only once the systolic check
                // has passed, so one error dialog covers either failure.
                boolean step2 = category.getDiaGrade2H() > category.getDiaGrade1H() && category.getDiaGrade1H() > category.getDiaHighH() && category.getDiaHighH() > category.getDiaNormalH() && category.getDiaNormalH() > category.getDiaOptimalH();
                proceed = step2;
            }
            if (!proceed) {
                MessageErrorDialog.show(hostActivity, resources.getString(R.string.errorSetupCategory));
            }
            
            if (proceed) {
                // Writes only when the edited category differs from the stored one by equals.
                CategoryBloodPressure currentPref = settings.getCategory(3);
                if (!currentPref.equals(category)) settings.saveCategory(category);
                if (colorMode != 3) settings.putInt(3, "prefCategoryBloodPressureType");
                
                // Reached only after a passing check and the write above; the dialog receives a
                // ResetSuccessCallback holding this fragment.
                MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleBP, R.string.recategoryRecord, new ResetSuccessCallback(this));
            }
        } else if (v == resetButton) {
            // Discards unsaved edits by rebuilding from settings.buildCategory(3), the same source
            // onActivityCreated uses when colorMode isn't 3; the result stays in memory until
            // saved.
            category = settings.buildCategory(3);
            showCategory(category);
        } else if (v == optimalRow) {
            BloodPressureRangeSheet dialog = BloodPressureRangeSheet.newInstance(category.getNameOptimal(), 
                    category.getColorOptimal(), category.getSysOptimalL(), category.getSysOptimalH(), 
                    category.getDiaOptimalL(), category.getDiaOptimalH());
            // The sheet's lower bounds are ignored here, so this row never changes Optimal's lower
            // bound. Normal's lower bound is set to the same value as Optimal's upper bound, not
            // one above it, because Optimal is drawn as "less than" that value: choosing 120 shows
            // Optimal as less than 120 and Normal as starting at 120.
            dialog.confirmListener = (name, color, sysL, sysH, diaL, diaH) -> {
                category.setNameOptimal(name);
                category.setColorOptimal(color);
                category.setSysOptimalH(sysH);
                category.setSysNormalL(sysH);
                category.setDiaOptimalH(diaH);
                category.setDiaNormalL(diaH);
                showCategory(category);
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == normalRow) {
            BloodPressureRangeSheet dialog = BloodPressureRangeSheet.newInstance(category.getNameNormal(), 
                    category.getColorNormal(), category.getSysNormalL(), category.getSysNormalH(), 
                    category.getDiaNormalL(), category.getDiaNormalH());
            // Keeps neighbouring tiers contiguous. Choosing 120–129 sets Optimal's upper bound
            // (shown as "less than") to 120 and High's lower bound to 130. Gaps or overlaps with
            // tiers further away are left for the save check.
            dialog.confirmListener = (name, color, sysL, sysH, diaL, diaH) -> {
                category.setNameNormal(name);
                category.setColorNormal(color);
                category.setSysOptimalH(sysL);
                category.setSysNormalL(sysL);
                category.setSysNormalH(sysH);
                category.setSysHighL(sysH + 1);
                category.setDiaOptimalH(diaL);
                category.setDiaNormalL(diaL);
                category.setDiaNormalH(diaH);
                category.setDiaHighL(diaH + 1);
                showCategory(category);
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == highRow) {
            BloodPressureRangeSheet dialog = BloodPressureRangeSheet.newInstance(category.getNameHigh(), 
                    category.getColorHigh(), category.getSysHighL(), category.getSysHighH(), 
                    category.getDiaHighL(), category.getDiaHighH());
            // Neighbours get the adjacent integers on both systolic and diastolic: choosing 130 to
            // 139 sets Normal's upper bound to 129 and Grade 1's lower bound to 140. Optimal and
            // the tiers beyond Grade 1 keep their bounds.
            dialog.confirmListener = (name, color, sysL, sysH, diaL, diaH) -> {
                category.setNameHigh(name);
                category.setColorHigh(color);
                category.setSysNormalH(sysL - 1);
                category.setSysHighL(sysL);
                category.setSysHighH(sysH);
                category.setSysGrade1L(sysH + 1);
                category.setDiaNormalH(diaL - 1);
                category.setDiaHighL(diaL);
                category.setDiaHighH(diaH);
                category.setDiaGrade1L(diaH + 1);
                showCategory(category);
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == grade1Row) {
            BloodPressureRangeSheet dialog = BloodPressureRangeSheet.newInstance(category.getNameGrade1(), 
                    category.getColorGrade1(), category.getSysGrade1L(), category.getSysGrade1H(), 
                    category.getDiaGrade1L(), category.getDiaGrade1H());
            // The same pattern one tier up: choosing 140 to 159 makes High end at 139 and Grade 2
            // start at 160.
            dialog.confirmListener = (name, color, sysL, sysH, diaL, diaH) -> {
                category.setNameGrade1(name);
                category.setColorGrade1(color);
                category.setSysHighH(sysL - 1);
                category.setSysGrade1L(sysL);
                category.setSysGrade1H(sysH);
                category.setSysGrade2L(sysH + 1);
                category.setDiaHighH(diaL - 1);
                category.setDiaGrade1L(diaL);
                category.setDiaGrade1H(diaH);
                category.setDiaGrade2L(diaH + 1);
                showCategory(category);
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == grade2Row) {
            BloodPressureRangeSheet dialog = BloodPressureRangeSheet.newInstance(category.getNameGrade2(), 
                    category.getColorGrade2(), category.getSysGrade2L(), category.getSysGrade2H(), 
                    category.getDiaGrade2L(), category.getDiaGrade2H());
            // Choosing 160 to 179 makes Grade 1 end at 159 and Grade 3 start at 180.
            dialog.confirmListener = (name, color, sysL, sysH, diaL, diaH) -> {
                category.setNameGrade2(name);
                category.setColorGrade2(color);
                category.setSysGrade1H(sysL - 1);
                category.setSysGrade2L(sysL);
                category.setSysGrade2H(sysH);
                category.setSysGrade3L(sysH + 1);
                category.setDiaGrade1H(diaL - 1);
                category.setDiaGrade2L(diaL);
                category.setDiaGrade2H(diaH);
                category.setDiaGrade3L(diaH + 1);
                showCategory(category);
            };
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (v == grade3Row) {
            BloodPressureRangeSheet dialog = BloodPressureRangeSheet.newInstance(category.getNameGrade3(), 
                    category.getColorGrade3(), category.getSysGrade3L(), category.getSysGrade3H(), 
                    category.getDiaGrade3L(), category.getDiaGrade3H());
            // Grade 3 has no upper bound here, so the sheet's upper values are dropped: choosing
            // 180 only sets Grade 3's lower bound and makes Grade 2 end at 179.
            dialog.confirmListener = (name, color, sysL, sysH, diaL, diaH) -> {
                category.setNameGrade3(name);
                category.setColorGrade3(color);
                category.setSysGrade2H(sysL - 1);
                category.setSysGrade3L(sysL);
                category.setDiaGrade2H(diaL - 1);
                category.setDiaGrade3L(diaL);
                showCategory(category);
            };
            dialog.show(getChildFragmentManager(), "dialog");
        }
    }
}
