/*
 * Builds pie slices for glucose readings, one for each level 0 to 4 that has entries. Each slice
 * is labelled with its count over the number of readings that carry a glucose value. Level names
 * come from CategoryLevels, and colors come from the glucose category loaded from
 * CategoryPreferences at construction. updateChart resets the chart, tallies the levels, and fills
 * parallel value and color lists. It sets data only when at least one slice exists, then sets the
 * center text, redraws and notifies the listener.
 */
package app.chart;

import android.content.Context;

import app.bloodpressure.CategoryPreferences;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryGlucose;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import app.bloodpressure.CategoryLevels;

import java.util.ArrayList;
import java.util.List;

public final class GlucoseChart extends CategoryChart {

	public final CategoryLevels levelLabels;
	public final CategoryGlucose glucoseCategory;

	public GlucoseChart(Context context, boolean useDarkTheme,
                        PieChartListener listener) {
		super(context, useDarkTheme, listener);
        levelLabels = new CategoryLevels(context);
        CategoryPreferences categoryManager = new CategoryPreferences(context);
        glucoseCategory = categoryManager.getGlucoseCategory();
	}

	public final void updateChart(List<Tranx> tranxList) {
		setupPieChart();
		if (!tranxList.isEmpty()) {
			ArrayList<y4.l_2> values = new ArrayList<>();
			ArrayList<Integer> colors = new ArrayList<>();

			int glucoseLevel4 = 0;
			int glucoseLevel3 = 0;
			int glucoseLevel2 = 0;
			int glucoseLevel1 = 0;
			int glucoseLevel0 = 0;
			int totalEntries = 0;

			// Only entries with a glucose reading are counted
			for (Tranx dataPoint : tranxList) {
                // Entries with a glucose of exactly 0 are skipped entirely, so they change neither
                // the counts nor the denominator. For example, 10 entries with 4 zero readings
                // give totalEntries 6.
                if (dataPoint.getGlucose() != 0.0F) {
					totalEntries++;
					// A level outside 0 to 4 is still counted in totalEntries but produces no
					// slice, which leaves the percentages short of 100.
					int level = dataPoint.getCategoryIdGlucose();
					if (level == 0) {
						glucoseLevel0 += 1;
					} else if (level == 1) {
						glucoseLevel1 += 1;
                    } else if (level == 2) {
						glucoseLevel2 += 1;
                    } else if (level == 3) {
						glucoseLevel3 += 1;
                    } else if (level == 4) {
						glucoseLevel4 += 1;
					}
				}
			}

			// Levels are added in ascending order and zero counts are skipped; each color is
			// appended alongside its value so the two lists stay index-aligned.
			if (glucoseLevel0 != 0) {
				String name = levelLabels.glucoseLevelLabel(0);
				String shortLabel = name + ": " + glucoseLevel0;
				// Gives the percent of counted readings. For example, 2 of 6 gives about 33.33 and
				// the label "name: 2/6".
				float percentage = (float) ((glucoseLevel0 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(glucoseCategory.getColorLevel0(), this.darkTheme));
			}
			if (glucoseLevel1 != 0) {
				String name = levelLabels.glucoseLevelLabel(1);
				String shortLabel = name + ": " + glucoseLevel1;
				float percentage = (float) ((glucoseLevel1 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(glucoseCategory.getColorLevel1(), this.darkTheme));
			}
			if (glucoseLevel2 != 0) {
				String name = levelLabels.glucoseLevelLabel(2);
				String shortLabel = name + ": " + glucoseLevel2;
				float percentage = (float) ((glucoseLevel2 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(glucoseCategory.getColorLevel2(), this.darkTheme));
			}

			if (glucoseLevel3 != 0) {
				String name = levelLabels.glucoseLevelLabel(3);
				String shortLabel = name + ": " + glucoseLevel3;
				float percentage = (float) ((glucoseLevel3 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(glucoseCategory.getColorLevel3(), this.darkTheme));
			}
			if (glucoseLevel4 != 0) {
				String name = levelLabels.glucoseLevelLabel(4);
				String shortLabel = name + ": " + glucoseLevel4;
				float percentage = (float) ((glucoseLevel4 * 100.0) / totalEntries);
				shortLabel = shortLabel + "/" + totalEntries;
				values.add(new y4.l_2(shortLabel, percentage));
				colors.add(ColorUtil.getBlendedColor(glucoseCategory.getColorLevel4(), this.darkTheme));
			}

			// Guards against the case where no entry had a glucose reading or a matched level,
			// which leaves no slices; setPieData is then not called.
			if (!values.isEmpty()) {
				setPieData(values, colors);
			}
		}

		// Runs even for an empty list, so the listener is notified every time updateChart
		// completes.
		pieChart.setCenterText(context.getString(R.string.lbGlucose));
		pieChart.invalidate();
		listener.onPieChartReady(pieChart);
	}
}
