/*
 * Shows and confirms the blood-pressure category table for category 2. Each of four rows (normal,
 * high, grade 1, grade 2) gets a name, systolic and diastolic limits, and a text colour taken from
 * the stored category. onCreateView inflates the layout and binds every row and cell view, and
 * onActivityCreated, which the fragment lifecycle runs afterwards, fills them. Pressing save
 * either asks to re-categorize stored readings when another category type is active, or just
 * reports success and closes the host.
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

/**
 * Fields such as settings, category, nightMode, textColor, saveButton and hostActivity come from
 * BaseCategoryFragment, whose bindViews runs before this class binds its own views.
 */
public class CategoryBloodPressureFragment extends BaseCategoryFragment {

    /**
     * Views of the grade 2 and grade 1 rows; normalNameText is bound to the grade 1 name cell
     * (tvGrade1Name) and receives the grade 1 name.
     */
    public TextView grade2LogicText;
    public TextView grade2DiaText;
    public TextView grade2SysText;
    public TextView grade2NameText;
    public TextView grade1LogicText;
    public TextView grade1DiaText;
    public TextView grade1SysText;
    public TextView normalNameText;
    /**
     * Cells of the high and normal rows. Each Logic view is only bound and handed to
     * setRowTextColor; this class never gives it text.
     */
    public TextView highLogicView;
    public TextView highDiaView;
    public TextView highSysView;
    public TextView highNameView;
    public TextView normalLogicView;
    public TextView normalDiaView;
    public TextView normalSysView;
    public TextView normalNameView;
    /**
     * Table rows passed to setRowTextColor together with their cells.
     */
    public TableRow grade2Row;
    public TableRow grade1Row;
    public TableRow highRow;
    public TableRow normalRow;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Category 2 is the blood-pressure category this screen shows; onClick checks and stores
        // the same value.
        this.category = this.settings.getCategory(2);
        this.normalNameView.setText(this.category.getNameNormal());
        // Normal shows only an upper bound with the lessThan pattern. High and grade 1 show low
        // and high bounds with between, and grade 2 shows only a lower bound with
        // greaterThanEqual.
        this.normalSysView.setText(String.format(this.getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(this.category.getSysNormalH(), 2)));
        this.normalDiaView.setText(String.format(this.getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(this.category.getDiaNormalH(), 2)));
        // Each row's colour is blended according to the night-mode flag before it is applied,
        // along with the base text colour, to the row and all its cells.
        int color = ColorUtil.getBlendedColor(this.category.getColorNormal(), this.nightMode);
        setRowTextColor(this.normalRow, this.normalNameView, this.normalSysView, this.normalDiaView, this.normalLogicView, color, this.textColor);
        this.highNameView.setText(this.category.getNameHigh());
        this.highSysView.setText(String.format(this.getString(R.string.between), TextNumberUtils.formatWithGrouping(this.category.getSysHighL(), 2), TextNumberUtils.formatWithGrouping(this.category.getSysHighH(), 2)));
        this.highDiaView.setText(String.format(this.getString(R.string.between), TextNumberUtils.formatWithGrouping(this.category.getDiaHighL(), 2), TextNumberUtils.formatWithGrouping(this.category.getDiaHighH(), 2)));
        color = ColorUtil.getBlendedColor(this.category.getColorHigh(), this.nightMode);
        setRowTextColor(this.highRow, this.highNameView, this.highSysView, this.highDiaView, this.highLogicView, color, this.textColor);
        this.normalNameText.setText(this.category.getNameGrade1());
        this.grade1SysText.setText(String.format(this.getString(R.string.between), TextNumberUtils.formatWithGrouping(this.category.getSysGrade1L(), 2), TextNumberUtils.formatWithGrouping(this.category.getSysGrade1H(), 2)));
        this.grade1DiaText.setText(String.format(this.getString(R.string.between), TextNumberUtils.formatWithGrouping(this.category.getDiaGrade1L(), 2), TextNumberUtils.formatWithGrouping(this.category.getDiaGrade1H(), 2)));
        color = ColorUtil.getBlendedColor(this.category.getColorGrade1(), this.nightMode);
        setRowTextColor(this.grade1Row, this.normalNameText, this.grade1SysText, this.grade1DiaText, this.grade1LogicText, color, this.textColor);
        this.grade2NameText.setText(this.category.getNameGrade2());
        this.grade2SysText.setText(String.format(this.getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(this.category.getSysGrade2L(), 2)));
        this.grade2DiaText.setText(String.format(this.getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(this.category.getDiaGrade2L(), 2)));
        color = ColorUtil.getBlendedColor(this.category.getColorGrade2(), this.nightMode);
        setRowTextColor(this.grade2Row, this.grade2NameText, this.grade2SysText, this.grade2DiaText, this.grade2LogicText, color, this.textColor);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the inflated layout lacks one of these ids, findViewById returns null and
        // onActivityCreated fails when it sets that view's text.
        View view = inflater.inflate(R.layout.fragment_category_blood_pressure_jnc7, container, false);
        this.bindViews(view);
        this.normalRow = (TableRow)view.findViewById(R.id.trNormal);
        this.highRow = (TableRow)view.findViewById(R.id.trHigh);
        this.grade1Row = (TableRow)view.findViewById(R.id.trGrade1);
        this.grade2Row = (TableRow)view.findViewById(R.id.trGrade2);
        this.normalNameView = (TextView)view.findViewById(R.id.tvNormalName);
        this.normalSysView = (TextView)view.findViewById(R.id.tvNormalSys);
        this.normalDiaView = (TextView)view.findViewById(R.id.tvNormalDia);
        this.normalLogicView = (TextView)view.findViewById(R.id.tvNormalLogic);
        this.highNameView = (TextView)view.findViewById(R.id.tvHighName);
        this.highSysView = (TextView)view.findViewById(R.id.tvHighSys);
        this.highDiaView = (TextView)view.findViewById(R.id.tvHighDia);
        this.highLogicView = (TextView)view.findViewById(R.id.tvHighLogic);
        this.normalNameText = (TextView)view.findViewById(R.id.tvGrade1Name);
        this.grade1SysText = (TextView)view.findViewById(R.id.tvGrade1Sys);
        this.grade1DiaText = (TextView)view.findViewById(R.id.tvGrade1Dia);
        this.grade1LogicText = (TextView)view.findViewById(R.id.tvGrade1Logic);
        this.grade2NameText = (TextView)view.findViewById(R.id.tvGrade2Name);
        this.grade2SysText = (TextView)view.findViewById(R.id.tvGrade2Sys);
        this.grade2DiaText = (TextView)view.findViewById(R.id.tvGrade2Dia);
        this.grade2LogicText = (TextView)view.findViewById(R.id.tvGrade2Logic);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.saveButton) {
            // Another category type is active, so the user is asked to re-categorize stored
            // readings; on confirm, ResetSuccessCallback does that and closes the host. The type
            // preference is set to 2 right away, while the dialog is still showing, whatever the
            // answer.
            if (this.settings.getCategoryType() != 2) {
                MessageConfirmDialog.show(this.hostActivity, R.string.prefCategoryTitleBP,
                        R.string.recategoryRecord, new ResetSuccessCallback(this));
                this.settings.setInt(2, "prefCategoryBloodPressureType");
            } else {
                // Category 2 is already active, so nothing needs recomputing.
                Toast.makeText(this.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                this.hostActivity.finish();
            }

        }
    }
}
