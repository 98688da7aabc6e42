/*
 * Manages the app's single SQLite file, renbebex.db: a process-wide singleton hands out one shared
 * writable handle, and its nested SQLiteOpenHelper either builds the current schema with seed rows
 * or migrates an older file step by step. The app must call initializeInstance with a
 * DatabaseHelper before getInstance, and callers then reach the data through openDatabase, which
 * opens the file only on the first request. checkpoint flushes the write-ahead log of whatever
 * handle is open. onCreate and onUpgrade must end in the same tables, columns and indexes, since a
 * fresh install takes the first path and an older install the second.
 */
package app.storage.dao;

import app.util.ClockAndScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.renbebex.util.BpHelper;

import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.bloodpressure.CategoryPreferences;
import app.util.CrashReporter;
import app.util.DatabaseUtil;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.health.bean.CategoryCholesterol;
import com.dormevo.health.bean.CategoryRespiration;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the shared helper and handle; every instance method is synchronized, so open, count and
 * checkpoint calls from different threads run one at a time on the same object.
 */
public final class BpDatabase {
    /**
     * Set only by initializeInstance; openDatabase reads it on the first open, so it must be
     * assigned before any open call.
     */
    public static DatabaseHelper helper;
    /**
     * Null until initializeInstance runs; getInstance throws instead of returning null while it is
     * unset.
     */
    public static BpDatabase instance;
    /**
     * Counts openDatabase calls on this instance; only the transition from 0 to 1 opens the file,
     * so every later call reuses the handle already in database.
     */
    public int openCount;
    /**
     * The handle returned by openDatabase; it stays null until the first open, which is why
     * checkpoint tests it before use.
     */
    public SQLiteDatabase database;

    /**
     * Returns the instance created by initializeInstance, or throws IllegalStateException whose
     * message names this class, so a missing startup call fails at the first access rather than
     * with a null dereference later.
     */
    public static synchronized BpDatabase getInstance() {
        BpDatabase instance2 = instance;
        if (instance2 != null) {
            return instance2;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(BpDatabase.class.getSimpleName());
        builder.append(" is not initialized, call initializeInstance(..) method first.");
        throw new IllegalStateException(builder.toString());
    }

    /**
     * Called by FinanceApp at start. The file is opened on the first openDatabase call; tables
     * built on an earlier helper's handle are dropped.
     */
    public static synchronized void initializeInstance(DatabaseHelper databaseHelper) {
        helper = databaseHelper;
        instance = new BpDatabase();
        TaskExecutor.clearTables();
    }

    /**
     * Forces a full write-ahead-log checkpoint so all committed pages are written into the main
     * database file. It does nothing when no handle has been opened or the handle is closed, and
     * it reports failures to CrashReporter instead of throwing, so callers need no error handling.
     */
    public final synchronized void checkpoint() {
        if (database != null && database.isOpen()) {
            try {
                Cursor cursor = database.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
                cursor.close();
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Increments the open counter and, on the first call only, asks the helper for a writable
     * handle, which is also where onCreate or onUpgrade runs when the file is new or older than
     * version 24. Later calls skip the helper and return the cached handle.
     */
    public final synchronized SQLiteDatabase openDatabase() {
        openCount += 1;
        // Equals 1 only on the very first call, because nothing shown here ever decrements the
        // counter.
        if (openCount == 1) {
            database = helper.getWritableDatabase();
            // Tables built on a handle closed for a restore are dropped.
            TaskExecutor.clearTables();
        }
        return database;
    }

    /**
     * Owns schema creation and migration for renbebex.db; SQLiteOpenHelper decides which callback
     * runs by comparing the stored version with the one passed to super.
     */
    public static final class DatabaseHelper
            extends SQLiteOpenHelper {
        /**
         * The application context, used for string, color and preference lookups while seeding and
         * migrating; taking it from getApplicationContext keeps the helper tied to the app rather
         * than a screen.
         */
        public final Context context;

        /**
         * Takes the application object as the context for SQLiteOpenHelper and stores its
         * application context for later resource lookups.
         */
        public DatabaseHelper(FinanceApp financeApp) {
            // SQLiteOpenHelper compares this version with the one stored in renbebex.db. Raising
            // it needs a matching oldVersion step in onUpgrade and the same change in onCreate.
            super(financeApp, "renbebex.db", null, 24);
            context = financeApp.getApplicationContext();
        }

        /**
         * Runs once when the file does not exist and builds the version-24 schema directly instead
         * of replaying the upgrade steps. After the tables and indexes it seeds one default
         * profile, three disabled reminders and eleven colored tags, all through the same db
         * handle passed in, so everything lands in the creation transaction.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            // tranx keeps both the value as entered and a normalized copy with the chosen unit
            // (weight and weightKg, glucose and glucoseMmol, temperature and temperatureC,
            // heightValue and heightValueCm); onUpgrade step 20 fills the normalized copies for
            // older rows.
            db.execSQL("CREATE TABLE tranx (profileId integer, sys integer, dia integer, pulse integer, weightKg FLOAT, weight FLOAT, preferredWeightUnit Text, heightValueCm FLOAT, heightValue float, preferredHeightUnit Text, ageValue integer, bmi float, bfp float, glucoseMmol FLOAT, glucose FLOAT, preferredGlucoseUnit Text, oxygen integer, temperatureC FLOAT, temperature FLOAT, preferredTemperatureUnit Text, fev1 FLOAT, hrv integer, " + "arrhythmia integer, afib integer, ignoreCalculation integer default 0, siteId integer, positionId integer, categoryId integer, categoryIdGlucose integer, categoryIdOxygen integer, categoryIdWeight integer, tagIds text, note text, tranxDate text, tranxTime text, measurementSlotId integer default -1, medTaken Integer default 0, lastMedTime Text, lastMedSnapshotType Integer default 0, lastMedSnapshot Text, userId integer, exId integer, exTx text)");

            db.execSQL("CREATE TABLE profile (id integer PRIMARY KEY, name text, gender integer, birthDate text, heightCm FLOAT, height float, preferredHeightUnit Text, color integer, emails text, chose integer)");

            db.execSQL("CREATE TABLE TAG (name text, color integer)");

            db.execSQL("CREATE TABLE REMINDER (title text, message text, timeValue text, hasSound integer default 1,  hasVibration integer default 1,  hasRepeat integer,  repeatType integer, repeatHourMinute integer, week text, repeatMonth integer, repeatMonthDay integer, repeatMonthStartDate text, nextAlarm long default 0, enable integer, type integer default 0)");
            db.execSQL("CREATE TABLE MEDICATION (profileId integer, name text, currentStock float, alarmStock float, quantity float, type integer, week text, notes text)");
            db.execSQL("CREATE TABLE MEDICATION_PLAN (medicationId integer, timeValue text)");
            db.execSQL("CREATE TABLE MEDICATION_INTAKE (profileId integer, names text, types text, quantities text, recordDate text,  recordTime text, tagIds text, notes text)");
            db.execSQL("CREATE TABLE PREFERENCE (id integer PRIMARY KEY, keyName text, keyValue text, type text)");

            db.execSQL("CREATE TABLE REMINDER_LOG (id integer PRIMARY KEY, reminderId integer, reminderTitle text, scheduleTime text, completedTime text, status integer default 0, actionReference text)");

            // The same six indexes are created in onUpgrade step 19; IF NOT EXISTS lets either
            // path run without failing on an index that is already there.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_tranx_profileid on tranx (profileId)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_tranx_tranxdate on tranx (tranxdate)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_tranx_tranxtime on tranx (tranxtime)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_medication_profileid on MEDICATION (profileId)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_medication_intake_profileid on MEDICATION_INTAKE (profileId)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_tranx_tranxdate_tranxtime on tranx (tranxdate, tranxtime)");

            // Insert default profile
            Resources res = context.getResources();
            // The default profile gets id 1 and chose set to 1, the same id that onUpgrade step 6
            // writes into profileId of every old tranx row.
            int defaultColor = context.getColor(R.color.color14);
            // The localized profile name is placed directly inside the quoted SQL string, so the
            // stored text is whatever the string resource holds.
            String sql = "INSERT INTO profile(id, name, gender, color, chose) values(1, '"
                    + res.getString(R.string.defaultProfile) + "',-1, " + defaultColor + ", 1)";
            db.execSQL(sql);

            // ReminderTable and TagDao are built on the db passed to onCreate, so their inserts
            // join the creation transaction rather than opening the file again.
            ReminderTable dao = new ReminderTable(db);

            Reminder reminder = new Reminder();
            reminder.setTimeValue("08:30");
            reminder.setTitle(res.getString(R.string.reminderMeasureBloodPressure));
            reminder.setHasRepeat(true);
            reminder.setHasSound(false);
            reminder.setHasVibration(true);
            reminder.setRepeatType(1);
            reminder.setRepeatHourMinute(360);
            reminder.setEnable(false);
            reminder.setWeek("1");
            reminder.setType(1);
            // computeNextAlarm is called on each reminder before addReminder, so whatever fields
            // it sets are part of the stored row.
            BpHelper.computeNextAlarm(reminder);
            dao.addReminder(reminder);

            reminder = new Reminder();
            reminder.setTimeValue("08:00");
            reminder.setTitle(res.getString(R.string.reminderTakeMedicine));
            reminder.setHasRepeat(true);
            reminder.setHasSound(false);
            reminder.setHasVibration(true);
            reminder.setRepeatType(0);
            reminder.setEnable(false);
            reminder.setWeek("1,2,3,4,5,6,7");
            reminder.setType(2);
            BpHelper.computeNextAlarm(reminder);
            dao.addReminder(reminder);

            reminder = new Reminder();
            reminder.setTimeValue("14:00");
            reminder.setTitle(res.getString(R.string.reminderShareReport));
            reminder.setHasRepeat(true);
            reminder.setHasSound(false);
            reminder.setHasVibration(true);
            reminder.setRepeatType(2);
            reminder.setRepeatMonth(3);
            reminder.setRepeatMonthDay(15);
            reminder.setRepeatMonthStartDate(ClockAndScreen.today());
            reminder.setEnable(false);
            reminder.setWeek("1");
            reminder.setType(3);
            BpHelper.computeNextAlarm(reminder);
            dao.addReminder(reminder);

            // Eleven tags are collected in display order and inserted one by one below, each with
            // a name from resources and a color from the app palette.
            List<Tag> tags = new ArrayList<Tag>();
            Tag tag = new Tag();
            tag.setName(res.getString(R.string.tagMorning));
            tag.setColor(context.getColor(R.color.color16));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagEvening));
            tag.setColor(context.getColor(R.color.color41));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagBeforeMeals));
            tag.setColor(context.getColor(R.color.color11));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagAfterMeals));
            tag.setColor(context.getColor(R.color.color13));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagBedtime));
            tag.setColor(context.getColor(R.color.color14));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagWokeUp));
            tag.setColor(context.getColor(R.color.color15));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagConfusion));
            tag.setColor(context.getColor(R.color.color1));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagHeadache));
            tag.setColor(context.getColor(R.color.color2));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagMedicine));
            tag.setColor(context.getColor(R.color.color3));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagExercise));
            tag.setColor(context.getColor(R.color.color4));
            tags.add(tag);
            tag = new Tag();
            tag.setName(res.getString(R.string.tagOther));
            tag.setColor(context.getColor(R.color.color20));
            tags.add(tag);

            TagDao tagDao = new TagDao(db);

            for (Tag t : tags) {
                tagDao.addTag(t);
            }
        }

        /**
         * Overriding with an empty body means that opening the file with a lower version than the
         * one stored leaves the schema as it is, instead of SQLiteOpenHelper's default of
         * throwing.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Migrates any older file to version 24 inside one transaction. Each block runs when
         * oldVersion is below its step number, so a file several versions behind passes through
         * every later block in ascending order. Most blocks first check with DatabaseUtil whether
         * the column or table already exists, so running a step against a file that already has
         * that part adds nothing twice.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Resources res;
            String sql;
            Cursor cursor;

            // Every step below shares this transaction: if any statement throws, endTransaction in
            // the finally block runs without setTransactionSuccessful, every change made here is
            // rolled back and the exception propagates to the caller.
            db.beginTransaction();
            try {

            // Version 2 introduces tags and blood pressure categories; the categoryId column is
            // added together with tagIds, so the presence of tagIds is taken to mean both exist.
            if (oldVersion < 2) {
                sql = "CREATE TABLE TAG (name text, color integer)";
                db.execSQL(sql);

                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "tagIds text")) {
                    sql = "ALTER TABLE tranx ADD COLUMN tagIds text";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN categoryId integer";
                    db.execSQL(sql);
                }

                // Every existing reading is classified from its stored sys and dia values, so old
                // rows get the same categoryId new rows would receive.
                BpClassifier classifier = new BpClassifier(context);
                sql = "select rowid, sys, dia from tranx";
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        long rowId = cursor.getLong(0);
                        int sys = cursor.getInt(1);
                        int dia = cursor.getInt(2);
                        int categoryId = classifier.classify(sys, dia);
                        // Each update targets one row by rowid, and the value is an int from the
                        // classifier, so the concatenated SQL contains only numbers.
                        sql = "update tranx set categoryId=" + categoryId + " where rowId =" + rowId;
                        db.execSQL(sql);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The oxygen column stands in for all three columns added here; if oxygen exists,
            // glucose and temperature are not added again.
            if (oldVersion < 3) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "oxygen integer")) {
                    sql = "ALTER TABLE tranx ADD COLUMN glucose float";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN oxygen integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN temperature float";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 4) {
                if (!DatabaseUtil.tableExists(db, "PREFERENCE")) {
                    sql = "CREATE TABLE PREFERENCE (id integer PRIMARY KEY, keyName text, keyValue text, type text)";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 5) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "categoryIdGlucose integer")) {
                    sql = "ALTER TABLE tranx ADD COLUMN categoryIdGlucose integer";
                    db.execSQL(sql);
                }
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "categoryIdOxygen integer")) {
                    sql = "ALTER TABLE tranx ADD COLUMN categoryIdOxygen integer";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 6) {
                // Profiles arrive only when the profile table is missing; the same block adds
                // tranx.profileId and assigns every old reading to the profile with id 1.
                if (!DatabaseUtil.tableExists(db, "profile")) {
                    sql = "CREATE TABLE profile (id integer PRIMARY KEY, name text, gender integer, birthDate text, heightCm FLOAT, height float, preferredHeightUnit Text, chose integer)";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN profileId integer";
                    db.execSQL(sql);

                    // Insert default profile
                    sql = "INSERT INTO profile(id, name, gender, chose) values(1, '"
                            + context.getString(R.string.defaultProfile) + "',-1, 1)";
                    db.execSQL(sql);
                    sql = "update tranx set profileId=1";
                    db.execSQL(sql);
                }
            }
            // heightValue is the marker for all four body-measurement columns added together in
            // this step.
            if (oldVersion < 7) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "heightValue float")) {
                    sql = "ALTER TABLE tranx ADD COLUMN heightValue float";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN ageValue integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN bmi float";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN bfp float";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 8) {
                if (!DatabaseUtil.tableExists(db, "REMINDER")) {
                    sql = "CREATE TABLE REMINDER (title text, message text, timeValue text, hasSound integer default 1,  hasVibration integer default 1,  hasRepeat integer,  repeatType integer, repeatHourMinute integer, week text, repeatMonth integer, repeatMonthDay integer, repeatMonthStartDate text, nextAlarm long default 0, enable integer, type integer default 0)";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 9) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "arrhythmia integer")) {
                    sql = "ALTER TABLE tranx ADD COLUMN arrhythmia integer";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 10) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "afib integer")) {
                    sql = "ALTER TABLE tranx ADD COLUMN afib integer";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 11) {
                if (!DatabaseUtil.tableExists(db, "MEDICATION")) {
                    sql = "CREATE TABLE MEDICATION (profileId integer, name text, currentStock float, alarmStock float, quantity float, type integer, week text, notes text)";
                    db.execSQL(sql);
                    sql = "CREATE TABLE MEDICATION_PLAN (medicationId integer, timeValue text)";
                    db.execSQL(sql);
                    sql = "CREATE TABLE MEDICATION_INTAKE (profileId integer, names text, types text, quantities text, recordDate text,  recordTime text, tagIds text, notes text)";
                    db.execSQL(sql);
                }
            }
            // The step sequence has no block for 12; a file at version 11 or 12 continues with
            // this block.
            if (oldVersion < 13) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "fev1 float")) {
                    sql = "ALTER TABLE tranx ADD COLUMN fev1 float";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN hrv integer";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 14) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "ignoreCalculation integer default 0")) {
                    sql = "ALTER TABLE tranx ADD COLUMN ignoreCalculation integer default 0";
                    db.execSQL(sql);
                }
            }
            // Version 15 adds a weight category and then computes it for every existing reading
            // from its stored bmi.
            if (oldVersion < 15) {
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "categoryIdWeight integer")) {
                    sql = "ALTER TABLE tranx ADD COLUMN categoryIdWeight integer";
                    db.execSQL(sql);
                }

                res = context.getResources();
                // Update existing data with the new weight category
                CategoryPreferences categoryPreferences = new CategoryPreferences(context);
                categoryPreferences.getGlucoseCategory();
                categoryPreferences.getOxygenCategory();
                // The weight category supplies the bmi thresholds that the loop below compares
                // against.
                CategoryWeight weightCategory = categoryPreferences.getWeightCategory();

                SharedPreferences categoryPrefs = categoryPreferences.prefs;
                Resources categoryRes = categoryPreferences.resources;
                if ("0".equals(categoryPrefs.getString("prefUnitCholesterol", "1"))) {
                    CategoryCholesterol cholesterolCategory = new CategoryCholesterol();
                    cholesterolCategory.setNameLevel0(categoryPrefs.getString("prefCategoryGlucoseNameLevel0",
                            categoryRes.getString(R.string.levelHealthy)));
                    cholesterolCategory.setNameLevel1(categoryPrefs.getString("prefCategoryGlucoseNameLevel1",
                            categoryRes.getString(R.string.levelRisk)));
                    cholesterolCategory.setNameLevel2(categoryPrefs.getString("prefCategoryGlucoseNameLevel2",
                            categoryRes.getString(R.string.levelDangerous)));
                    cholesterolCategory.setColorLevel0(categoryPrefs.getInt("prefCategoryGlucoseColorLevel0",
                            categoryRes.getColor(R.color.color19)));
                    cholesterolCategory.setColorLevel1(categoryPrefs.getInt("prefCategoryGlucoseColorLevel1",
                            categoryRes.getColor(R.color.color44)));
                    cholesterolCategory.setColorLevel2(categoryPrefs.getInt("prefCategoryGlucoseColorLevel2",
                            categoryRes.getColor(R.color.color9)));
                } else {
                    CategoryCholesterol cholesterolCategory = new CategoryCholesterol();
                    cholesterolCategory.setNameLevel0(categoryPrefs.getString("prefCategoryGlucoseNameLevel0",
                            categoryRes.getString(R.string.levelHealthy)));
                    cholesterolCategory.setNameLevel1(categoryPrefs.getString("prefCategoryGlucoseNameLevel1",
                            categoryRes.getString(R.string.levelRisk)));
                    cholesterolCategory.setNameLevel2(categoryPrefs.getString("prefCategoryGlucoseNameLevel2",
                            categoryRes.getString(R.string.levelDangerous)));
                    cholesterolCategory.setColorLevel0(categoryPrefs.getInt("prefCategoryGlucoseColorLevel0",
                            categoryRes.getColor(R.color.color19)));
                    cholesterolCategory.setColorLevel1(categoryPrefs.getInt("prefCategoryGlucoseColorLevel1",
                            categoryRes.getColor(R.color.color44)));
                    cholesterolCategory.setColorLevel2(categoryPrefs.getInt("prefCategoryGlucoseColorLevel2",
                            categoryRes.getColor(R.color.color9)));
                }
                categoryPreferences.getTemperatureCategory();
                CategoryRespiration respirationCategory = new CategoryRespiration();
                respirationCategory.setNameLevel0(categoryPrefs.getString("prefCategoryRespirationNameLevel0",
                        categoryRes.getString(R.string.categoryNormal)));
                respirationCategory.setNameLevel1(categoryPrefs.getString("prefCategoryRespirationNameLevel1",
                        categoryRes.getString(R.string.categoryAbnormal)));
                respirationCategory.setColorLevel0(categoryPrefs.getInt("prefCategoryRespirationColorLevel0",
                        categoryRes.getColor(R.color.color19)));
                respirationCategory.setColorLevel1(categoryPrefs.getInt("prefCategoryRespirationColorLevel1",
                        categoryRes.getColor(R.color.color9)));
                respirationCategory.setLevel0L(categoryPrefs.getInt("prefCategoryRespirationLowLevel0", 12));
                respirationCategory.setLevel0H(categoryPrefs.getInt("prefCategoryRespirationHighLevel0", 20));

                // Reads every reading's bmi; a NULL bmi is read as 0 by getFloat, which fails the
                // first test below because it requires bmi above 0.
                sql = "select rowid, bmi from tranx";
                cursor = db.rawQuery(sql, null);

                if (cursor.moveToFirst()) {
                    do {
                        long rowId = cursor.getLong(0);
                        double bmi = cursor.getFloat(1);

                        // The ranges are tested in order 0, 1, 2, 3, so the first one that matches
                        // wins when two overlap.
                        int catId;
                        if (bmi > 0 && bmi < weightCategory.getLevel0H()) {
                            catId = 0;
                        } else if (bmi >= weightCategory.getLevel1L()
                                && bmi <= weightCategory.getLevel1H()) {
                            catId = 1;
                        } else if (bmi >= weightCategory.getLevel2L()
                                && bmi <= weightCategory.getLevel2H()) {
                            catId = 2;
                        } else if (bmi >= weightCategory.getLevel3L()) {
                            catId = 3;
                        } else {
                            // A bmi that none of the ranges match, such as a value in a gap
                            // between one level's high and the next level's low, is stored as
                            // category 1.
                            catId = 1;
                        }
                        sql = "update tranx set categoryIdWeight=" + catId + " where rowId =" + rowId;
                        db.execSQL(sql);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (oldVersion < 16) {
                // repeatHourMinute is the marker for all six repeat and alarm columns added in
                // this step.
                if (!DatabaseUtil.hasSchemaEntry(db, "REMINDER", "repeatHourMinute integer")) {
                    sql = "ALTER TABLE REMINDER ADD COLUMN repeatType integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE REMINDER ADD COLUMN repeatHourMinute integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE REMINDER ADD COLUMN repeatMonth integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE REMINDER ADD COLUMN repeatMonthDay integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE REMINDER ADD COLUMN repeatMonthStartDate text";
                    db.execSQL(sql);
                    sql = "ALTER TABLE REMINDER ADD COLUMN nextAlarm long default 0";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 17) {
                if (!DatabaseUtil.hasSchemaEntry(db, "REMINDER", "hasSound integer")) {
                    sql = "ALTER TABLE REMINDER ADD COLUMN hasSound integer default 1";
                    db.execSQL(sql);
                    sql = "ALTER TABLE REMINDER ADD COLUMN hasVibration integer default 1";
                    db.execSQL(sql);
                }

                // Adding the profile color column also fills it, so no profile keeps a NULL color.
                if (!DatabaseUtil.hasSchemaEntry(db, "profile", "color integer")) {
                    sql = "ALTER TABLE profile ADD COLUMN color integer";
                    db.execSQL(sql);

                    res = context.getResources();

                    // Each profile gets an independent random pick from the default_colors array,
                    // so two profiles can end up with the same color.
                    Random rand = new Random();
                    int[] colors = res.getIntArray(R.array.default_colors);
                    sql = "select rowid from profile";
                    cursor = db.rawQuery(sql, null);
                    if (cursor.moveToFirst()) {
                        do {
                            long rowId = cursor.getLong(0);
                            sql = "update profile set color="
                                    + colors[rand.nextInt(colors.length)] + " where rowId =" + rowId;
                            db.execSQL(sql);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
            if (oldVersion < 18) {
                // Only the first row returned from profile is read, and its rowid is written to
                // every medication row; if profile has no rows, the new column stays NULL.
                if (!DatabaseUtil.hasSchemaEntry(db, "MEDICATION", "profileId integer")) {
                    sql = "ALTER TABLE MEDICATION ADD COLUMN profileId integer";
                    db.execSQL(sql);
                    sql = "select rowid from profile";
                    cursor = db.rawQuery(sql, null);
                    if (cursor.moveToFirst()) {
                        long rowId = cursor.getLong(0);
                        sql = "update MEDICATION set profileId=" + rowId;
                        db.execSQL(sql);
                    }
                    cursor.close();
                }

                // Same assignment as above for intake records: every row gets the rowid of the
                // first profile row returned.
                if (!DatabaseUtil.hasSchemaEntry(db, "MEDICATION_INTAKE", "profileId integer")) {
                    sql = "ALTER TABLE MEDICATION_INTAKE ADD COLUMN profileId integer";
                    db.execSQL(sql);

                    sql = "select rowid from profile";
                    cursor = db.rawQuery(sql, null);
                    if (cursor.moveToFirst()) {
                        long rowId = cursor.getLong(0);
                        sql = "update MEDICATION_INTAKE set profileId=" + rowId;
                        db.execSQL(sql);
                    }
                    cursor.close();
                }
            }
            if (oldVersion < 19) {
                // Repeats the indexes that onCreate builds, so upgraded and fresh files end with
                // the same indexes.
                sql = "CREATE INDEX IF NOT EXISTS idx_tranx_profileid on tranx (profileId)";
                db.execSQL(sql);
                sql = "CREATE INDEX IF NOT EXISTS idx_tranx_tranxdate on tranx (tranxdate)";
                db.execSQL(sql);
                sql = "CREATE INDEX IF NOT EXISTS idx_tranx_tranxtime on tranx (tranxtime)";
                db.execSQL(sql);
                sql = "CREATE INDEX IF NOT EXISTS idx_medication_profileid on MEDICATION (profileId)";
                db.execSQL(sql);
                sql = "CREATE INDEX IF NOT EXISTS idx_medication_intake_profileid on MEDICATION_INTAKE (profileId)";
                db.execSQL(sql);
                sql = "CREATE INDEX IF NOT EXISTS idx_tranx_tranxdate_tranxtime on tranx (tranxdate, tranxtime)";
                db.execSQL(sql);
            }
            if (oldVersion < 20) {
                // Profiles created by step 6 already have heightCm, so this adds the two columns
                // only for profile tables whose layout lacks them.
                if (!DatabaseUtil.hasSchemaEntry(db, "profile", "heightCm FLOAT")) {
                    sql = "ALTER TABLE profile ADD COLUMN heightCm FLOAT";
                    db.execSQL(sql);
                    sql = "ALTER TABLE profile ADD COLUMN preferredHeightUnit Text";
                    db.execSQL(sql);
                }
                // weightKg is the marker for the eight unit columns added to tranx here, which
                // pair each normalized value with the unit the user had chosen.
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "weightKg FLOAT")) {
                    sql = "ALTER TABLE tranx ADD COLUMN heightValueCm FLOAT";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN preferredHeightUnit Text";
                    db.execSQL(sql);

                    sql = "ALTER TABLE tranx ADD COLUMN weightKg FLOAT";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN preferredWeightUnit Text";
                    db.execSQL(sql);

                    sql = "ALTER TABLE tranx ADD COLUMN glucoseMmol FLOAT";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN preferredGlucoseUnit Text";
                    db.execSQL(sql);

                    sql = "ALTER TABLE tranx ADD COLUMN temperatureC FLOAT";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN preferredTemperatureUnit Text";
                    db.execSQL(sql);
                }

                // Update existing data
                BpSettings settings = new BpSettings(context);

                sql = "update profile set preferredHeightUnit = '" + settings.getHeightUnit() + "'";
                db.execSQL(sql);
                sql = "update profile set heightCm = height";
                db.execSQL(sql);

                sql = "update tranx set preferredHeightUnit = '" + settings.getHeightUnit() + "'";
                db.execSQL(sql);
                sql = "update tranx set heightValueCm = heightValue";
                db.execSQL(sql);

                // The settings code maps to a unit name: "0" becomes lb, "2" becomes st, and any
                // other code, including "1", keeps kg.
                String weightUnitCode = settings.getWeightUnitCode();
                String weightUnit = "kg";
                if ("0".equals(weightUnitCode)) {
                    weightUnit = "lb";
                } else if ("2".equals(weightUnitCode)) {
                    weightUnit = "st";
                }
                sql = "update tranx set preferredWeightUnit = '" + weightUnit + "'";
                db.execSQL(sql);
                // Converts to kilograms by the same code: 154 lb / 2.20462 gives about 69.85 kg,
                // 11 st * 6.3503013 gives about 69.85 kg, and for kg the value is copied
                // unchanged.
                if (settings.getWeightUnitCode().equals("0")) {
                    sql = "update tranx set weightKg = weight /2.20462";
                } else if (settings.getWeightUnitCode().equals("2")) {
                    sql = "update tranx set weightKg = weight * 6.3503013";
                } else {
                    sql = "update tranx set weightKg = weight";
                }
                db.execSQL(sql);


                // The glucose unit label is mg/dL when the mg setting is on, otherwise mmol/L.
                String glucoseTemp = "mmol/L";
                if (settings.isGlucoseMg()) {
                    glucoseTemp = "mg/dL";
                }
                sql = "update tranx set preferredGlucoseUnit = '" + glucoseTemp + "'";
                db.execSQL(sql);
                // mg/dL values are divided by 18.0, so a stored 90 becomes 5.0 mmol/L; mmol/L
                // values are copied.
                if (settings.isGlucoseMg()) {
                    sql = "update tranx set glucoseMmol = glucose / 18.0";
                } else {
                    sql = "update tranx set glucoseMmol = glucose";
                }
                db.execSQL(sql);

                String temperatureUnit = "°C";
                if (settings.isTemperatureFahrenheit()) {
                    temperatureUnit = "°F";
                }
                sql = "update tranx set preferredTemperatureUnit = '" + temperatureUnit + "'";
                db.execSQL(sql);
                // SQL evaluates left to right, so (temperature - 32) * 5 is computed before /9 and
                // the 5/9 is never reduced to an integer; 98.6 °F becomes 66.6 * 5 / 9 = 37.0 °C.
                if (settings.isTemperatureFahrenheit()) {
                    sql = "update tranx set temperatureC = (temperature - 32) * 5/9";
                } else {
                    sql = "update tranx set temperatureC = temperature";
                }
                db.execSQL(sql);
            }
            if (oldVersion < 21) {
                // The new column defaults to -1, but the loop below overwrites it with 0 to 3 for
                // every existing reading.
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "measurementSlotId integer default -1")) {
                    sql = "ALTER TABLE tranx ADD COLUMN measurementSlotId integer default -1";
                    db.execSQL(sql);
                }

                // The measurement slot is derived from tranxTime, which must be a zero-padded
                // HH:mm string so that string comparison orders the same as clock time.
                sql = "select rowid, tranxTime from tranx";
                Cursor cursor2 = db.rawQuery(sql, null);
                if (cursor2.moveToFirst()) {
                    do {
                        long rowId = cursor2.getLong(0);
                        String tranxTime = cursor2.getString(1);

                        int measurementSlotId = 0;

                        // Slots are 0 for 06:00 to 11:59, 1 for 12:00 to 17:59, 2 for 18:00 to
                        // 23:59 and 3 for 00:00 to 05:59; for example 07:30 gives 0, 13:15 gives
                        // 1, 19:00 gives 2 and 02:10 gives 3. A string that sorts outside every
                        // range keeps the initial 0.
                        if (tranxTime.compareTo("06:00") >= 0
                                && tranxTime.compareTo("12:00") < 0) {
                            measurementSlotId = 0;
                        } else if (tranxTime.compareTo("12:00") >= 0
                                && tranxTime.compareTo("18:00") < 0) {
                            measurementSlotId = 1;
                        } else if (tranxTime.compareTo("18:00") >= 0
                                && tranxTime.compareTo("24:00") < 0) {
                            measurementSlotId = 2;
                        } else if (tranxTime.compareTo("00:00") >= 0
                                && tranxTime.compareTo("06:00") < 0) {
                            measurementSlotId = 3;
                        }
                        sql = "update tranx set measurementSlotId=" + measurementSlotId + " where rowId =" + rowId;
                        db.execSQL(sql);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
            }
            if (oldVersion < 22) {
                // lastMedSnapshot is the marker for the four medication-snapshot columns added
                // together here.
                if (!DatabaseUtil.hasSchemaEntry(db, "tranx", "lastMedSnapshot Text")) {
                    sql = "ALTER TABLE tranx ADD COLUMN medTaken Integer default 0";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN lastMedTime Text";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN lastMedSnapshotType Integer default 0";
                    db.execSQL(sql);
                    sql = "ALTER TABLE tranx ADD COLUMN lastMedSnapshot Text";
                    db.execSQL(sql);
                }
            }
            if (oldVersion < 23) {
                if (!DatabaseUtil.hasSchemaEntry(db, "REMINDER", "type integer default 0")) {
                    sql = "ALTER TABLE REMINDER ADD COLUMN type integer default 0";
                    db.execSQL(sql);
                }

                if (!DatabaseUtil.tableExists(db, "REMINDER_LOG")) {
                    sql = "CREATE TABLE REMINDER_LOG (id integer PRIMARY KEY, reminderId integer, reminderTitle text, scheduleTime text, completedTime text, status integer default 0, actionReference text)";
                    db.execSQL(sql);
                }
            }
            // Version 24 moves the default email from app preferences onto each profile.
            if (oldVersion < 24) {
                if (!DatabaseUtil.hasSchemaEntry(db, "profile", "emails text")) {
                    sql = "ALTER TABLE profile ADD COLUMN emails text";
                    db.execSQL(sql);
                    // If the preference is missing or empty, the new emails column stays NULL in
                    // every row.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String defaultEmail = prefs.getString("prefDefaultEmail", "");
                    if (!TextUtils.isEmpty(defaultEmail)) {
                        sql = "update profile set emails = ?";
                        // The email is passed as a bound argument rather than concatenated, and
                        // the update has no WHERE clause, so every profile receives the same
                        // address.
                        db.execSQL(sql, new Object[]{defaultEmail});
                    }
                }
            }

            // Reached only when every step above finished without throwing; it marks the
            // transaction to commit when endTransaction runs.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
