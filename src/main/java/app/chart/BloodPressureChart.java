/*
 * Turns a list of readings into pie-chart slices, one for each blood-pressure category that has
 * entries. Each slice is labelled with its count over the total and sized by its percentage. The
 * constructor resolves the category set once from BloodPressureCategories. updateChart then resets
 * the chart through the inherited setupPieChart, tallies category ids, and passes parallel value
 * and color lists to setPieData. Last, it sets the center text, redraws and notifies the listener,
 * and it does this even when the list is empty and no slices are set.
 */
package app.chart;

import android.content.Context;

import app.bloodpressure.BloodPressureCategories;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public final class BloodPressureChart extends CategoryChart {

    /**
     * Supplies the names and colors for the optimal, normal, high and grade 1 to 3 slices; the
     * hypotension slice uses a string resource and a fixed color resource instead.
     */
    public final CategoryBloodPressure bloodPressureCategory;

    public BloodPressureChart(Context context, Boolean useDarkTheme,
                              PieChartListener listener) {
        super(context, useDarkTheme, listener);
        // The category set is looked up once here and kept in a final field, so a later change to
        // the manager's category type is not seen by this instance.
        BloodPressureCategories categoryManager = new BloodPressureCategories(context);
        int categoryType = categoryManager.getCategoryType();
        this.bloodPressureCategory = categoryManager.getCategory(categoryType);
    }

    public final void updateChart(List<Tranx> tranxList) {
        // setupPieChart runs before the empty check, so an empty list still yields a configured
        // chart that carries only the center text.
        setupPieChart();
        if (!tranxList.isEmpty()) {
            ArrayList<y4.l_2> values = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            int normalCount = 0;
            int optimalCount = 0;
            int highCount = 0;
            int grade1Count = 0;
            int grade2Count = 0;
            int grade3Count = 0;
            int hypotension = 0;

            // Ids map as 0 normal, 1 optimal, 2 high, 3 to 5 grades 1 to 3, and 6 hypotension. Any
            // other id is still counted in totalEntries but gets no slice, so the slice
            // percentages then sum to less than 100.
            for (Tranx dataPoint : tranxList) {
                int categoryId = dataPoint.getCategoryId();
                if (categoryId == 0) {
                    normalCount++;
                } else if (categoryId == 1) {
                    optimalCount++;
                } else if (categoryId == 6) {
                    hypotension++;
                } else if (categoryId == 2) {
                    highCount++;
                } else if (categoryId == 3) {
                    grade1Count++;
                } else if (categoryId == 4) {
                    grade2Count++;
                } else if (categoryId == 5) {
                    grade3Count++;
                }
            }

            // The denominator is every entry, not just the matched ones. For example, 3
            // hypotension entries out of 8 give the label "…: 3/8" and 37.5 percent.
            int totalEntries = tranxList.size();

            // Slices are added in the order hypotension, optimal, normal, high, grade 1, grade 2,
            // grade 3, and zero counts are skipped. Each color is appended in the same branch as
            // its value, so the indices of the two lists stay aligned.
            if (hypotension != 0) {
                String hypotensionLabel = resources.getString(R.string.bpCategoryHypotension);
                String shortLabel = hypotensionLabel + ": " + hypotension;
                float percentage = (float) ((hypotension * 100.0) / totalEntries);
                shortLabel = shortLabel + "/" + totalEntries;
                values.add(new y4.l_2(shortLabel, percentage));
                // Each base color goes through getBlendedColor with the dark-theme flag before it
                // is used.
                colors.add(ColorUtil.getBlendedColor(resources.getColor(R.color.color14), this.darkTheme));
            }
            if (optimalCount != 0) {
                String name = this.bloodPressureCategory.getNameOptimal() + ": " + optimalCount;
                float percentage = (float) ((optimalCount * 100.0) / totalEntries);
                name = name + "/" + totalEntries;
                values.add(new y4.l_2(name, percentage));
                colors.add(ColorUtil.getBlendedColor(this.bloodPressureCategory.getColorOptimal(), this.darkTheme));
            }
            if (normalCount != 0) {
                String name = this.bloodPressureCategory.getNameNormal() + ": " + normalCount;
                float percentage = (float) ((normalCount * 100.0) / totalEntries);
                name = name + "/" + totalEntries;
                values.add(new y4.l_2(name, percentage));
                colors.add(ColorUtil.getBlendedColor(this.bloodPressureCategory.getColorNormal(), this.darkTheme));
            }

            if (highCount != 0) {
                values.add(new y4.l_2(this.bloodPressureCategory.getNameHigh() + ": " + highCount + "/" + totalEntries, (float) ((highCount * 100.0) / totalEntries)));
                colors.add(ColorUtil.getBlendedColor(this.bloodPressureCategory.getColorHigh(), this.darkTheme));
            }
            if (grade1Count != 0) {
                values.add(new y4.l_2(this.bloodPressureCategory.getNameGrade1() + ": " + grade1Count + "/" + totalEntries, (float) ((grade1Count * 100.0) / totalEntries)));
                colors.add(ColorUtil.getBlendedColor(this.bloodPressureCategory.getColorGrade1(), this.darkTheme));
            }
            if (grade2Count != 0) {
                values.add(new y4.l_2(this.bloodPressureCategory.getNameGrade2() + ": " + grade2Count + "/" + totalEntries, (float) ((grade2Count * 100.0) / totalEntries)));
                colors.add(ColorUtil.getBlendedColor(this.bloodPressureCategory.getColorGrade2(), this.darkTheme));
            }
            if (grade3Count != 0) {
                values.add(new y4.l_2(this.bloodPressureCategory.getNameGrade3() + ": " + grade3Count + "/" + totalEntries, (float) ((grade3Count * 100.0) / totalEntries)));
                colors.add(ColorUtil.getBlendedColor(this.bloodPressureCategory.getColorGrade3(), this.darkTheme));
            }

            // This is reached for any non-empty input, so if every id falls outside 0 to 6,
            // setPieData receives empty lists.
            setPieData(values, colors);
        }

        // These steps also run for empty input, so the listener hears that the chart is ready
        // whether or not data was set.
        pieChart.setCenterText(context.getString(R.string.lbBloodPressure));
        pieChart.invalidate();
        listener.onPieChartReady(pieChart);
    }
}
