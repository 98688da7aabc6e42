/*
 * One class covers two hosts. As a result callback it reacts to the exact alarm permission screen
 * for the add medication screen. As a toolbar menu listener it drives the selection menu of the
 * intake list screen. Select all marks every intake of the current page as picked, makes them the
 * activity's selection, titles the context toolbar with the count and rebinds all rows. Delete and
 * tag need a non-empty selection and pass it on through a delete confirmation dialog or a tag
 * picker.
 */
package app.renbebex.listeners;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import activity.ToolbarActivity;
import app.adapter.MedicationIntakeAdapter;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import app.dialog.TagSelectDialog;
import app.ui.MedicationIntakeListFragment;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageDeleteDialog;
import com.dormevo.renbebex.AddMedicationActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * A unified callback used across menu interactions and the exact alarm permission result.
 */
public final class MenuPermissionCallback implements ActivityResultCallback<ActivityResult>,
        Toolbar.OnMenuItemClickListener {
    public final ToolbarActivity host;

    public MenuPermissionCallback(ToolbarActivity a) {
        host = a;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        final AddMedicationActivity a = ((AddMedicationActivity) host);
        // canScheduleExactAlarms exists only from Android 12 (S); on older versions nothing is
        // scheduled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                a.scheduleReminders();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        RecordListIntakeActivity a = (RecordListIntakeActivity) host;
        if (item.getItemId() == R.id.menuSelectAll) {
            MedicationIntakeListFragment fragment = (MedicationIntakeListFragment)
                    a.intakeFragment.getCurrentFragment();
            if (fragment != null) {
                ArrayList<MedicationIntake> selectedList = new ArrayList<MedicationIntake>();
                // Every intake in the page data is picked, not only visible rows, and the previous
                // selection is replaced rather than merged.
                for (Object o : fragment.intakeData) {
                    MedicationIntake i = ((MedicationIntake) o);
                    i.setPicked(true);
                    selectedList.add(i);
                }

                RecordListIntakeActivity listActivity = fragment.activity;
                listActivity.selectedIntakes = selectedList;
                Toolbar toolbar = listActivity.contextToolbar;
                // The plural form is chosen by the count and then filled by String.format; for
                // example, 3 picked items give the rowSelect form for 3 with 3 put in.
                String title = listActivity.resources.getQuantityString(R.plurals.rowSelect, selectedList.size());
                title = String.format(title, listActivity.selectedIntakes.size());
                toolbar.setTitle(title);
                MedicationIntakeAdapter intakeAdapter = fragment.intakeAdapter;
                int itemCount = intakeAdapter.items.size();
                // Notifies the full item range so every row rebinds.
                intakeAdapter.notifyItemRangeChanged(0, itemCount, null);
            }
        } else {
            // Any action other than select all, with nothing selected, only shows the zero-count
            // plural text as a toast.
            if (a.selectedIntakes.isEmpty()) {
                String message = a.resources.getQuantityString(R.plurals.rowSelect, 0);
                Toast.makeText(a, String.format(message, 0), Toast.LENGTH_LONG).show();
            } else {
                int itemId = item.getItemId();
                if (itemId == R.id.menuDelete) {
                    MedicationDeleteHandler callback = new MedicationDeleteHandler(1, a);
                    MessageDeleteDialog dialog = new MessageDeleteDialog(a,
                            callback);
                    dialog.showDialog();
                }

                // A separate if rather than else-if, but menuDelete and menuTag are different ids,
                // so at most one branch runs per click.
                if (item.getItemId() == R.id.menuTag) {
                    Map tagMap = FinanceApp.instance.getTagMap();
                    ArrayList tagList = new ArrayList<>(tagMap.values());
                    InputDialogBase tagSelectDialog = new TagSelectDialog(a, tagList, null);
                    BaseFilterFragment callback = new BaseFilterFragment(a);
                    tagSelectDialog.callback = callback;
                    tagSelectDialog.showDialog();
                }
            }
        }

        // Returning false reports the click as not consumed under the Toolbar listener contract.
        return false;
    }
}
