/*
 * Robolectric tests drive the CSV import of pressure readings from the record list. The list's
 * import menu starts a file picker, the test hands back a file Uri, and the list then starts the
 * import screen, whose save button writes readings to the tranx table. Files are written into the
 * list's files directory, either made by the app's own CSV export or typed in by the test with
 * other headers, date and time formats, and broken rows. Results are checked on the current
 * profile's loaded readings and on the messages of the toasts and dialogs shown.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import app.data.TranxRepository;
import app.storage.dao.BpDatabase;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;
import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordImportActivityTest {

    /**
     * Starts the home screen, taps its list button and builds the record list from the intent that
     * tap queued. visible() attaches the list's window, and the idle lets its first load finish.
     */
    private static RecordListActivity openRecordList() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnList).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Record list → import → the picked file handed back to the list's import handler. */
    private static void pick(RecordListActivity list, File file) {
        // The menu click queues a plain activity start ahead of the picker's start for a result;
        // the plain one is taken off the queue and only the picker's intent is used.
        shadowOf(list).clickMenuItem(R.id.menuImport);
        shadowOf(list).getNextStartedActivity();
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        // The picked file returns as a file Uri in the result's data, and the idle runs the list's
        // handling, which starts the import screen or shows a toast.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The filter text is built from the current profile's id; the second argument is passed as
     * null.
     */
    private static List<Tranx> readings() {
        return new TranxRepository(ApplicationProvider.getApplicationContext())
                .loadTranx("profileId=" + FinanceApp.instance.getCurrentProfile().getId(), null);
    }

    @Test
    public void fileMadeByTheExportImportsBackAndDuplicatesAreSkipped() throws Exception {
        // Two readings today at different times give the export two rows to write.
        HomeClassicActivityTest.saveReading(128, 84, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(141, 92, ClockAndScreen.today(), "19:05");
        ExportEmailActivityTest.forgetFileProviderRoots();
        RecordListActivity list = openRecordList();
        // purchased is a static field, hence set(null, ...) on the reflected field.
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        // Paid only here, among the tests, after the billing stand-in's unpaid answer has come.
        purchased.set(null, true);
        // The exported file is copied into the list's files directory so it can be picked like any
        // other file.
        File csv = new File(list.getFilesDir(), "export.csv");
        try {
            ((BottomAppBar) list.findViewById(R.id.bottomBarRecord)).getMenu()
                    .performIdentifierAction(R.id.menuExport, 0);
            // The export menu has started ExportEmailActivity; btnCsv writes the CSV whose path is
            // read from filePath.
            ExportEmailActivity export = Robolectric.buildActivity(ExportEmailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            export.findViewById(R.id.btnCsv).performClick();
            Files.copy(new File(export.filePath).toPath(), csv.toPath());
        } finally {
            // Reset in finally so the rest of the run sees false again even when the export fails.
            purchased.set(null, false);
        }

        // The same file again: both rows are already there.
        pick(list, csv);
        // Both rows of the file are already stored, so saving this import must leave the count at
        // 2.
        RecordImportActivity duplicate = Robolectric.buildActivity(RecordImportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        duplicate.saveButton.performClick();
        assertEquals(2, readings().size());

        // Deleting every tranx row makes the next import of the same file insert both rows again.
        BpDatabase.getInstance().openDatabase().delete("tranx", null, null);
        pick(list, csv);
        RecordImportActivity importer = Robolectric.buildActivity(RecordImportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        importer.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Tranx> rows = readings();
        assertEquals(2, rows.size());
        int sysSum = 0;
        for (Tranx t : rows) {
            assertEquals(ClockAndScreen.today(), t.getTranxDate());
            // Each row is packed as sys * 1000 + dia so the sum does not depend on row order:
            // 128084 + 141092 = 269176.
            sysSum += t.getSys() * 1000 + t.getDia();
        }
        assertEquals(128 * 1000 + 84 + 141 * 1000 + 92, sysSum);
    }

    @Test
    public void foreignCsvIsMatchedByItsHeadersAndItsDateAndTimeFormats() throws Exception {
        RecordListActivity list = openRecordList();
        File csv = new File(list.getFilesDir(), "other-app.csv");
        // The headers carry units and an extra Device column, dates are day.month.year, and times
        // are 12-hour with AM or PM.
        Files.write(csv.toPath(), ("Measured date,Measured time,Systolic (mmHg),Diastolic (mmHg),Pulse (bpm),Device\n"
                + "13.01.2024,7:30 PM,131,86,64,cuff\n"
                + "14.01.2024,6:05 AM,119,77,58,cuff\n").getBytes(StandardCharsets.UTF_8));
        pick(list, csv);
        RecordImportActivity importer = Robolectric.buildActivity(RecordImportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        importer.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> rows = readings();
        assertEquals(2, rows.size());
        // Rows may load in either order, so the 131 reading is found by its systolic value.
        Tranx first = rows.get(0).getSys() == 131 ? rows.get(0) : rows.get(1);
        assertEquals("2024-01-13", first.getTranxDate());
        // 7:30 PM is stored in 24-hour form as 19:30, and 13.01.2024 as 2024-01-13.
        assertEquals("19:30", first.getTranxTime());
        assertEquals(86, first.getDia());
        assertEquals(64, first.getPulse());
    }

    /** A tap on a field's column label, then on the CSV column offered in the list. */
    private static void map(RecordImportActivity importer, android.view.View field, int column) {
        // Tapping the field opens a dialog listing the CSV's columns; column is a zero-based
        // position in that list, and the Upper check below shows it follows header order.
        field.performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The dialog's list needs measure and layout before findViewHolderForAdapterPosition finds
        // a holder.
        choices.measure(0, 0);
        choices.layout(0, 0, 500, 1000);
        choices.findViewHolderForAdapterPosition(column).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void columnsTheHeadersDontNameAreMappedByHand() throws Exception {
        RecordListActivity list = openRecordList();
        File csv = new File(list.getFilesDir(), "log.csv");
        // Zero-based columns: Lower 0, Upper 1, Clock 2, Day 3, Beat 4, Note 5.
        Files.write(csv.toPath(), ("Lower,Upper,Clock,Day,Beat,Note\n"
                + "83,132,08:15,2024-03-05,71,after walk\n").getBytes(StandardCharsets.UTF_8));
        pick(list, csv);
        RecordImportActivity importer = Robolectric.buildActivity(RecordImportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // No header names the time: the date column is taken to hold both, until the user
        // separates them and picks each column.
        assertEquals(android.view.View.GONE, importer.layoutTime.getVisibility());
        // Checking separate shows the time field so it can get its own column.
        importer.separateCheckBox.performClick();
        // Clock goes to time, Upper to systolic, Lower to diastolic, Beat to pulse and Day to
        // date.
        map(importer, importer.timeView, 2);
        map(importer, importer.sysView, 1);
        map(importer, importer.diaView, 0);
        map(importer, importer.pulseView, 4);
        map(importer, importer.dateView, 3);
        // After mapping, a field shows the chosen column's header.
        assertEquals("Upper", importer.sysView.getText().toString());
        importer.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Tranx> rows = readings();
        assertEquals(1, rows.size());
        assertEquals("2024-03-05", rows.get(0).getTranxDate());
        assertEquals("08:15", rows.get(0).getTranxTime());
        assertEquals(132, rows.get(0).getSys());
        assertEquals(83, rows.get(0).getDia());
        assertEquals(71, rows.get(0).getPulse());
        // The Note column is not mapped by hand, yet its text is saved as the reading's note.
        assertEquals("after walk", rows.get(0).getNote());
    }

    /** Imports the lines into a fresh list and returns the messages of the dialogs shown. */
    private static String importLines(String name, String lines) throws Exception {
        // The standard header comes first, so the first data line is row 2 of the file.
        return importCsv(name, "Date,Time,Systolic,Diastolic,Pulse\n" + lines);
    }

    /** Imports the file content into a fresh list and returns the messages of the dialogs shown. */
    private static String importCsv(String name, String content) throws Exception {
        // Each call opens a new record list but shares the database with the rest of the test.
        RecordListActivity list = openRecordList();
        File csv = new File(list.getFilesDir(), name);
        Files.write(csv.toPath(), content.getBytes(StandardCharsets.UTF_8));
        pick(list, csv);
        RecordImportActivity importer = Robolectric.buildActivity(RecordImportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        importer.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        // getShownDialogs lists every dialog shown in the test so far, so a later call's text also
        // holds earlier messages; dialogs without tvMessage add an empty line.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.widget.TextView message = d.findViewById(R.id.tvMessage);
            shown.append(message == null ? "" : message.getText()).append('\n');
        }
        return shown.toString();
    }

    @Test
    public void unreadableRowStopsTheImportAndInvalidRowIsDropped() throws Exception {
        String shown = importLines("bad.csv", "2024-01-02,08:00,120,80,70\n2024-01-03,08:00,abc,80,70\n");
        // Row 3 is the second data line, as the header is row 1. Its unreadable abc stops the
        // import with nothing saved, the good row 2 included.
        assertTrue(shown, shown.contains("Row 3: column Systolic can not be read as Systolic."));
        assertTrue(shown, shown.contains("0 of 2 readings were imported."));
        assertTrue(readings().isEmpty());

        shown = importLines("zero.csv", "2024-01-02,08:00,120,80,70\n2024-01-03,08:00,0,80,70\n");
        // A readable but invalid 0 only drops its own row: 1 of 2 is imported, and the row's
        // reason follows a blank line.
        assertTrue(shown, shown.contains("1 of 2 readings were imported.\n\nRow 3: the value \"0\" of column Systolic is not valid."));
        assertEquals(1, readings().size());
        assertEquals(120, readings().get(0).getSys());
    }

    @Test
    public void rowCutShortBeforeTheDateColumnIsReportedNotACrash() throws Exception {
        String shown = importCsv("cut.csv", "Seq,Device,Date,Time,Systolic,Diastolic,Pulse\n"
                + "1,cuff,2024-01-02,08:00,120,80,70\n2,cuff\n");
        assertTrue(shown, shown.contains("Row 3: column Date can not be read as Date."));
        assertTrue(readings().isEmpty());
    }

    @Test
    public void fileThatIsNoCsvOrLacksColumnsIsRefused() throws Exception {
        RecordListActivity list = openRecordList();
        // The content is comma-separated and only the .txt name sets it apart; the list shows a
        // toast and starts no import screen.
        File text = new File(list.getFilesDir(), "notes.txt");
        Files.write(text.toPath(), "Date,Sys,Dia,Pulse\n2024-01-02,120,80,70\n".getBytes(StandardCharsets.UTF_8));
        pick(list, text);
        assertEquals(list.getString(R.string.errorImportCSVFile), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        File narrow = new File(list.getFilesDir(), "narrow.csv");
        // A two-column file is refused with the column message formatted with 4, and again no
        // import screen opens.
        Files.write(narrow.toPath(), "Date,Sys\n2024-01-02,120\n".getBytes(StandardCharsets.UTF_8));
        pick(list, narrow);
        assertEquals(String.format(list.getString(R.string.errImportColumn), 4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(readings().isEmpty());
    }
}
