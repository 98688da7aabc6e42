/*
 * Checks the BpDatabase singleton: what a fresh database holds, how a file at schema version 1 is
 * upgraded, and that tables work through a handle reopened after a restore. The upgrade tests
 * close the app's handle and replace the file with a hand-built version 1 file. They then
 * reinitialise the singleton with a new DatabaseHelper before anything queries the database again.
 */
package app.storage.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import app.bloodpressure.BpClassifier;
import app.data.ReminderDao;
import app.data.TagMapById;
import app.data.TagRepository;
import app.data.TranxRepository;
import app.task.TaskRunner;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BpDatabaseTest {

    @Test
    public void freshDatabaseHoldsDefaultProfileTagsAndDisabledReminders() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        List<Profile> profiles = app.getProfiles();
        assertEquals(1, profiles.size());
        assertEquals(1, app.getCurrentProfile().getId());
        assertTrue(app.getCurrentProfile().isChose());
        assertEquals(11, app.getTagMap().size());
        // Three reminders exist by default, each disabled.
        List<Reminder> reminders = new ReminderDao(app).store.queryReminders(null);
        assertEquals(3, reminders.size());
        for (Reminder reminder : reminders) {
            assertFalse(reminder.isEnable());
        }
    }

    @Test
    public void upgradeFromVersionOneKeepsReadings() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        // Replace the database the app created with one written by version 1 of the schema.
        BpDatabase.getInstance().database.close();
        app.deleteDatabase("renbebex.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("renbebex.db"), null);
        // The version 1 table has no profile, category or slot column.
        old.execSQL("CREATE TABLE tranx (sys integer, dia integer, pulse integer, weight float, siteId integer, "
                + "positionId integer, note text, tranxDate text, tranxTime text, userId integer, exId integer, exTx text)");
        ContentValues values = new ContentValues();
        values.put("sys", 150);
        values.put("dia", 95);
        values.put("pulse", 70);
        values.put("weight", 80f);
        values.put("tranxDate", "2020-01-02");
        values.put("tranxTime", "13:45");
        old.insert("tranx", null, values);
        // The stored version is 1, so reopening through the helper meets an older schema to
        // upgrade.
        old.setVersion(1);
        old.close();

        BpDatabase.initializeInstance(new BpDatabase.DatabaseHelper(app));
        // The upgraded row is found under profile 1.
        List<Tranx> list = new TranxRepository(app).loadTranx("profileId=1", null);

        assertEquals(1, list.size());
        Tranx tranx = list.get(0);
        assertEquals(150, tranx.getSys());
        assertEquals(95, tranx.getDia());
        // The upgrade fills in the category for 150/95 as the classifier would.
        assertEquals(new BpClassifier(app).classify(150, 95), tranx.getCategoryId());
        // A reading at 13:45 lands in measurement slot 1.
        assertEquals(1, tranx.getMeasurementSlotId());
        // A weight of 80 carries over as kilograms.
        assertEquals(80f, tranx.getWeightKg(), 0.001f);
    }

    @Test
    public void upgradeFromVersionOneGivesTheDefaultProfileAColourAndTheDefaultEmail() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        // The default email is stored before the upgrade, which must copy it into profile 1.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefDefaultEmail", "doctor@clinic.example").commit();
        BpDatabase.getInstance().database.close();
        app.deleteDatabase("renbebex.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("renbebex.db"), null);
        old.execSQL("CREATE TABLE tranx (sys integer, dia integer, pulse integer, weight float, siteId integer, "
                + "positionId integer, note text, tranxDate text, tranxTime text, userId integer, exId integer, exTx text)");
        // No rows are needed; the profile changes come from the upgrade alone.
        old.setVersion(1);
        old.close();

        BpDatabase.initializeInstance(new BpDatabase.DatabaseHelper(app));
        android.database.Cursor cursor = BpDatabase.getInstance().openDatabase()
                .rawQuery("select color, emails from profile where id=1", null);
        assertTrue(cursor.moveToFirst());
        assertFalse(cursor.isNull(0));
        // The colour must be set and non-zero.
        assertTrue(cursor.getInt(0) != 0);
        assertEquals("doctor@clinic.example", cursor.getString(1));
        cursor.close();
    }

    @Test
    public void tablesFollowTheHandleReopenedAfterARestore() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        BpDatabase db = BpDatabase.getInstance();
        // What DatabaseRestoreAction and DbImportCallback do before copying a file in.
        db.openCount = 0;
        db.database.close();
        db.database = null;
        db.openDatabase();

        assertEquals(11, ((Map) TaskRunner.run(new TagMapById(new TagRepository(app)))).size());
    }
}
