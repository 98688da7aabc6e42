/*
 * Shows a table of six blood pressure category rows and lets the user switch the stored category
 * type. onCreateView inflates the layout, runs the base class binding on it and looks up every row
 * and cell, so it must run before onActivityCreated. onActivityCreated fills each row's name and
 * its systolic and diastolic ranges from the category object, and colours each row. onClick
 * handles only the save button: it either asks to recategorise records and stores the new type, or
 * reports success and closes the host activity.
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

public class BloodPressureCategoryFragment extends BaseCategoryFragment {

  /**
   * Each of the six rows has a name, systolic, diastolic and logic cell plus its TableRow. All of
   * them are looked up in onCreateView. The logic cells get no text here and are only passed to
   * setRowTextColor for colouring.
   */
  public TextView tvOptimalSys;
  public TextView tvOptimalDia;
  public TextView tvNormalSys;
  public TextView tvNormalDia;
  public TextView tvHighSys;
  public TextView tvHighDia;
  public TextView tvGrade1Sys;
  public TextView tvGrade1Dia;
  public TextView tvGrade2Sys;
  public TextView tvGrade2Dia;
  public TextView tvGrade3Sys;
  public TextView tvGrade3Dia;
  public TableRow trOptimal;
  public TableRow trNormal;
  public TableRow trHigh;
  public TableRow trGrade1;
  public TableRow trGrade2;
  public TableRow trGrade3;
  public TextView tvOptimalName;
  public TextView tvOptimalLogic;
  public TextView tvNormalName;
  public TextView tvNormalLogic;
  public TextView tvHighName;
  public TextView tvHighLogic;
  public TextView tvGrade1Name;
  public TextView tvGrade1Logic;
  public TextView tvGrade2Name;
  public TextView tvGrade2Logic;
  public TextView tvGrade3Name;
  public TextView tvGrade3Logic;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with attachToRoot false, since the returned view is attached by the fragment
    // framework.
    View view = inflater.inflate(R.layout.fragment_category_blood_pressure_jsh, container, false);
    // The base class binding runs on the same root view before the lookups below.
    bindViews(view);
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
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The same id 11 is used here, in the type check in onClick and in the saved preference, so
    // all three must stay in step. The loaded category is also kept in the inherited field.
    CategoryBloodPressure cbp = settings.getCategory(11);
    this.category = cbp;
    tvOptimalName.setText(cbp.getNameOptimal());
    // The optimal row has no lower bound. Systolic and diastolic both use the lessThan pattern
    // with only the high value, and each number is formatted with formatWithGrouping(value, 2).
    tvOptimalSys.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(cbp.getSysOptimalH(), 2)));
    tvOptimalDia.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(cbp.getDiaOptimalH(), 2)));
    // The category colour is adjusted for night mode and passed, together with the inherited
    // textColor, to setRowTextColor. Each row repeats this pattern, reusing b2.
    int b2 = ColorUtil.getBlendedColor(cbp.getColorOptimal(), nightMode);
    setRowTextColor(trOptimal, tvOptimalName, tvOptimalSys, tvOptimalDia, tvOptimalLogic, b2, textColor);

    tvNormalName.setText(cbp.getNameNormal());
    // Systolic in the normal row is a closed range from low to high, but diastolic shows only its
    // upper bound with lessThan.
    tvNormalSys.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getSysNormalL(), 2),  TextNumberUtils.formatWithGrouping(cbp.getSysNormalH(), 2)));
    tvNormalDia.setText(String.format(getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(cbp.getDiaNormalH(), 2)));
    b2 = ColorUtil.getBlendedColor(cbp.getColorNormal(), nightMode);
    setRowTextColor(trNormal, tvNormalName, tvNormalSys, tvNormalDia, tvNormalLogic, b2, textColor);

    tvHighName.setText(cbp.getNameHigh());
    // The high, grade 1 and grade 2 rows use the between pattern for both systolic and diastolic,
    // with their low and high values.
    tvHighSys.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getSysHighL(), 2),  TextNumberUtils.formatWithGrouping(cbp.getSysHighH(), 2)));
    tvHighDia.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getDiaHighL(), 2),  TextNumberUtils.formatWithGrouping(cbp.getDiaHighH(), 2)));
    b2 = ColorUtil.getBlendedColor(cbp.getColorHigh(), nightMode);
    setRowTextColor(trHigh, tvHighName, tvHighSys, tvHighDia, tvHighLogic, b2, textColor);

    tvGrade1Name.setText(cbp.getNameGrade1());
    tvGrade1Sys.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getSysGrade1L(), 2),  TextNumberUtils.formatWithGrouping(cbp.getSysGrade1H(), 2)));
    tvGrade1Dia.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getDiaGrade1L(), 2),  TextNumberUtils.formatWithGrouping(cbp.getDiaGrade1H(), 2)));
    b2 = ColorUtil.getBlendedColor(cbp.getColorGrade1(), nightMode);
    setRowTextColor(trGrade1, tvGrade1Name, tvGrade1Sys, tvGrade1Dia, tvGrade1Logic, b2, textColor);

    tvGrade2Name.setText(cbp.getNameGrade2());
    tvGrade2Sys.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getSysGrade2L(), 2),  TextNumberUtils.formatWithGrouping(cbp.getSysGrade2H(), 2)));
    tvGrade2Dia.setText(String.format(getString(R.string.between),
      TextNumberUtils.formatWithGrouping(cbp.getDiaGrade2L(), 2),  TextNumberUtils.formatWithGrouping(cbp.getDiaGrade2H(), 2)));
    b2 = ColorUtil.getBlendedColor(cbp.getColorGrade2(), nightMode);
    setRowTextColor(trGrade2, tvGrade2Name, tvGrade2Sys, tvGrade2Dia, tvGrade2Logic, b2, textColor);

    tvGrade3Name.setText(cbp.getNameGrade3());
    // Grade 3 is open-ended. Only the low bound is shown, with the greaterThanEqual pattern.
    tvGrade3Sys.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(cbp.getSysGrade3L(), 2)));
    tvGrade3Dia.setText(String.format(getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(cbp.getDiaGrade3L(), 2)));
    b2 = ColorUtil.getBlendedColor(cbp.getColorGrade3(), nightMode);
    setRowTextColor(trGrade3, tvGrade3Name, tvGrade3Sys, tvGrade3Dia, tvGrade3Logic, b2, textColor);

  }

  @Override
  public final void onClick(View v) {
    if (v == saveButton) {
      // When the stored type already equals 11, nothing needs recategorising, so the success path
      // below runs instead of the dialog.
      if (settings.getCategoryType() != 11) {
        MessageConfirmDialog.show(hostActivity, R.string.prefCategoryTitleBP,  R.string.recategoryRecord,
          new ResetSuccessCallback(this));
        // The new type is saved within this same call, after show returns. It does not come from
        // the dialog's callback.
        this.settings.saveInt(11, "prefCategoryBloodPressureType");
      } else {
        // The host activity is closed right after the toast, so the user returns to the previous
        // screen.
        Toast.makeText(hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        hostActivity.finish();
      }
    }
  }
}
