/*
 * Provides the TAG table object kept on the shared TaskExecutor, creating it on first use so that
 * every TagRepository and the tag tasks work on the same TagDao and database.
 */
package app.data;

import android.content.Context;

import app.storage.dao.TagDao;
import app.storage.dao.TaskExecutor;

import com.dormevo.ui.util.CalendarFormatHolder;

public final class TagRepository extends CalendarFormatHolder {
    public final TagDao tagTable;

    public TagRepository(Context context) {
        super(context);
        TaskExecutor executor = (TaskExecutor) calendar;
        if (executor.tagTable == null) {
            executor.tagTable = new TagDao(executor.getDatabase());
        }
        tagTable = executor.tagTable;
    }
}
