package app.ui;

import app.util.ThemeCheck;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import app.bloodpressure.BloodPressureCategories;
import app.data.TranxRepository;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

/**
 * Base of the twelve blood-pressure standard screens: the category scheme settings, the shown
 * category, the save button, the row colouring and the recategorizing of stored readings once the
 * user confirms a change of standard.
 */
public class BaseCategoryFragment extends BaseFragment implements View.OnClickListener {

    public BloodPressureCategories settings;
    public CategoryBloodPressure category;
    /** Category type in use when the screen opened. */
    public int colorMode;
    public boolean nightMode;
    public int textColor;
    public Button saveButton;
    public TranxRepository repository;

    /** Binds the views every standard's layout has. */
    public void bindViews(View view) {
        saveButton = view.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settings = new BloodPressureCategories(hostActivity);
        colorMode = settings.getCategoryType();
        nightMode = ThemeCheck.isDarkTheme(hostActivity);
        textColor = ColorUtil.getColorOnSurface(hostActivity);
        repository = new TranxRepository(hostActivity);
    }

    /** Tints a table row with its category colour and writes its cells in the text colour. */
    public static void setRowTextColor(TableRow row, TextView name, TextView sys, TextView dia,
                                      TextView logic, int color, int textColor) {
        row.setBackgroundColor(color);
        name.setTextColor(textColor);
        sys.setTextColor(textColor);
        dia.setTextColor(textColor);
        logic.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
    }
}
