/*
 * Drives the PDF report from the record list's menu through the report bottom sheet, with a local
 * ReportServer in place of the rendering service. It checks the resulting PDF's text, the share
 * intent, the print path and the error toasts. setUp stores the server's address in the
 * preferences, makes async tasks run inline and opens the static purchased flag by reflection.
 * tearDown clears the flag and stops the server. Each test opens the list first and sets the flag
 * to paid before confirming the sheet.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.preference.PreferenceManager;

import app.calendar.ReportPrintAdapter;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.ExportEmailActivityTest;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportDialogTest {
    /**
     * Started fresh for each test in setUp.
     */
    private ReportServer server;
    private Field purchased;

    @Before
    public void setUp() throws Exception {
        // The report server's replacement, on this machine; the app finds it through the setting.
        server = new ReportServer(0);
        PreferenceManager.getDefaultSharedPreferences(FinanceApp.instance).edit()
                .putString("prefReportServer", server.url()).commit();
        // The upload runs where the task is started, so its result is there when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Paid only here, among the tests.
        purchased = FinanceApp.class.getDeclaredField("purchased");
        // setAccessible lets the test write the field whatever its access modifier.
        purchased.setAccessible(true);
    }

    @After
    public void tearDown() throws Exception {
        // A static field, so it is set with a null target; the reset makes later tests run unpaid.
        purchased.set(null, false);
        server.stop();
    }

    /** Record list -> PDF -> the report sheet's confirm, as share or print. */
    private static PdfReportDialog confirm(RecordListActivity list, int type, boolean timeline) {
        ExportEmailActivityTest.press(list, R.id.menuPdf);
        PdfReportDialog sheet = (PdfReportDialog) list.getSupportFragmentManager()
                .findFragmentByTag("PDFReportBottomSheet");
        // Chooses share or print, and whether readings come as a timeline.
        sheet.typeGroup.check(type);
        sheet.recordTimelineBox.setChecked(timeline);
        sheet.getView().findViewById(R.id.btnConfirm).performClick();
        // Idling runs the posted work, including the upload whose task now executes inline, so its
        // result exists on return.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** The PDF's text, one line per text block. */
    static String text(String pdf) {
        // Each "BT ... ET" text object becomes one line, built from the strings its "(...) Tj"
        // operators show: "BT (128/84) Tj (mmHg) Tj ET" gives "128/84mmHg".
        StringBuilder b = new StringBuilder();
        Matcher block = Pattern.compile("BT (.*?) ET").matcher(pdf);
        while (block.find()) {
            Matcher run = Pattern.compile("\\((.*?)\\) Tj").matcher(block.group(1));
            while (run.find()) {
                b.append(run.group(1));
            }
            b.append('\n');
        }
        return b.toString();
    }

    @Test
    public void reportIsRenderedByTheServerAndShared() throws Exception {
        ExportEmailActivityTest.forgetFileProviderRoots();
        // The first two numbers of each array appear in the report as the reading's systolic and
        // diastolic values.
        RecordListActivity list = ExportEmailActivityTest.openRecordList(
                new int[] {128, 84, 7, 30}, new int[] {141, 92, 19, 5});
        purchased.set(null, true);
        PdfReportDialog sheet = confirm(list, R.id.rbShare, true);

        File file = new File(list.getFilesDir(), sheet.fileNameEdit.getText() + ".pdf");
        // ISO-8859-1 maps each byte to one character, so image data cannot break decoding and the
        // text operators stay matchable.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.trim().endsWith("%%EOF"));
        // The readings (their HTML colours as PDF colours), the statistics and the chart images.
        String text = text(pdf);
        assertTrue(text, text.contains("\n128/84mmHg") && text.contains("\n141/92mmHg"));
        assertTrue(text, text.contains(list.getString(R.string.lbMax) + "\n") && text.contains("\n141\n128\n135\n2\n"));
        assertTrue(pdf.contains("/Subtype /Image"));

        // Sharing goes through a chooser; the send intent it wraps carries the PDF type and the
        // file as its stream.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(file.getName()));
    }

    @Test
    public void noServerOrAServerErrorLeavesNoReport() throws Exception {
        RecordListActivity list = ExportEmailActivityTest.openRecordList(new int[] {128, 84, 7, 30});
        purchased.set(null, true);
        // A server that answers, at an address where nothing renders reports: an error reply.
        PreferenceManager.getDefaultSharedPreferences(list).edit()
                .putString("prefReportServer", server.url() + "/none").commit();
        PdfReportDialog sheet = confirm(list, R.id.rbShare, true);
        assertEquals(list.getString(R.string.msgTryAgain), ShadowToast.getTextOfLatestToast());
        // No server at all: the reachability check fails before anything is sent.
        server.stop();
        // The stopped server's address is stored again, and now it reaches nothing.
        PreferenceManager.getDefaultSharedPreferences(list).edit()
                .putString("prefReportServer", server.url()).commit();
        confirm(list, R.id.rbShare, true);
        assertEquals(list.getString(R.string.msgPdfNoNetwork), ShadowToast.getTextOfLatestToast());
        // The file is named from the sheet's file-name field; neither failed attempt leaves the
        // PDF or starts an activity.
        assertFalse(new File(list.getFilesDir(), sheet.fileNameEdit.getText() + ".pdf").exists());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void printedReportIsWrittenToThePrintDestination() throws Exception {
        RecordListActivity list = ExportEmailActivityTest.openRecordList(new int[] {128, 84, 7, 30});
        purchased.set(null, true);
        PdfReportDialog sheet = confirm(list, R.id.rbPrint, false);
        // Print, not share: the PDF went to PrintManager (no print service here to take it).
        assertNull(shadowOf(list).getNextStartedActivity());
        File file = new File(list.getFilesDir(), sheet.fileNameEdit.getText() + ".pdf");
        // Without the timeline, readings are a table: date, systolic, diastolic, ...
        String text = text(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        assertTrue(text, text.contains(list.getString(R.string.lbSystolic) + "\n" + list.getString(R.string.lbDiastolic)));
        // (?s) lets .* cross lines; the row's time text ends in AM and is followed by the
        // systolic, then the diastolic, as separate blocks.
        assertTrue(text, text.matches("(?s).*AM\n128\n84\n.*"));

        // The framework's calls to the adapter the task hands over: layout, then the pages written.
        ReportPrintAdapter adapter = new ReportPrintAdapter(list, file.getPath());
        boolean[] done = new boolean[2];
        adapter.onLayout(null, null, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                done[0] = true;
            }
        }, null);
        File printed = new File(list.getCacheDir(), "printed.pdf");
        // The adapter closes the destination itself once the copy is written.
        ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE);
        adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        done[1] = true;
                    }
                });
        // Checked right after the calls, so both callbacks must run within them.
        assertTrue(done[0] && done[1]);
        // The printed copy matches the report byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(printed.toPath()));
        assertEquals(list.getString(R.string.msgSuccessPrint), ShadowToast.getTextOfLatestToast());
    }
}
