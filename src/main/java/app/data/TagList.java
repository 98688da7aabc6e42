/*
 * Loads every TAG row into a list of Tag objects holding id, name and color, in the name order the
 * query sorts by; an empty table gives an empty list.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.dao.TagDao;
import app.task.TaskRunner.ReadTask;

import com.dormevo.nonsync.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public final class TagList implements ReadTask {
    public final TagRepository tagRepo;

    public TagList(TagRepository tagRepo) {
        this.tagRepo = tagRepo;
    }

    @Override
    public Object call() {
        List<Tag> list = new ArrayList<>();
        // The column indices 0, 1 and 2 read below assume TagDao.COLUMNS lists id, name and color
        // in that order.
        Cursor c = ((SQLiteDatabase) tagRepo.tagTable.database).query(false, "TAG", TagDao.COLUMNS,
            null, null, null, null, "name", null);
        if (c.moveToFirst()) {
            do {
                Tag tag = new Tag();
                tag.setId(c.getLong(0));
                tag.setName(c.getString(1));
                tag.setColor(c.getInt(2));
                list.add(tag);
            } while (c.moveToNext());
        }

        c.close();

        return list;
    }
}
