/*
 * Runs a task chosen by the owner code. For 0 it treats items as a pie chart fragment, loads that
 * fragment's records that have an oxygen value, and posts them to the main thread wrapped in a
 * TranxListResult. Every other code does nothing.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;


import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

import app.renbebex.util.BpHelper;

public final class SyncRunnable implements Runnable {
    public final int owner;
    public final Object items;

    public SyncRunnable(int owner,Object items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (owner) {
            case 0: {
                PieChartFragment2 intakeOwner = (PieChartFragment2) this.items;
                // The base clause comes from the profile id, the filter and the start and end
                // labels. Appending " and oxygen!=0" leaves out rows whose oxygen value is zero,
                // and "categoryIdOxygen" is passed as loadTranx's second argument.
                String whereClause = BpHelper.buildBaseWhereClause(intakeOwner.profile.getId(), intakeOwner.filter, intakeOwner.startLabel, intakeOwner.endLabel);
                String oxygenratePlusWhereClause = app.util.SuffixConcat.concat(whereClause, " and oxygen!=0");
                List<Tranx> tranxList = intakeOwner.tranxDao.loadTranx(oxygenratePlusWhereClause, "categoryIdOxygen");
                // hand the loaded records back to the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new TranxListResult((PieChartFragment) intakeOwner, tranxList));
                break;
            }

            default:
                // The profile-installer branch merged in here (library internals that no caller of
                // this class reaches) was cut.
                break;
        }

    }
}
