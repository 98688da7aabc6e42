/*
 * Shows a four-row blood pressure category table (normal, grade 1, grade 2, grade 3) with systolic
 * and diastolic bounds from category 7 of the inherited settings, and makes that category the
 * active one on save. onCreateView inflates the layout and looks up each row and cell;
 * onActivityCreated then fills them, so the views must exist before the data step. Each row gets a
 * colour blended for night mode, passed with the inherited textColor to
 * BaseCategoryFragment.setRowTextColor. The save handler either asks to re-categorise records or
 * just finishes the host.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.renbebex.listeners.RecordListMenuItemListener;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import app.renbebex.util.TextNumberUtils;

public class CategoryBloodPressureFragment2 extends BaseCategoryFragment {
	/**
	 * A row container and its four cells make one group for the normal band, and the same
	 * five-view group repeats for grades 1 to 3. setRowTextColor receives each group together.
	 */
	public TableRow normalRow;

	public TextView normalName;

	public TextView normalSys;

	public TextView normalDia;

	public TextView normalLogic;

	public TableRow grade1Row;

	public TextView grade1Name;

	public TextView grade1Sys;

	public TextView grade1Dia;

	public TextView grade1Logic;

	public TableRow grade2Row;

	public TextView grade2Name;

	public TextView grade2Sys;

	public TextView grade2Dia;

	public TextView grade2Logic;

	public TableRow grade3Row;

	public TextView grade3Name;

	public TextView grade3Sys;

	public TextView grade3Dia;

	public TextView grade3Logic;

	/**
	 * Runs after onCreateView has assigned every view field. The setText calls below depend on
	 * that order because the fields are null before it.
	 */
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Category 7 supplies these thresholds, and onClick compares the stored category type
		// against the same 7.
		CategoryBloodPressure pressure = settings.getCategory(7);
		this.category = pressure;

		this.normalName.setText(pressure.getNameNormal());
		// The normal band is open below, so only its upper H bounds are shown, through the
		// lessThan format string.
		this.normalSys.setText(
				String.format(
						this.getString(R.string.lessThan),
						TextNumberUtils.formatWithGrouping(
								pressure.getSysNormalH(), 2)));
		this.normalDia.setText(
				String.format(
						this.getString(R.string.lessThan),
						TextNumberUtils.formatWithGrouping(
								pressure.getDiaNormalH(), 2)));

		// The stored colour is blended according to nightMode, so one setting can render
		// differently in dark and light themes. The result is applied to the whole row.
		int color = ColorUtil.getBlendedColor(pressure.getColorNormal(), this.nightMode);
		BaseCategoryFragment.setRowTextColor(
				this.normalRow, this.normalName, this.normalSys, this.normalDia, this.normalLogic, color,this.textColor);

		// Grades 1 and 2 are closed ranges: the L bound and then the H bound fill the two slots of
		// the between format string.
		this.grade1Name.setText(pressure.getNameGrade1());
		this.grade1Sys.setText(
				String.format(
						this.getString(R.string.between),
						TextNumberUtils.formatWithGrouping(
								pressure.getSysGrade1L(), 2),
						TextNumberUtils.formatWithGrouping(
								pressure.getSysGrade1H(), 2)));
		this.grade1Dia.setText(
				String.format(
						this.getString(R.string.between),
						TextNumberUtils.formatWithGrouping(
								pressure.getDiaGrade1L(), 2),
						TextNumberUtils.formatWithGrouping(
								pressure.getDiaGrade1H(), 2)));

		color = ColorUtil.getBlendedColor(pressure.getColorGrade1(), this.nightMode);
		BaseCategoryFragment.setRowTextColor(
				this.grade1Row, this.grade1Name, this.grade1Sys, this.grade1Dia, this.grade1Logic, color,this.textColor);

		this.grade2Name.setText(pressure.getNameGrade2());
		this.grade2Sys.setText(
				String.format(
						this.getString(R.string.between),
						TextNumberUtils.formatWithGrouping(
								pressure.getSysGrade2L(), 2),
						TextNumberUtils.formatWithGrouping(
								pressure.getSysGrade2H(), 2)));
		this.grade2Dia.setText(
				String.format(
						this.getString(R.string.between),
						TextNumberUtils.formatWithGrouping(
								pressure.getDiaGrade2L(), 2),
						TextNumberUtils.formatWithGrouping(
								pressure.getDiaGrade2H(), 2)));

		color = ColorUtil.getBlendedColor(pressure.getColorGrade2(), this.nightMode);
		BaseCategoryFragment.setRowTextColor(
				this.grade2Row, this.grade2Name, this.grade2Sys, this.grade2Dia, this.grade2Logic, color,this.textColor);

		// Grade 3 is open above and shows only its L bound with greaterThanEqual. The table
		// therefore reads: normal below H, two closed bands, then grade 3 from L upward.
		this.grade3Name.setText(pressure.getNameGrade3());
		this.grade3Sys.setText(
				String.format(
						this.getString(R.string.greaterThanEqual),
						TextNumberUtils.formatWithGrouping(
								pressure.getSysGrade3L(), 2)));
		this.grade3Dia.setText(
				String.format(
						this.getString(R.string.greaterThanEqual),
						TextNumberUtils.formatWithGrouping(
								pressure.getDiaGrade3L(), 2)));

		color = ColorUtil.getBlendedColor(pressure.getColorGrade3(), this.nightMode);
		BaseCategoryFragment.setRowTextColor(
				this.grade3Row, this.grade3Name, this.grade3Sys, this.grade3Dia, this.grade3Logic, color,this.textColor);
	}

	/**
	 * Inflates the layout without attaching it to the container, hands the root to the inherited
	 * bindViews, and then looks up this table's own rows and cells.
	 */
	public final View onCreateView(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView =
				inflater.inflate(
						R.layout.fragment_category_blood_pressure_nice_clinic, container, false);

		bindViews(rootView);

		this.normalRow = rootView.findViewById(R.id.trNormal);
		this.grade1Row = rootView.findViewById(R.id.trGrade1);
		this.grade2Row = rootView.findViewById(R.id.trGrade2);
		this.grade3Row = rootView.findViewById(R.id.trGrade3);

		this.normalName = rootView.findViewById(R.id.tvNormalName);
		this.normalSys = rootView.findViewById(R.id.tvNormalSys);
		this.normalDia = rootView.findViewById(R.id.tvNormalDia);
		this.normalLogic = rootView.findViewById(R.id.tvNormalLogic);
		this.grade1Name = rootView.findViewById(R.id.tvGrade1Name);
		this.grade1Sys = rootView.findViewById(R.id.tvGrade1Sys);
		this.grade1Dia = rootView.findViewById(R.id.tvGrade1Dia);
		this.grade1Logic = rootView.findViewById(R.id.tvGrade1Logic);
		this.normalLogic = rootView.findViewById(R.id.tvNormalLogic);
		this.grade2Name = rootView.findViewById(R.id.tvGrade2Name);
		this.grade2Sys = rootView.findViewById(R.id.tvGrade2Sys);
		this.grade2Dia = rootView.findViewById(R.id.tvGrade2Dia);
		this.grade2Logic = rootView.findViewById(R.id.tvGrade2Logic);
		this.grade3Name = rootView.findViewById(R.id.tvGrade3Name);
		this.grade3Sys = rootView.findViewById(R.id.tvGrade3Sys);
		this.grade3Dia = rootView.findViewById(R.id.tvGrade3Dia);
		this.grade3Logic = rootView.findViewById(R.id.tvGrade3Logic);

		return rootView;
	}

	/**
	 * Only the save button is handled. If the stored category type is not 7, the re-categorise
	 * confirmation is shown and 7 is written right after it. If the type is already 7, a success
	 * toast is shown and the host activity finishes.
	 */
	public final void onClick(final android.view.View v) {
		if (v == this.saveButton) {
			int categoryType=settings.getCategoryType();
			if(categoryType!=7){
				MessageConfirmDialog.show(this.hostActivity,R.string.prefCategoryTitleBP,
						R.string.recategoryRecord,new RecordListMenuItemListener(this));
				// In this putInt the value comes first and the key second.
				settings.putInt(7,"prefCategoryBloodPressureType");
			}else{
				Toast.makeText(this.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
				this.hostActivity.finish();
			}

		}
	}
}
