/*
 * Loads every TAG row into a HashMap whose keys are the tag ids written as decimal strings, with
 * each key mapping to a Tag holding id, name and color.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.dao.TagDao;
import app.task.TaskRunner.ReadTask;

import com.dormevo.nonsync.bean.Tag;

import java.util.HashMap;
import java.util.Map;

public final class TagMapById implements ReadTask {
    public final TagRepository tagRepo;

    public TagMapById(TagRepository tagRepo) {
        this.tagRepo = tagRepo;
    }

    @Override
    public Object call() {
        Map<String, Tag> list = new HashMap<>();
        Cursor c = ((SQLiteDatabase) tagRepo.tagTable.database).query(false, "TAG", TagDao.COLUMNS,
            null, null, null, null, "name", null);
        if (c.moveToFirst()) {
            do {
                Tag tag = new Tag();
                tag.setId(c.getLong(0));
                tag.setName(c.getString(1));
                tag.setColor(c.getInt(2));
                // Joining the id to "" turns id 12 into the key "12"; the name order of the query
                // is not kept in the HashMap.
                list.put("" + tag.getId(), tag);
            } while (c.moveToNext());
        }

        c.close();

        return list;
    }
}
