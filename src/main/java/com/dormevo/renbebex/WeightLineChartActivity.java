/*
 * Builds the weight line chart for one year. getChartData fetches that year's records and turns
 * them into twelve comma-separated monthly mean weights. It also sets the y-axis bounds, the title
 * and the axis label in fields inherited from BaseLineChartActivity. pageIndex picks the year, and
 * onCreate starts the chart load task only when ChartImageLoader allows it. showEmptyChart reuses
 * the title built in getChartData.
 */
package com.dormevo.renbebex;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevo.renbebex.dao.TranxDao;
import com.dormevo.renbebex.model.TranxRecord;
import com.dormevo.finance.library.BaseLineChartActivity;
import com.dormevo.finance.library.DataChartActivity;
import com.dormevo.finance.library.util.ChartImageLoader;
import com.dormevo.finance.library.util.DateUtil;
import com.dormevo.finance.library.util.FormatUtil;
import com.dormevo.lite.renbebex.R;

import java.util.List;

public class WeightLineChartActivity extends BaseLineChartActivity {

	private TranxDao recordRepository;
	private String chartTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.titleWLine);
		recordRepository = new TranxDao();

		if (ChartImageLoader.canLoad(WeightLineChartActivity.this)) {
			new DataChartActivity.ChartLoadTask().execute((Void[]) null);
		}
	}

	@Override
	public String getChartData() {
		StringBuilder graphSeries = new StringBuilder();

		int monthTotal = 12;
		double[] data = new double[monthTotal];
		// Weights counted into each month's average.
		int[] count = new int[monthTotal];

		// Period kind 1 at pageIndex gives the start and end dates of that year.
		int pageOffset = pageIndex;
		boolean newOne = true;

		String[] dates = DateUtil.getPeriodRange(1, pageOffset);
		String startDate = dates[0];
		String endDate = dates[1];
		// Defaults used when there are no records; otherwise the first weight replaces both.
		maxValue = 150.0;
		minValue = 50.0;
		String queryParam = " and tranxdate>='" + startDate + "' and tranxdate<='" + endDate + "' ";

		List<TranxRecord> list = recordRepository.getList(queryParam);
		if (!list.isEmpty()) {
			for (TranxRecord tranxRecord : list) {
				double weight = tranxRecord.getWeight();

				int monthIndex = DateUtil.getMonthIndex(tranxRecord.getDate());
				// getMonthIndex is used as a 0-11 index into the 12 slots. Zero weights are
				// skipped by average but still reach the max/min tracking below.
				data[monthIndex] = average(data[monthIndex], weight, count, monthIndex);

				if (!newOne) {
					if (maxValue < weight) {
						maxValue = weight;
					} else if (minValue > weight) {
						minValue = weight;
					}
				} else {
					newOne = false;
					maxValue = weight;
					minValue = weight;
				}
			}

			// All 12 months are written, and months without readings are written as 0; with no
			// records the series stays empty.
			if (maxValue > 0) {
				for (int i = 0; i < data.length; i++) {
					if (i == 0) {
						graphSeries.append(FormatUtil.formatChart(data[i]));
					} else {
						graphSeries.append(",");
						graphSeries.append(FormatUtil.formatChart(data[i]));
					}
				}

			}

		}

		// Expand minimum and maximum value.
		maxValue = maxValue * 1.10;
		// The widening also applies to the defaults, so 150 and 50 become 165 and 45.45; with
		// data, a max of 80 becomes 88 and a min of 70 becomes 63.64.
		minValue = minValue / 1.10;

		title = resources.getString(R.string.chartWeightTitle);
		
		// Kept in chartTitle so that showEmptyChart can show the same year title.
		chartTitle = title = DateUtil.getYearTitle(pageIndex) + " " + title;
		
		// Set labels.
		labels = resources.getString(R.string.lbLineWeight)
				+ " (" + preferences.getString("prefWeight", "lb") + ")";

		return graphSeries.toString();
	}

	@Override
	protected void showEmptyChart() {
		TextView tvEmptyChart = (TextView) findViewById(R.id.emptyChart);
		if (tvEmptyChart != null) {
			tvEmptyChart.setText(chartTitle + "\n" + WeightLineChartActivity.this.resources
					.getString(R.string.msgChartEmpty));
		}
	}
	
	/**
	 * Running mean that skips zeros, counting the weights in count[i]: 70, 72 and 74 in one month
	 * give 72.
	 */
	private double average(double oldavg, double newone, int[] count, int i) {
		double ret_val = oldavg;

		if (newone != 0) {
			// count[i] is raised before dividing, so the n-th non-zero weight of a month
			// contributes 1/n.
			count[i]++;
			if (ret_val == 0) {
				ret_val = newone;
			} else {
				ret_val = ret_val + (newone - ret_val) / count[i];
			}
		}

		return ret_val;
	}
}
