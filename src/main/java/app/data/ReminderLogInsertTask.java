package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.db.Tasks;
import app.persistence.EventStore;
import app.persistence.EventStoreConfig;
import app.persistence.StoredEvent;
import app.persistence.StoredEventImpl;
import app.priority.EventPriority;
import app.transport.EventData;
import app.transport.EventTargetImpl;

import com.dormevo.renbebex.bean.ReminderLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

/**
 * Serves both as the insert task for a reminder log and as the batch loader of an event store;
 * the meaning of the two fields depends on which of the two is used.
 */
public final class ReminderLogInsertTask implements Tasks.ReadTask, EventStore.Function {

    public final Object dao;
    public final Object log;

    public ReminderLogInsertTask(Object dao, Object log) {
        this.dao = dao;
        this.log = log;
    }

    /**
     * Inserts the reminder log and returns the new rowid as a Long, or -1 if the row could not be
     * added.
     */
    @Override
    public Object execute() {
        ReminderLogDao d = (ReminderLogDao) dao;
        ReminderLog reminderLog = (ReminderLog) log;
        Database store = d.store;
        ContentValues values = new ContentValues();
        values.put("reminderId", reminderLog.getReminderId());
        values.put("reminderTitle", reminderLog.getReminderTitle());
        values.put("scheduleTime", reminderLog.getScheduleTime());
        values.put("completedTime", reminderLog.getCompletedTime());
        values.put("status", reminderLog.getStatus());
        values.put("actionReference", reminderLog.getActionReference());
        return ((SQLiteDatabase) store.database).insert("REMINDER_LOG", null, values);
    }

    /**
     * Loads up to one batch of events. Those of the record's own priority come first. The other
     * priorities follow in enum order until the batch size is reached, and then the metadata is
     * attached.
     */
    @Override
    public Object apply(Object p1) {
        EventStore m = (EventStore) dao;
        EventTargetImpl eventRecord = (EventTargetImpl) log;
        SQLiteDatabase db = (SQLiteDatabase) p1;
        EventStoreConfig dataPointPreferences = m.config;
        ArrayList events = m.loadEvents(db, eventRecord, dataPointPreferences.getLoadBatchSize());
        EventPriority[] entityTypesToPick =
                EventPriority
                    .values();
        // Fill the remaining batch with events of the other priorities
        for (EventPriority entityType : entityTypesToPick) {
            if (entityType != eventRecord.priority) {
                // With a batch size of 100 and 60 events loaded, up to 40 more are taken from the
                // next priority. At 0 the remaining priorities are skipped.
                int availableEvents = dataPointPreferences.getLoadBatchSize() - events.size();
                if (availableEvents <= 0) {
                    break;
                }
                EventTargetImpl entityEventRecord =
                        eventRecord.withPriority(entityType);
                events.addAll(
                        m.loadEvents(
                                db,
                                entityEventRecord,
                                availableEvents));
            }
        }

        HashMap<Long, Set<EventStore.Metadata>> metaDataByEventId = new HashMap<>();
        // Builds, for example, "event_id IN (4,9,12)". With no events the result is "event_id IN
        // ()", which SQLite accepts and which matches no rows.
        StringBuilder inClause = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            inClause.append(((StoredEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                inClause.append(',');
            }
        }
        inClause.append(')');
        Cursor cursor =
                db.query("event_metadata", new String[]{"event_id", "name", "value"}, inClause.toString(), null, null, null, null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<EventStore.Metadata> metaData = metaDataByEventId.get(eventId);
                // Groups the metadata rows by event id, creating a set on the first row seen for
                // each event.
                if (metaData == null) {
                    metaData = new HashSet<>();
                    metaDataByEventId.put(eventId, metaData);
                }
                metaData.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        // Rebuild every event that has metadata with that metadata attached
        for (ListIterator<StoredEvent> it = events.listIterator(); it.hasNext(); ) {
            StoredEvent event = it.next();
            if (!metaDataByEventId.containsKey(event.getId())) {
                continue;
            }
            EventData.Builder builder = event.getEvent().toBuilder();
            for (EventStore.Metadata metaData : metaDataByEventId.get(event.getId())) {
                builder.addMetadata(metaData.key, metaData.value);
            }
            // Replaces the element in place with a rebuilt event that keeps its id and target.
            // Events without metadata stay as loaded.
            it.set(
                    new StoredEventImpl(
                            event.getId(), event.getTarget(), builder.build()));
        }

        return events;
    }
}
