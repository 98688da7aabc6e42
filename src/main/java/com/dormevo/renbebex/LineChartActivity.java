/*
 * Builds a line chart of monthly average systolic, diastolic and pulse readings for the period
 * from DateUtil.getPeriodRange(1, selectedDate), with months 1 to 12 on the x axis. loadChartData
 * folds each record into a per-month running mean, widens the y scale to fit the readings, and
 * returns three comma-separated series joined by "|". It also sets reportTitle, legend and
 * seriesColors, which getChartParams later turns into chart request parameters. The chart task
 * starts only when a network is available, and showEmptyChart shows the title saved during
 * loading.
 */
package com.dormevo.renbebex;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevo.renbebex.dao.TranxDao;
import com.dormevo.renbebex.model.TranxRecord;
import com.dormevo.finance.library.BaseLineChartActivity;
import com.dormevo.finance.library.DataChartActivity;
import com.dormevo.finance.library.util.DateUtil;
import com.dormevo.finance.library.util.NetworkUtil;
import com.dormevo.finance.library.util.NumberUtil;
import com.dormevo.lite.renbebex.R;

import java.util.List;

/**
 * Line chart of the monthly average systolic, diastolic and pulse values.
 *
 */
public class LineChartActivity extends BaseLineChartActivity {

    private TranxDao tranxDao;
    /**
     * Period title plus report title, saved by loadChartData for showEmptyChart; it is null until
     * loadChartData has run.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleBPLine);
        tranxDao = new TranxDao();
        // Without a network the task never starts, so this screen loads no data.
        if (NetworkUtil.isNetworkAvailable(this)) {// check network is available
            new DataChartActivity.ChartTask().execute((Void[]) null);
        }
    }

    @Override
    public String getChartParams(String chartData) {

        // The size is reset to 620x470 (291,400 pixels) when the area exceeds 300,000 pixels or
        // either side exceeds 1000. For example, 800x400 is 320,000 pixels and is reset.
        if (300000 < chartWidth * chartHeight || chartWidth > 1000 || chartHeight > 1000) {
            chartWidth = 620;
            chartHeight = 470;
        }
        // scale range (min,max).
        String scale = "&chds=" + (int) minValue + "," + (int) maxValue;
        // chart title
        String chartTitle = "&chtt=" + reportTitle;
        // chart size(width x height). max 300,000 pixels
        String chartSize = "&chs=" + chartWidth + "x" + chartHeight;
        // chart data
        String dataSeries = "&chd=t:" + chartData;
        // series color
        String seriesColor = "&chco=" + seriesColors;
        // chart legend
        String chartLegend = "&chdlp=b&chdl=" + legend;
        // x,y axis start_end
        String xyStartEnd = "&chxp=2,1&chxr=0,1,12,1|1," + (int) minValue + "," + (int) maxValue + "|2,1,3";

        // chart type, line widths and data point markers
        String seriesStyle = "&cht=lc&chls=2|2|2&chm=N*f2*,000000,0,-1,10,,h::8|N*f2*,000000,1,-1,10,,h::8|"
                + "N*f2*,000000,2,-1,10,,h::8|x,006934,0,-1,10|x,0c4cb9,1,-1,10|x,690034,2,-1,10";

        //x,y,z axis font color,size, alignment.
        String axisFont = "&chxs=0,000000,12.5,-0.5,lt,000000|1,000000,12.5,-0.5,lt,000000|2," +
                "000000,12.5,0,l,000000";
        // x,y axis tick marks
        String axisText = "&chxtc=0,5|1,5";
        // visible axes
        String axisName = "&chxt=x,y";

        // Every part begins with "&", so the string also starts with one. The x axis spans 1 to 12
        // in steps of 1 for the months. The y axis and the data scale both use minValue and
        // maxValue, truncated to int.
        return seriesStyle + scale + chartTitle + "&chts=000000,13.5" + chartSize +
                dataSeries + seriesColor + axisName + axisFont + axisText + xyStartEnd +
                chartLegend;
    }

    @Override
    public String loadChartData() {
        // The three arrays hold the running averages of systolic, diastolic and pulse readings, in
        // that order, indexed by month 0 to 11.
        StringBuilder chartData = new StringBuilder();
        double[] totalIncome = new double[12];
        double[] totalExpense = new double[12];
        double[] totalProfit = new double[12];
        // Readings counted into each month's average, per series.
        int[] sysCount = new int[12];
        // Each series keeps its own count, because a zero reading is skipped in one series without
        // affecting the others.
        int[] diaCount = new int[12];
        int[] pulseCount = new int[12];

        String[] startEnd = DateUtil.getPeriodRange(1, selectedDate);
        String startDate = startEnd[0];
        String endDate = startEnd[1];

        // The y range starts at 79 to 140 and only widens. maxValue rises to the highest systolic
        // reading, and minValue falls as low dia or pulse values appear.
        maxValue = 140;
        minValue = 79;
        seriesColors = "006934,0c4cb9,690034";
        // The dates are placed in a SQL fragment as quoted strings, so records are compared to the
        // range as stored text.
        String selection = " and tranxdate>='" + startDate + "' and tranxdate<='" + endDate + "' ";

        List<TranxRecord> result = tranxDao.getTranxList(selection);
        if (!result.isEmpty()) {
            // monthly averages of systolic, diastolic and pulse values
            for (TranxRecord record : result) {
                int sys = record.getSys();
                int dia = record.getDia();
                int pulse = record.getPulse();

                // The month index must be 0 to 11 to fit the twelve-slot arrays.
                int i = DateUtil.getMonthIndex(record.getTranxDate());
                totalIncome[i] = average(totalIncome[i], sys, sysCount, i);
                totalExpense[i] = average(totalExpense[i], dia, diaCount, i);
                totalProfit[i] = average(totalProfit[i], pulse, pulseCount, i);

                if (maxValue < sys) {
                    maxValue = sys;
                }
                // When either value is below the current minimum, the minimum becomes the smaller
                // of dia and pulse, and pulse wins a tie. For example, with min 79, dia 70 and
                // pulse 85, min becomes 70. A zero reading, though skipped in the averages, still
                // pulls the minimum to 0.
                if (minValue > pulse || minValue > dia) {
                    if (pulse > dia) {
                        minValue = dia;
                    } else {
                        minValue = pulse;
                    }
                }
            }
            StringBuilder sys = new StringBuilder();
            StringBuilder dia = new StringBuilder();
            StringBuilder pulse = new StringBuilder();
            // All twelve months are written. A month with no readings keeps its initial 0, so each
            // series always has twelve values.
            for (int i = 0; i < 12; i++) {

                if (i == 0) {
                    sys.append(NumberUtil.formatChartValue(totalIncome[i]));
                    dia.append(NumberUtil.formatChartValue(totalExpense[i]));
                    pulse.append(NumberUtil.formatChartValue(totalProfit[i]));
                } else {
                    sys.append(",");
                    sys.append(NumberUtil.formatChartValue(totalIncome[i]));

                    dia.append(",");
                    dia.append(NumberUtil.formatChartValue(totalExpense[i]));

                    pulse.append(",");
                    pulse.append(NumberUtil.formatChartValue(totalProfit[i]));
                }
            }
            // The order sys|dia|pulse must match seriesColors and the legend so that each line
            // gets its colour and label.
            chartData.append(sys);
            chartData.append("|");
            chartData.append(dia);
            chartData.append("|");
            chartData.append(pulse);
        }

        // The resource title is replaced by the period title plus that title, and the result is
        // kept in both reportTitle and title.
        reportTitle = resources.getString(R.string.reportProfitTitle);

        title = DateUtil.getPeriodTitle(selectedDate) + " " + reportTitle;
        reportTitle = title;

        legend = resources.getString(R.string.lbLineBPSys) + "|" + resources.getString(R.string.lbLineBPDia) + "|" + resources.getString(R.string.lbLineBPPulse);
        return chartData.toString();

    }

    @Override
    protected void showEmptyChart() {
        // The empty-chart text view may be missing from the layout, so the message is written only
        // when it exists.
        TextView emptyText = (TextView) findViewById(R.id.emptyChart);
        if (emptyText != null) {
            String msg = title + "\n" + resources.getString(R.string.msgChartEmpty);
            emptyText.setText(msg);
        }
    }

    /**
     * Zero means no value: a zero reading is skipped, and a zero average takes the reading as is.
     * Otherwise the reading is counted in count[i] and the result is the running mean, e.g. 120
     * then 130 gives 125, and 140 next gives 130.
     */
    private double average(double avg, double newValue, int[] count, int i) {
        // A reading of 0 changes neither the count nor the average.
        if (newValue != 0) {
            count[i]++;
            if (avg == 0) {
                avg = newValue;
            } else {
                // This is the incremental mean, so no running sum is stored. It matches the
                // javadoc example: 125 + (140 - 125) / 3 = 130.
                avg = avg + (newValue - avg) / count[i];
            }
        }
        return avg;
    }

}
