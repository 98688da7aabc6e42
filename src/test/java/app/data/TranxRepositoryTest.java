/*
 * Runs against the app's database under Robolectric. One test saves a reading the way the add
 * screen does, assigns categories and reads the reading back. The other adds a tag, checks name
 * lookups, renames the tag with direct SQL and reloads tags by id. TaskRunner.run returns each
 * task's result, which is cast here to what the task produces.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import app.bloodpressure.BpClassifier;
import app.task.TaskRunner;

import com.dormevo.nonsync.bean.Tag;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TranxRepositoryTest {

    @Test
    public void savedReadingIsReadBackWithItsCategory() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        TranxRepository repository = new TranxRepository(app);
        Tranx tranx = new Tranx();
        tranx.setProfileId(1);
        tranx.setSys(165);
        tranx.setDia(102);
        tranx.setWeight(70f);
        tranx.setTranxDate("2024-05-06");
        tranx.setTranxTime("08:15");
        // The path RecordAddActivity takes for a new reading.
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
        // Categories are assigned after the save and before the load.
        repository.assignCategories();

        List<Tranx> list = repository.loadTranx("profileId=1", null);

        assertEquals(1, list.size());
        // The expected category comes from a classifier given the same values, so the test fixes
        // no level number.
        assertEquals(new BpClassifier(app).classify(165, 102), list.get(0).getCategoryId());
        assertEquals(70f, list.get(0).getWeightKg(), 0.001f);
        // A weight of 70 entered in kilograms stays 70 kg, with kg kept as the preferred unit.
        assertEquals("kg", list.get(0).getPreferredWeightUnit());
    }

    @Test
    public void tagAddedAndRenamed() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        TagRepository repository = new TagRepository(app);
        Tag tag = new Tag();
        tag.setName("Fasting");
        tag.setColor(0xFF336699);
        repository.tagTable.addTag(tag);
        // TagIdByName yields a map from name to id, with ids as Long.
        long id = (Long) ((Map) TaskRunner.run(new TagIdByName(repository))).get("Fasting");

        // Names compare without case; a tag may keep its own name.
        assertTrue((Boolean) TaskRunner.run(new TagNameExists(repository, -1, "fasting")));
        assertFalse((Boolean) TaskRunner.run(new TagNameExists(repository, id, "FASTING")));

        ContentValues values = new ContentValues();
        values.put("name", "Fasted");
        ((SQLiteDatabase) repository.tagTable.database).update("TAG", values, "rowid=" + id, null);
        Map<String, Tag> tags = (Map<String, Tag>) TaskRunner.run(new TagMapById(repository));

        // 12 is the 11 tags of a fresh database plus the one added.
        assertEquals(12, tags.size());
        // The map is keyed by the id as text.
        assertEquals("Fasted", tags.get("" + id).getName());
    }
}
