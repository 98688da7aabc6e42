/*
 * Writes and reads measurement rows in the tranx table of the SQLite database given to the
 * constructor. addTranx turns one Tranx into a row, and queryTranxList turns each row of a
 * filtered, ordered query back into a Tranx. It reads every value by its position in columns.
 * getStatistic, getRoundedStatistic and countTranx build SQL text from condition strings the
 * caller supplies, and return max, min, average and count figures. Every method closes the cursor
 * it opens before returning.
 */
package app.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.ReportStatistic;

import java.util.ArrayList;

public final class TranxDao extends Database {
    /**
     * Order matters: queryTranxList reads values by index, so _id (the rowid alias) is 0 and
     * profileId is 40. Inserting or moving an entry shifts every later index used there.
     */
    public static final String[] columns = {
            "rowid as _id", "sys", "dia", "pulse",
            "weightKg", "weight", "preferredWeightUnit",
            "heightValueCm", "heightValue", "preferredHeightUnit",
            "ageValue", "bmi", "bfp",
            "glucoseMmol", "glucose", "preferredGlucoseUnit",
            "oxygen", "temperatureC", "temperature",
            "preferredTemperatureUnit", "fev1", "hrv",
            "siteId", "positionId", "note", "tranxDate", "tranxTime", "tagIds",
            "categoryId", "categoryIdGlucose", "categoryIdOxygen", "categoryIdWeight",
            "arrhythmia", "afib", "ignoreCalculation",
            "measurementSlotId",
            "medTaken", "lastMedTime", "lastMedSnapshotType", "lastMedSnapshot",
            "profileId"};

    public TranxDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Copies every stored field except the id into one ContentValues and inserts it. SQLite
     * assigns the rowid, which is read back later through the _id alias.
     */
    public void addTranx(Tranx tranx) {
        ContentValues values = new ContentValues();

        values.put("sys", tranx.getSys());
        values.put("dia", tranx.getDia());
        values.put("pulse", tranx.getPulse());

        values.put("weightKg", tranx.getWeightKg());
        values.put("weight", tranx.getWeight());
        values.put("preferredWeightUnit", tranx.getPreferredWeightUnit());

        values.put("heightValueCm", tranx.getHeightValueCm());
        values.put("heightValue", tranx.getHeightValue());
        values.put("preferredHeightUnit", tranx.getPreferredHeightUnit());

        values.put("ageValue", tranx.getAgeValue());
        values.put("bmi", tranx.getBmi());
        values.put("bfp", tranx.getBfp());

        values.put("glucoseMmol", tranx.getGlucoseMmol());
        values.put("glucose", tranx.getGlucose());
        values.put("preferredGlucoseUnit", tranx.getPreferredGlucoseUnit());

        values.put("oxygen", tranx.getOxygen());

        values.put("temperatureC", tranx.getTemperatureC());
        values.put("temperature", tranx.getTemperature());
        values.put("preferredTemperatureUnit", tranx.getPreferredTemperatureUnit());

        values.put("fev1", tranx.getFev1());
        values.put("hrv", tranx.getHrv());

        values.put("siteId", tranx.getSiteId());
        values.put("positionId", tranx.getPositionId());

        values.put("note", tranx.getNote());
        values.put("tranxDate", tranx.getTranxDate());
        values.put("tranxTime", tranx.getTranxTime());
        values.put("tagIds", tranx.getTagIds());

        values.put("categoryId", tranx.getCategoryId());
        values.put("categoryIdGlucose", tranx.getCategoryIdGlucose());
        values.put("categoryIdOxygen", tranx.getCategoryIdOxygen());
        values.put("categoryIdWeight", tranx.getCategoryIdWeight());

        // ContentValues keeps these as Booleans, and SQLite binds them as 1 or 0. queryTranxList
        // restores them by comparing with 1.
        values.put("arrhythmia", tranx.isArrhythmia());
        values.put("afib", tranx.isAfib());
        values.put("ignoreCalculation", tranx.isIgnoreCalculation());
        values.put("measurementSlotId", tranx.getMeasurementSlotId());
        values.put("medTaken", tranx.getMedTaken());
        values.put("lastMedTime", tranx.getLastMedTime());
        values.put("lastMedSnapshotType", tranx.getLastMedSnapshotType());
        values.put("lastMedSnapshot", tranx.getLastMedSnapshot());
        values.put("profileId", tranx.getProfileId());

        ((SQLiteDatabase) database).insert("tranx", null, values);
    }

    /**
     * selection is a WHERE condition without the keyword, and orderBy is an ORDER BY clause
     * without the keyword. No selection arguments are bound, so any values must already be written
     * into the selection text. A null selection returns all rows, and a query with no match
     * returns an empty list.
     */
    public ArrayList<Tranx> queryTranxList(String selection, String orderBy) {
        ArrayList<Tranx> tranxList = new ArrayList<>();
        Cursor cursor = ((SQLiteDatabase) database).query(false, "tranx",
                columns, selection, null, null, null, orderBy, null);

        // moveToFirst returns false for an empty result, so the do-while body runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
                Tranx tranx = new Tranx();
                // Index 0 is the rowid through the _id alias. The other indexes follow columns one
                // by one.
                tranx.setId(cursor.getLong(0));
                tranx.setSys(cursor.getInt(1));
                tranx.setDia(cursor.getInt(2));
                tranx.setPulse(cursor.getInt(3));

                tranx.setWeightKg(cursor.getFloat(4));
                tranx.setWeight(cursor.getFloat(5));
                tranx.setPreferredWeightUnit(cursor.getString(6));

                tranx.setHeightValueCm(cursor.getFloat(7));
                tranx.setHeightValue(cursor.getFloat(8));
                tranx.setPreferredHeightUnit(cursor.getString(9));

                tranx.setAgeValue(cursor.getInt(10));
                tranx.setBmi(cursor.getFloat(11));
                tranx.setBfp(cursor.getFloat(12));

                tranx.setGlucoseMmol(cursor.getFloat(13));
                tranx.setGlucose(cursor.getFloat(14));
                tranx.setPreferredGlucoseUnit(cursor.getString(15));

                tranx.setOxygen(cursor.getInt(16));

                tranx.setTemperatureC(cursor.getFloat(17));
                tranx.setTemperature(cursor.getFloat(18));
                tranx.setPreferredTemperatureUnit(cursor.getString(19));

                tranx.setFev1(cursor.getFloat(20));
                tranx.setHrv(cursor.getInt(21));

                tranx.setSiteId(cursor.getInt(22));
                tranx.setPositionId(cursor.getInt(23));

                tranx.setNote(cursor.getString(24));
                tranx.setTranxDate(cursor.getString(25));
                tranx.setTranxTime(cursor.getString(26));
                tranx.setTagIds(cursor.getString(27));

                tranx.setCategoryId(cursor.getInt(28));
                tranx.setCategoryIdGlucose(cursor.getInt(29));
                tranx.setCategoryIdOxygen(cursor.getInt(30));
                tranx.setCategoryIdWeight(cursor.getInt(31));

                // Flags are stored as 0 or 1, and any value other than 1 reads back as false.
                tranx.setArrhythmia(cursor.getInt(32) == 1);
                tranx.setAfib(cursor.getInt(33) == 1);
                tranx.setIgnoreCalculation(cursor.getInt(34) == 1);
                tranx.setMeasurementSlotId(cursor.getInt(35));
                tranx.setMedTaken(cursor.getInt(36));
                tranx.setLastMedTime(cursor.getString(37));
                tranx.setLastMedSnapshotType(cursor.getInt(38));
                tranx.setLastMedSnapshot(cursor.getString(39));
                tranx.setProfileId(cursor.getInt(40));

                tranxList.add(tranx);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return tranxList;
    }

    // Rows where the column is 0 count as not measured and are skipped.
    public ReportStatistic getStatistic(String name, String column, String filters,
                                        String previousFilterValue) {
        // The text ends in "and ", so filters must be a complete condition, and the
        // ignoreCalculation test is appended after it. Example: column "sys" and filters
        // "profileId=1" give select MAX(sys), MIN(sys), AVG(sys), COUNT(sys) from tranx where
        // sys!=0 and profileId=1 and ignoreCalculation = 0.
        String sql = "select MAX(" + column + "), MIN(" + column + "), AVG(" + column + ")"
                + " , COUNT(" + column + ")  from tranx where " + column
                + "!=0 and ";
        ReportStatistic reportStatistic = new ReportStatistic();
        reportStatistic.setName(name);
        Cursor cursor = ((SQLiteDatabase) database).rawQuery(sql + filters + " and ignoreCalculation = 0", null);
        // With no GROUP BY, an aggregate query returns exactly one row even when nothing matches.
        // In that case COUNT is 0 and MAX, MIN and AVG are NULL.
        if (cursor.moveToFirst()) {
            reportStatistic.setMax(cursor.getFloat(0));
            reportStatistic.setMin(cursor.getFloat(1));
            reportStatistic.setAvg(cursor.getFloat(2));
            reportStatistic.setQty(cursor.getInt(3));
        }
        cursor.close();

        // For the comparison range only the average and count are kept. When previousFilterValue
        // is null, AvgPrev and QtyPrev are not set here.
        if (previousFilterValue != null) {
            cursor = ((SQLiteDatabase) database).rawQuery(sql + previousFilterValue + " and ignoreCalculation = 0", null);
            if (cursor.moveToFirst()) {
                reportStatistic.setAvgPrev(cursor.getFloat(2));
                reportStatistic.setQtyPrev(cursor.getInt(3));
            }
            cursor.close();
        }
        return reportStatistic;
    }

    // Same as getStatistic, with integer values; the optional period condition is appended to both filters.
    public ReportStatistic getRoundedStatistic(String name, String column,
                                               String fillter,
                                               String previousFilterValue,
                                               String period) {
        String sql = "select MAX(" + column + "), MIN(" + column + "), AVG(" + column + ")"
                + " , COUNT(" + column + ")  from tranx where " + column
                + "!=0 and ";
        // period is joined to the filter with no separator, so it must begin with its own
        // connector, such as a leading " and ".
        if (period != null) {
            fillter += period;
        }
        ReportStatistic reportStatistic = new ReportStatistic();
        reportStatistic.setName(name);

        Cursor cursor = ((SQLiteDatabase) database).rawQuery(sql + fillter + " and ignoreCalculation = 0", null);
        if (cursor.moveToFirst()) {
            // MAX and MIN are read as integers, while the average is rounded to the nearest whole
            // number. Example: AVG 120.6 becomes 121, and 120.4 becomes 120.
            reportStatistic.setMax(cursor.getInt(0));
            reportStatistic.setMin(cursor.getInt(1));
            reportStatistic.setAvg(Math.round(cursor.getFloat(2)));
            reportStatistic.setQty(cursor.getInt(3));
        }
        cursor.close();

        if (previousFilterValue != null) {
            // The same period condition is added to the comparison filter, so both ranges are
            // narrowed in the same way.
            if (period != null) {
                previousFilterValue += period;
            }

            cursor = ((SQLiteDatabase) database).rawQuery(sql + previousFilterValue + " and ignoreCalculation = 0", null);
            if (cursor.moveToFirst()) {
                reportStatistic.setAvgPrev(Math.round(cursor.getFloat(2)));
                reportStatistic.setQtyPrev(cursor.getInt(3));
            }
            cursor.close();
        }
        return reportStatistic;
    }

    /**
     * filter is required because the text ends in "where". Unlike the statistics queries, this
     * count includes rows with ignoreCalculation set and rows whose measurement values are 0.
     */
    public int countTranx(String filter) {
        String sql = "select COUNT(rowid) from tranx where " + filter;
        Cursor cursor = ((SQLiteDatabase) database).rawQuery(sql, null);
        int result = 0;
        // COUNT always yields one row, so a result of 0 means no row matched.
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

}
