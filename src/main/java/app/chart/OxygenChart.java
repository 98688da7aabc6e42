/*
 * Builds pie slices for oxygen readings, one for each level 0 to 3 that has entries, and labels
 * each with its count over the readings that carry an oxygen value. Level names come from
 * CategoryLevels, and colors come from the oxygen category read once from CategoryPreferences in
 * the constructor. updateChart resets the chart and tallies the levels. It sets data only if a
 * slice exists, then sets the center text, redraws and notifies the listener.
 */
package app.chart;

import android.content.Context;

import app.bloodpressure.CategoryPreferences;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryOxygen;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import app.bloodpressure.CategoryLevels;

import java.util.ArrayList;
import java.util.List;

public final class OxygenChart extends CategoryChart {

	public final CategoryOxygen oxygenCategory;
	public final CategoryLevels levelLabels;

	public OxygenChart(Context context, boolean useDarkTheme, PieChartListener listener) {
		super(context, useDarkTheme, listener);
		levelLabels = new CategoryLevels(context);
		CategoryPreferences categoryManager = new CategoryPreferences(context);
		oxygenCategory = categoryManager.getOxygenCategory();
	}

	public final void updateChart(List<Tranx> tranxList) {
		setupPieChart();
		if (!tranxList.isEmpty()) {
			ArrayList<y4.l_2> values = new ArrayList<>();
			ArrayList<Integer> colors = new ArrayList<>();
			int oxygenLevel0 = 0;
			int oxygenLevel1 = 0;
			int oxygenLevel2 = 0;
			int oxygenLevel3 = 0;
			int totalEntries = 0;

			// Only entries with an oxygen reading are counted
			for (Tranx dataPoint : tranxList) {
                // Entries whose oxygen is 0 are left out of both counts and the denominator. For
                // example, 5 entries with one at 0 and two at level 1 give the label "name: 2/4"
                // and 50 percent.
                if (dataPoint.getOxygen() != 0) {
					totalEntries++;
					// A level outside 0 to 3 still raises totalEntries but adds no slice.
					int level = dataPoint.getCategoryIdOxygen();
					if (level == 0) {
						oxygenLevel0 += 1;
					} else if (level == 1) {
						oxygenLevel1 += 1;
                    } else if (level == 2) {
						oxygenLevel2 += 1;
                    } else if (level == 3) {
						oxygenLevel3 += 1;
					}
				}
			}

			// Slices follow level order 0 to 3 and skip zero counts, with colors appended in the
			// same branch to keep both lists aligned.
			if (oxygenLevel0 != 0) {
				String name = levelLabels.oxygenLevelLabel(0);
				String shortLabel = name + ": " + oxygenLevel0;
				float percentage = (float) ((oxygenLevel0 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(oxygenCategory.getColorLevel0(), this.darkTheme));
			}
			if (oxygenLevel1 != 0) {
				String name = levelLabels.oxygenLevelLabel(1);
				String shortLabel = name + ": " + oxygenLevel1;
				float percentage = (float) ((oxygenLevel1 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(oxygenCategory.getColorLevel1(), this.darkTheme));
			}
			if (oxygenLevel2 != 0) {
				String name = levelLabels.oxygenLevelLabel(2);
				String shortLabel = name + ": " + oxygenLevel2;
				float percentage = (float) ((oxygenLevel2 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(oxygenCategory.getColorLevel2(), this.darkTheme));
			}
			if (oxygenLevel3 != 0) {
				String name = levelLabels.oxygenLevelLabel(3);
				String shortLabel = name + ": " + oxygenLevel3;
				float percentage = (float) ((oxygenLevel3 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(oxygenCategory.getColorLevel3(), this.darkTheme));
			}

			// Leaves the chart without data when every entry lacked an oxygen reading or had an
			// unmatched level.
			if (!values.isEmpty()) {
				setPieData(values, colors);
			}
		}

		pieChart.setCenterText(context.getString(R.string.lbOxygen));
		pieChart.invalidate();
		listener.onPieChartReady(pieChart);
	}
}
