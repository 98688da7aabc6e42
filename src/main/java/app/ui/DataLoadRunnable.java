/*
 * Deferred job that builds an OxygenLineChart for the owning ChartListFragment and loads the
 * captured entries, extras, query and filter into it. The start and end labels, listener and
 * period type are read from the owner when run() executes, not at construction.
 */
package app.ui;

import java.util.List;

import app.chart.OxygenLineChart;

public final class DataLoadRunnable implements Runnable {
  public final ChartListFragment owner;
  public final List entries;
  public final List extras;
  public final String query;
  public final String filter;

  public DataLoadRunnable(
      ChartListFragment owner, List entries, List extras, String query, String filter) {
    this.owner = owner;
    this.entries = entries;
    this.extras = extras;
    this.query = query;
    this.filter = filter;
  }

  @Override
  public final void run() {
    ViewReplaceCallback replaceCallback = new ViewReplaceCallback(owner);

    String startText = owner.startLabel;
    String endText = owner.endLabel;
    OxygenLineChart chart =
            new OxygenLineChart(
                owner.listener, owner.periodType, false, replaceCallback);
    chart.loadOxygenChart(entries, startText, endText, extras, query, filter);
  }
}
