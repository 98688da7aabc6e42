/*
 * Builds a pie chart of how the records in a chosen period split across five blood pressure
 * levels. onCreate fills an action-bar drop-down with period names, whose parallel values array
 * gives each period type. Choosing a different type stores it in periodType and runs the chart
 * task again. loadChartData works out the date range, counts records per level using
 * BpCategory.getLevel, and emits each non-empty level as a percentage slice with matching legend
 * and percent labels. It then sets title and reportTitle from the period, and showEmptyChart
 * reuses that title.
 */
package com.dormevo.renbebex;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.dormevo.renbebex.dao.TranxDao;
import com.dormevo.renbebex.model.BpCategory;
import com.dormevo.renbebex.model.TranxRecord;
import com.dormevo.finance.library.BasePieChartActivity;
import com.dormevo.finance.library.DataChartActivity;
import com.dormevo.finance.library.adapter.ListNavigationAdapter;
import com.dormevo.finance.library.util.ArrayUtil;
import com.dormevo.finance.library.util.DateUtil;
import com.dormevo.finance.library.util.NumberUtil;
import com.dormevo.lite.renbebex.R;

import java.util.List;

/**
 * Pie chart of the share of records in each blood pressure level.
 *
 */
public class PieChartActivity extends BasePieChartActivity implements
        ActionBar.OnNavigationListener {

    private TranxDao tranxDao;

    private String title;
    /**
     * periodNames and periodValues are parallel arrays. Drop-down position n maps to
     * periodValues[n], which is parsed as an int period type.
     */
    private String[] periodNames;
    private String[] periodValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleBPPie);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // navigation bar list
        periodNames = resources.getStringArray(R.array.periodName);
        periodValues = resources.getStringArray(R.array.periodValue);
        int headerId = R.string.titleTranx;

        ListNavigationAdapter dropDownAdapter = new ListNavigationAdapter(this, periodNames, headerId);
        actionBar.setListNavigationCallbacks(dropDownAdapter, this);
        // The starting item is found by matching periodType as a string in periodValues. If this
        // selection fires the callback, the equality check there skips a second load.
        actionBar.setSelectedNavigationItem(ArrayUtil.indexOf(periodValues, "" + periodType));

        tranxDao = new TranxDao();
        // Unlike the line chart, this screen starts the task without checking the network.
        new DataChartActivity.ChartTask().execute((Void[]) null);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        int period = Integer.parseInt(periodValues[position]);
        // Picking the period that is already shown does not reload the chart.
        if (periodType != period) {
            periodType = period;
            // run the task again
            new DataChartActivity.ChartTask().execute((Void[]) null);
        }
        return true;
    }

    @Override
    public String loadChartData() {
        // Slices take these colours in output order. When a level has no records, the levels after
        // it move to earlier colours.
        sliceColors = "3366CC,DC3912,FF9900,109618,990099";
        StringBuilder chartData = new StringBuilder();
        percentLabels = new StringBuilder();
        legendLabels = new StringBuilder();
        String[] startEnd;
        // Period type 3 is a custom range from selectedDate to selectedEndDate. Every other type
        // is resolved by getPeriodRange.
        if (3 == periodType) {
            startEnd = DateUtil.getCustomRange(selectedDate, selectedEndDate);
        } else {
            startEnd = DateUtil.getPeriodRange(periodType, selectedDate);
        }
        String startDate = startEnd[0];
        String endDate = startEnd[1];

        String selection = " and tranxdate>='" + startDate + "' and tranxdate<='" + endDate + "' ";
        int countNormal = 0, countPre = 0, countStage1 = 0, countStage2 = 0, countStage3 = 0;
        List<TranxRecord> result = tranxDao.getTranxList(selection);
        if (!result.isEmpty()) {
            // count the records in each blood pressure level
            for (TranxRecord record : result) {

                int sys = record.getSys();
                int dia = record.getDia();

                // Levels are matched as exact strings. A record whose level matches none of the
                // five is counted in no slice but still counts in size, so the percentages can
                // then add up to less than 100.
                String level = BpCategory.getLevel(sys, dia);
                if ("Normal(<120)".equals(level)) {
                    countNormal += 1;
                } else if ("Pre-hypertension(120-140)".equals(level)) {
                    countPre += 1;
                } else if ("Stage 1 Hypertension(140-160)".equals(level)) {
                    countStage1 += 1;
                } else if ("Stage 2 Hypertension(160-180)".equals(level)) {
                    countStage2 += 1;
                } else if ("Stage 3 Hypertension(>=180)".equals(level)) {
                    countStage3 += 1;
                }
            }

            // Percentages are shares of all records fetched, not only the records that were
            // classified.
            int size = result.size();
            // slice value, legend and percentage label
            if (countNormal != 0) {
                // Each slice writes a leading separator, and the first one is removed after the
                // loop.
                chartData.append(",");
                // For example, 3 normal records out of 8 gives 3 * 100 / 8 = 37.5. The 100d keeps
                // the division in floating point.
                double x = countNormal * 100d / size;
                chartData.append(NumberUtil.formatChartValue(x));

                legendLabels.append("|").append(getString(R.string.lbNormal) + " " + countNormal + "/" + size);
                percentLabels.append("|" + NumberUtil.formatPercent(x) + "%");
            }
            // slice value, legend and percentage label
            if (countPre != 0) {
                chartData.append(",");
                double x = countPre * 100d / size;
                chartData.append(NumberUtil.formatChartValue(x));

                legendLabels.append("|").append(getString(R.string.lbPre) + " " + countPre + "/" + size);
                percentLabels.append("|" + NumberUtil.formatPercent(x) + "%");
            }
            // slice value, legend and percentage label
            if (countStage1 != 0) {
                chartData.append(",");
                double x = countStage1 * 100d / size;
                chartData.append(NumberUtil.formatChartValue(x));

                legendLabels.append("|").append(getString(R.string.lbStage1) + " " + countStage1 + "/" + size);
                percentLabels.append("|" + NumberUtil.formatPercent(x) + "%");
            }
            // slice value, legend and percentage label
            if (countStage2 != 0) {
                chartData.append(",");
                double x = countStage2 * 100d / size;
                chartData.append(NumberUtil.formatChartValue(x));

                legendLabels.append("|").append(getString(R.string.lbStage2) + " " + countStage2 + "/" + size);
                percentLabels.append("|" + NumberUtil.formatPercent(x) + "%");
            }
            // slice value, legend and percentage label
            if (countStage3 != 0) {
                chartData.append(",");
                double x = countStage3 * 100d / size;
                chartData.append(NumberUtil.formatChartValue(x));

                legendLabels.append("|").append(getString(R.string.lbStage3) + " " + countStage3 + "/" + size);
                percentLabels.append("|" + NumberUtil.formatPercent(x) + "%");
            }
            // Removes the leading separator from each list, so ",37.5,62.5" becomes "37.5,62.5".
            // The same applies to the legend and percent labels.
            if (chartData.charAt(0) == ',') {
                chartData = chartData.deleteCharAt(0);
            }
            if (legendLabels.charAt(0) == '|') {
                legendLabels = legendLabels.deleteCharAt(0);
            }
            if (percentLabels.charAt(0) == '|') {
                percentLabels = percentLabels.deleteCharAt(0);
            }

        }

        // Type 4 shows a single date, 3 a date range, 2 a month and 1 a year. Any other type keeps
        // the title from the previous load.
        if (periodType == 4) {
            title = DateUtil.formatDateLabel(startDate);
        } else if (periodType == 3) {
            title = DateUtil.formatDateLabel(startDate) + " - " + DateUtil.formatDateLabel(endDate);
        } else if (periodType == 2) {
            title = DateUtil.formatMonthLabel(startDate);
        } else if (periodType == 1) {
            title = DateUtil.formatYearLabel(startDate);
        }
        // The period title and the y-axis label are joined by "|" in reportTitle.
        reportTitle = title + "|" + resources.getString(R.string.reportYLable);

        return chartData.toString();

    }

    @Override
    protected void showEmptyChart() {
        TextView emptyText = (TextView) findViewById(R.id.emptyChart);
        if (emptyText != null) {
            String msg = title + "\n" + resources.getString(R.string.msgChartEmpty);
            emptyText.setText(msg);
        }
    }


}
