/*
 * Tests the tag list and tag editor under Robolectric: adding a tag, refusing a second tag whose
 * name differs only in letter case, and editing then deleting a tapped tag. Each check compares
 * the screens with the stored tags, read back through tags(). tags() runs a TagMapById query
 * through TaskRunner, which returns the result directly as a map keyed by tag id written as a
 * string. The editor is always built from whatever intent the list recorded as started.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.data.TagMapById;
import app.data.TagRepository;
import app.task.TaskRunner;

import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    /** Opens the tag list as the settings screen does. */
    static TagListActivity openList() {
        HomeClassicActivityTest.startHome();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TagListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TagListActivity list = Robolectric.buildActivity(TagListActivity.class, intent).setup().get();
        // Idling the main looper lets posted work finish, so the list is filled before a test
        // reads its adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static Map<String, Tag> tags() {
        return (Map<String, Tag>) TaskRunner.run(new TagMapById(new TagRepository(FinanceApp.instance)));
    }

    static AddTagActivity openAdd(TagListActivity list) {
        list.findViewById(R.id.fabAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AddTagActivity.class, add).setup().get();
    }

    @Test
    public void addsNewTagAndRefusesDuplicateName() {
        TagListActivity list = openList();
        int before = tags().size();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Before any change, the adapter shows one row per stored tag.
        assertEquals(before, recycler.getAdapter().getItemCount());

        AddTagActivity add = openAdd(list);
        ((EditText) add.findViewById(R.id.etName)).setText("After run");
        add.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        assertEquals(before + 1, tags().size());
        // The app's in-memory tagMap must grow along with the store, not only the database.
        assertTrue(FinanceApp.instance.tagMap.size() == before + 1);

        AddTagActivity again = openAdd(list);
        ((EditText) again.findViewById(R.id.etName)).setText("AFTER RUN");
        again.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, tags().size());
    }

    @Test
    public void tapEditsTagAndDeleteAfterConfirmRemovesIt() {
        TagListActivity list = openList();
        int before = tags().size();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Rows get view holders only after layout, so the recycler is measured and laid out by
        // hand in a 1000 by 3000 box. Without this, findViewHolderForAdapterPosition(0) returns
        // null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit intent carries the tapped tag as the bean extra, and the editor fills its name
        // field from that tag.
        Tag tapped = edit.getParcelableExtra("bean");
        AddTagActivity add = Robolectric.buildActivity(AddTagActivity.class, edit).setup().get();
        assertEquals(tapped.getName(), ((TextView) add.findViewById(R.id.etName)).getText().toString());

        add.findViewById(R.id.btnDelete).performClick();
        // The first delete click only opens a confirm dialog; clicking the dialog's own btnDelete
        // performs the removal, and idling the looper lets it complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(add.isFinishing());
        assertEquals(before - 1, tags().size());
        // Stored tags are keyed by id as a string, so the key "" + id must be gone after deletion.
        assertFalse(tags().containsKey("" + tapped.getId()));
    }
}
