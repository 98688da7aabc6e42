/*
 * Reads every TAG row, ordered by name, into a map from trimmed tag name to tag id, so a tag id
 * can be found by its name.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.dao.TagDao;
import app.task.TaskRunner.ReadTask;

import com.dormevo.nonsync.bean.Tag;

import java.util.HashMap;
import java.util.Map;

public final class TagIdByName implements ReadTask {
    public final TagRepository tagRepo;

    public TagIdByName(TagRepository tagRepo) {
        this.tagRepo = tagRepo;
    }

    @Override
    public Object call() {
        Map<String, Long> list = new HashMap<>();
        Cursor c = ((SQLiteDatabase) tagRepo.tagTable.database).query(false, "TAG", TagDao.COLUMNS,
            null, null, null, null, "name", null);
        if (c.moveToFirst()) {
            do {
                Tag tag = new Tag();
                tag.setId(c.getLong(0));
                tag.setName(c.getString(1).trim());
                // Names are trimmed before they become keys, so " Home" and "Home" share one key;
                // when a key repeats, the row read later in name order overwrites the earlier one.
                list.put(tag.getName(), tag.getId());
            } while (c.moveToNext());
        }

        c.close();

        return list;
    }
}
