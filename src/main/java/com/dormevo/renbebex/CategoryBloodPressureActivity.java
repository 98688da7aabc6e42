/*
 * Lets the user choose a blood-pressure classification scheme, one chip per scheme, and shows that
 * scheme's fragment below the chips. The stored choice is read from the default SharedPreferences
 * under prefCategoryBloodPressureType, defaulting to 0. At the end of onCreate the matching chip
 * is checked, which goes through the chip listener. That listener turns the checked chip into a
 * type number and shows the scheme's long description, hidden for custom. It then swaps in the
 * fragment for that type with the number in its arguments. Chip ids, type numbers and fragments
 * must stay matched across the listener's two chains and the final switch.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.material.chip.ChipGroup;

import activity.ToolbarActivity;
import app.ui.BloodPressureAccAhaFragment;
import app.ui.BloodPressureChFragment;
import app.ui.BloodPressureCategoryFragment;
import app.ui.BloodPressureCategoryFragment2;
import app.ui.BloodPressureNiceCategoryFragment;
import app.ui.BloodPressureTsocCategoryFragment;
import app.ui.CategoryBloodPressureFragment;
import app.ui.CategoryBloodPressureFragment2;
import app.ui.CategoryBloodPressureFragment3;
import app.ui.CategoryBloodPressureFragment4;
import app.ui.CategoryBloodPressureFragment5;
import app.ui.CategoryBloodPressureFragment6;

/**
 * this is category edit setting page.
 */
public class CategoryBloodPressureActivity extends ToolbarActivity {
    /**
     * The scheme number, from 0 to 11, with 3 meaning custom; any other value is treated like 3
     * both when a chip is picked and when a fragment is picked.
     */
    public int categoryType;
    public TextView categoryLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_category_setting_fragment, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.prefCategoryTitleBP);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once per create; a missing key gives 0, the chipAccAha scheme.
        categoryType = sp.getInt("prefCategoryBloodPressureType", 0);

        ChipGroup chipGroup = findViewById(R.id.chipGroupType);
        categoryLabel = findViewById(R.id.tvCategoryLong);

        FragmentManager fManager = getSupportFragmentManager();
        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // Select type in the menu
                if (R.id.chipAccAha == checkedId) {
                    categoryType = 0;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_accaha);
                } else if (R.id.chipEshEsc == checkedId) {
                    categoryType = 1;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_eshesc);
                } else if (R.id.chipJnc7 == checkedId) {
                    categoryType = 2;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_jnc7);
                } else if (R.id.chipIsh == checkedId) {
                    categoryType = 4;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_ish);
                } else if (R.id.chipTsocThs2016 == checkedId) {
                    categoryType = 5;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_tsoc_ths_2016);
                } else if (R.id.chipCh2024 == checkedId) {
                    categoryType = 6;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_ch_2024);
                } else if (R.id.chipNice2019Clinic == checkedId) {
                    categoryType = 7;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_nice_2019_clinic);
                } else if (R.id.chipNice2019Hbpm == checkedId) {
                    categoryType = 8;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_nice_2019_hbpm);
                } else if (R.id.chipHC2020 == checkedId) {
                    categoryType = 9;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_hc_2020);
                } else if (R.id.chipNhfa2016 == checkedId) {
                    categoryType = 10;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_nhfa_2016);
                } else if (R.id.chipJsh2019 == checkedId) {
                    categoryType = 11;
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(R.string.category_long_jsh_2019);
                } else if (R.id.chipCustom == checkedId) {
                    // Custom is the only scheme with no long description, so the label is removed
                    // from the layout.
                    categoryType = 3;
                    categoryLabel.setVisibility(View.GONE);
                }

                // Add the selectType fragment
                FragmentTransaction fTransaction = fManager.beginTransaction();

                Fragment f;
                // Pick the fragment for the selected type
                if (categoryType == 4) {
                    f = new CategoryBloodPressureFragment6();
                } else if (categoryType == 0) {
                    f = new BloodPressureAccAhaFragment();
                } else if (categoryType == 1) {
                    f = new CategoryBloodPressureFragment4();
                } else if (categoryType == 2) {
                    f = new CategoryBloodPressureFragment();
                } else if (categoryType == 5) {
                    f = new BloodPressureTsocCategoryFragment();
                } else if (categoryType == 6) {
                    f = new BloodPressureChFragment();
                } else if (categoryType == 7) {
                    f = new CategoryBloodPressureFragment2();
                } else if (categoryType == 8) {
                    f = new BloodPressureNiceCategoryFragment();
                } else if (categoryType == 9) {
                    f = new CategoryBloodPressureFragment5();
                }  else if (categoryType == 10) {
                    f = new BloodPressureCategoryFragment2();
                }  else if (categoryType == 11) {
                    f = new BloodPressureCategoryFragment();
                } else {
                    f = new CategoryBloodPressureFragment3();
                }
                // The Intent serves only to build a Bundle holding "type", which becomes the
                // fragment's arguments; checking chipHC2020, for example, yields type 9.
                Intent intent = new Intent();
                intent.putExtra("type", categoryType);
                f.setArguments(intent.getExtras());

                // replace keeps a single fragment in the container however often the chip changes
                // or the activity is recreated.
                fTransaction.replace(R.id.container, f, null);
                fTransaction.commit();
            }
        });

        int checkedId;
        // The reverse of the listener's mapping, from stored type back to chip id; values 3 and
        // anything unlisted select chipCustom.
        switch (categoryType) {
            case 0:
                checkedId = R.id.chipAccAha;
                break;
            case 1:
                checkedId = R.id.chipEshEsc;
                break;
            case 2:
                checkedId = R.id.chipJnc7;
                break;
            case 4:
                checkedId = R.id.chipIsh;
                break;
            case 5:
                checkedId = R.id.chipTsocThs2016;
                break;
            case 6:
                checkedId = R.id.chipCh2024;
                break;
            case 7:
                checkedId = R.id.chipNice2019Clinic;
                break;
            case 8:
                checkedId = R.id.chipNice2019Hbpm;
                break;
            case 9:
                checkedId = R.id.chipHC2020;
                break;
            case 10:
                checkedId = R.id.chipNhfa2016;
                break;
            case 11:
                checkedId = R.id.chipJsh2019;
                break;
            default:
                checkedId = R.id.chipCustom;
                break;
        }
        // Called after the listener is attached, so the change it causes builds the first
        // fragment; for example, a stored 9 checks chipHC2020 and shows
        // CategoryBloodPressureFragment5.
        chipGroup.check(checkedId);
    }
}
