package app.data;

import app.util.StringConcat;

import android.text.TextUtils;

import app.task.TaskRunner;

/** Checks whether a record already exists on a given date/time for a profile. */
public final class TranxExistenceQuery implements TaskRunner.ReadTask {

    public final TranxRepository dependencies;
    public final int profileId;
    public final String tranxDate;
    public final String tranxTime;

    public TranxExistenceQuery(
            TranxRepository dependencies, int profileId, String tranxDate, String tranxTime) {
        this.dependencies = dependencies;
        this.profileId = profileId;
        this.tranxDate = tranxDate;
        this.tranxTime = tranxTime;
    }

    @Override
    public final Object call() {
        // Quotes are doubled so the values stay inside their SQL string literals
        String sql = StringConcat.appendAndBuild(
                new StringBuilder(" profileId=").append(profileId).append(" and tranxDate='"),
                String.valueOf(tranxDate).replace("'", "''"),
                "'");
        if (!TextUtils.isEmpty(tranxTime)) {
            sql += " and tranxTime='" + tranxTime.replace("'", "''") + "'";
        }
        return dependencies.tranxTable.countTranx(sql) > 0;
    }
}
