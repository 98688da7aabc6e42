package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.c_2;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

import profile.ProfileInstallExecutor;
import util.RecordQueries;

/**
 * owner picks the task. 0 loads oxygen records for an IntakeOwner; any other value treats items as
 * a Context.
 */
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
                // items must be an IntakeOwner here, or the cast throws ClassCastException.
                IntakeOwner intakeOwner = (IntakeOwner) this.items;
                String whereClause = RecordQueries.buildBaseWhereClause(intakeOwner.profile.getId(), intakeOwner.filter, intakeOwner.startDate, intakeOwner.endDate);
                // " and oxygen!=0" is appended so only records with an oxygen value are fetched.
                String oxygenratePlusWhereClause = ads_mobile_sdk.o4_2.a(whereClause, " and oxygen!=0");
                List<Tranx> tranxList = intakeOwner.tranxDao.fetchRecords(oxygenratePlusWhereClause, "categoryIdOxygen");
                // hand the loaded records back to the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new TranxListResult(intakeOwner, tranxList));
                break;
            }

            default:
                // items must be a Context for every owner value other than 0.
                Context context = (Context) this.items;
                c_2.b(context, new ProfileInstallExecutor(), c_2.a, false);
                break;
        }

    }
}
