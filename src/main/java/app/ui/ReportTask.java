/*
 * Runnable that draws the blood pressure line chart for the owning chart fragment. When run, it
 * reads the fragment's start and end labels, period type, listener and six series toggles. It then
 * builds a BpLineChart with a ChartViewListener and loads the stored records, tags, title and note
 * into it.
 */
package app.ui;

import app.chart.BpLineChart;

import java.util.List;

public final class ReportTask implements Runnable {

    public final ChartFragment2 owner;
    public final List records;
    public final List tags;
    public final String title;
    public final String note;

    public ReportTask(ChartFragment2 owner, List records, List tags, String title, String note) {
      this.owner = owner;
      this.records = records;
      this.tags = tags;
      this.title = title;
      this.note = note;
    }

    @Override
    public final void run() {
      ChartFragment2 owner = this.owner;
      String start = owner.startLabel;
      String end = owner.endLabel;
      BpLineChart chartHelper = new BpLineChart(
          owner.listener,
          owner.periodType,
          false,
          new ChartViewListener(owner));


      // The toggles are read when run is called, not at construction, so changes made in between
      // are used.
      boolean showSys = owner.isSys;
      boolean showDia = owner.isDia;
      boolean showPulse = owner.isPulse;
      boolean showWeight = owner.isWeight;
      boolean showSpO2 = owner.isOxygen;
      boolean showTemp = owner.isTemperature;

        chartHelper.loadBpChart(
            records,
            start,
            end,
            tags,
            title,
            note,
            showSys,
            showDia,
            showPulse,
            showWeight,
            showSpO2,
            showTemp);

    }
}
