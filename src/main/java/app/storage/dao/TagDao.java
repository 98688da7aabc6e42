/*
 * Inserts tags into the TAG table of the SQLite database given to the constructor, one row per
 * addTag call holding the tag's name and color.
 */
package app.storage.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

import com.dormevo.nonsync.bean.Tag;

public final class TagDao extends Database {
    /**
     * Column list for reading tags, with rowid exposed under the alias _id.
     */
    public static final String[] COLUMNS = {
            "rowid as _id", "name", "color"
    };

    public TagDao(SQLiteDatabase database) {
        super(database);
    }

    public void addTag(Tag tag) {
        ContentValues values = new ContentValues();
        values.put("name", tag.getName());
        values.put("color", tag.getColor());
        ((SQLiteDatabase) database).insert("TAG", null, values);
    }
}
