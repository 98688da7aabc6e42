/*
 * Checks the reminder entries of the settings preference page: the snooze length and alarm sound
 * chosen there are stored, and an alarm raised afterwards uses them. Sound choices are injected by
 * overwriting the page's soundTitles and soundUris arrays with files in the cache directory.
 * Picking one copies its bytes into a reminderSound file in the app's files directory.
 * chooseAndAlarm runs the whole flow from choice to alarm screen, and its test clears the
 * FileProvider's static roots before and after it.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.AlarmPersistentActivity;
import com.dormevo.renbebex.AlarmPersistentActivityTest;
import com.dormevo.renbebex.ExportEmailActivityTest;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiverTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** The reminder entries of the preferences page (SettingActivity's fourth tab). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragment2AlarmTest {

    /**
     * Works on the latest dialog, so call it just after the tap that opened the list. Scrolling
     * first makes sure the wanted position is laid out and bound, because
     * findViewHolderForAdapterPosition returns null for rows without a view holder. The idles let
     * the scroll, and then the click's posted work, finish.
     */
    static void pickRow(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void snoozeAndSoundChosenHereAreWhatTheAlarmUses() throws Exception {
        // FileProvider caches its roots statically: no test may see another test's dirs.
        ExportEmailActivityTest.forgetFileProviderRoots();
        // The second clearing sits in finally, so roots created here cannot reach the next test
        // even when an assertion fails.
        try {
            chooseAndAlarm();
        } finally {
            ExportEmailActivityTest.forgetFileProviderRoots();
        }
    }

    @Test
    public void aSoundThatCannotBeCopiedLeavesTheChosenSoundInPlace() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SettingsFragment2 page = openPreferencePage(context);
        // The content is only compared byte for byte after the copy.
        byte[] chime = {'O', 'g', 'g', 'S', 1, 2, 3};
        File source = new File(context.getCacheDir(), "chime.ogg");
        Files.write(source.toPath(), chime);
        // The second sound's file is gone by the time it is picked, so copying it fails.
        File gone = new File(context.getCacheDir(), "gone.ogg");
        // The first title is kept and paired with "-1". Rows 1 and 2 are the readable file and the
        // file that was never written.
        page.soundTitles = new String[]{page.soundTitles[0], "Chime", "Gone"};
        page.soundUris = new String[]{"-1", Uri.fromFile(source).toString(), Uri.fromFile(gone).toString()};
        for (File file : new File[]{source, gone}) {
            // Both sources get media info (1000 ms long, no preparation delay), so
            // ShadowMediaPlayer has an entry for each if the dialog plays it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Row 1 is chosen and confirmed first, then row 2; each round reopens the sound dialog and
        // presses its positive button.
        for (int row = 1; row <= 2; row++) {
            page.alarmSoundPref.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pickRow(row);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the failed second copy, the stored file still holds the first sound's bytes and
        // the summary still names that sound.
        assertArrayEquals(chime, Files.readAllBytes(new File(context.getFilesDir(), "reminderSound").toPath()));
        assertEquals("Chime", page.alarmSoundPref.getSummary().toString());
    }

    /** Settings opened on its preference tab (position 3), where the alarm choices are. */
    static SettingsFragment2 openPreferencePage(Context context) {
        // Each call builds and sets up a new SettingActivity, so every caller gets its own screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().setClass(context, SettingActivity.class)).setup().get();
        ((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment2 page = (SettingsFragment2) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        return page;
    }

    static void chooseAndAlarm() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SettingsFragment2 page = openPreferencePage(context);

        page.snoozePref.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 of the snooze list is the 10-minute choice: the stored int and the summary below
        // both must say so.
        pickRow(3);
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(context).getInt("prefAlarmSnoozeDuration", 0));
        assertEquals("10 minutes", page.snoozePref.getSummary().toString());

        // Robolectric has no media store: the device offers one alarm sound, a file.
        byte[] chime = {'O', 'g', 'g', 'S', 1, 2, 3};
        File source = new File(context.getCacheDir(), "chime.ogg");
        Files.write(source.toPath(), chime);
        // As in the other test, only the arrays are replaced: the first title stays, paired with
        // "-1", and row 1 is the written file.
        page.soundTitles = new String[]{page.soundTitles[0], "Chime"};
        page.soundUris = new String[]{"-1", Uri.fromFile(source).toString()};
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(source)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        page.alarmSoundPref.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickRow(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming copies the chosen sound into reminderSound in the files directory, and the
        // copy must match the written bytes exactly.
        assertArrayEquals(chime, Files.readAllBytes(new File(context.getFilesDir(), "reminderSound").toPath()));
        assertEquals("Chime", page.alarmSoundPref.getSummary().toString());

        // The alarm plays the copied file (through the app's FileProvider) and snoozes by 10 minutes.
        Reminder reminder = AlarmPersistentReceiverTest.dueNow("Morning BP", 1, true, false);
        // The reminder is made due now by AlarmPersistentReceiverTest, and its alarm screen is
        // opened as if from the notification.
        AlarmPersistentActivity screen = AlarmPersistentActivityTest.openFromNotification(reminder);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The channel is looked up by its id, and its sound must be the provider URI of
        // reminderSound rather than the cache file that was picked.
        assertEquals(Uri.parse("content://com.dormevo.lite.renbebex.provider/files/reminderSound"),
                nm.getNotificationChannel("BP_ALARM_SOUND_ONLY_V1").getSound());
        // The snooze button's label reflects the 10-minute choice made at the start.
        assertEquals("10 min", ((TextView) screen.findViewById(R.id.btnDelayMinute)).getText().toString());
    }
}
