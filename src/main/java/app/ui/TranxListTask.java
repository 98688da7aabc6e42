/*
 * Loads the home screen's transactions for the current profile and period, ordered by date and
 * then time. It then posts them to the UI thread through a TranxShowTask.
 */
package app.ui;

import app.renbebex.util.BpHelper;
import app.callback.TranxShowTask;
import com.dormevo.renbebex.bean.Tranx;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class TranxListTask implements Runnable {

  public final HomeFragment owner;
  public final ExecutorService executor;

  public TranxListTask(HomeFragment owner, ExecutorService executor) {
    this.owner = owner;
    this.executor = executor;
  }

  @Override
  public final void run() {
    HomeFragment owner = this.owner;
    String whereClause = BpHelper.buildBaseWhereClause(
        owner.currentProfile.getId(),
        null,
        owner.periodStart,
        owner.periodEnd);

    List<Tranx> tranxList = owner.tranxRepo
        .loadTranxForCalculation(whereClause, "tranxDate, tranxTime");
    owner.hostActivity.runOnUiThread(new TranxShowTask(1, owner, tranxList));
    // The executor is shut down after this single run, so the same executor accepts no further
    // tasks.
    executor.shutdown();
  }
}
