/*
 * Reports whether another tag already uses the given name. The comparison ignores case and skips
 * the row whose rowid equals tagId, so a tag being renamed does not clash with itself.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.ReadTask;

public final class TagNameExists implements ReadTask {
    public final TagRepository tagTable;
    public final long tagId;
    public final String tagName;

    public TagNameExists(TagRepository tagTable, long tagId, String tagName) {
        this.tagTable = tagTable;
        this.tagId = tagId;
        this.tagName = tagName;
    }

    @Override
    public Object call() {
        String sql = "select rowid from TAG where name = ? COLLATE NOCASE and rowid !=" + tagId;
        // String.valueOf binds a null tagName as the text "null".
        Cursor cursor = ((SQLiteDatabase) tagTable.tagTable.database).rawQuery(sql,
            new String[]{String.valueOf(tagName)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
