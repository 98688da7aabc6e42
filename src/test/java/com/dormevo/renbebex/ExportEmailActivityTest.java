/*
 * Robolectric tests for exporting readings from the record list. Readings are saved through
 * HomeClassicActivityTest, the record list is opened from the home screen, and its bottom bar
 * actions are pressed. While unpaid, export and PDF must offer the purchase sheet and write
 * nothing. When the static purchased flag is forced on, the tests check the CSV, HTML and XLS
 * files, the share intent, the period and weight filter, and saving into a document tree the user
 * picks. Tests that write files clear FileProvider's root cache first and reset the paid flag in
 * finally.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ExportEmailActivityTest {

    /** The record list as the home screen's list button opens it, after saving the readings given. */
    public static RecordListActivity openRecordList(int[]... readings) {
        // Each array holds sys, dia, hour and minute, and every such reading is dated today; for
        // example {128, 84, 7, 30} becomes 128/84 at 07:30.
        for (int[] r : readings) {
            // %02d pads to two digits, so hour 7 and minute 30 give "07:30".
            HomeClassicActivityTest.saveReading(r[0], r[1], ClockAndScreen.today(), String.format("%02d:%02d", r[2], r[3]));
        }
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnList).performClick();
        // The list is built from the intent the home screen recorded, so it gets the same extras a
        // real tap would pass.
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Runs the bottom bar's menu action for the given id, as a menu tap would, then idles so
     * dialogs or started activities are recorded before the caller checks them.
     */
    public static void press(RecordListActivity list, int item) {
        ((BottomAppBar) list.findViewById(R.id.bottomBarRecord)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps its roots in a static cache that would still hold an earlier test's dirs. */
    public static void forgetFileProviderRoots() throws Exception {
        // The static sCache map is reached by reflection. Clearing it makes FileProvider rebuild
        // its roots from the current test's directories, so callers must do this before the export
        // screen creates a content Uri.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    private static int reportFiles(Context context) {
        // Counts the report files in the cache directory by extension, .csv, .html or .xls, so a
        // count of 0 proves that no export of any format was written.
        return context.getCacheDir().listFiles((d, n) -> n.endsWith(".csv") || n.endsWith(".html")
                || n.endsWith(".xls")).length;
    }

    @Test
    public void exportAndPdfWhileUnpaidOfferThePurchaseAndWriteNothing() {
        HomeClassicActivityTest.saveReading(128, 84, ClockAndScreen.today(), "07:30");
        RecordListActivity list = openRecordList();

        // The billing stand-in lists the product the list asked for: both buttons offer it.
        for (int item : new int[] {R.id.menuExport, R.id.menuPdf}) {
            press(list, item);
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                    list.getSupportFragmentManager().findFragmentByTag("AppInPurchaseFullBottomSheet");
            assertTrue(sheet instanceof app.dialog.PurchaseBottomSheet);
            // productDetails is keyed by product id, so this shows the sheet holds details for the
            // app's purchasable product.
            assertTrue(((app.dialog.PurchaseBottomSheet) sheet).productDetails.containsKey(FinanceApp.SKU_PURCHASED));
            // Buying ends without a purchase: still unpaid, nothing opened.
            sheet.getDialog().findViewById(R.id.btnPurchase).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(FinanceApp.isAdFree());
            sheet.dismissNow();
            // Null here means that pressing buy opened no export or PDF screen.
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        // The cache holds no report file of any of the three kinds after both presses.
        assertEquals(0, reportFiles(list));
    }

    @Test
    public void paidExportWritesCsvHtmlAndXlsOfTheReadingsAndMailsThem() throws Exception {
        HomeClassicActivityTest.saveReading(128, 84, ClockAndScreen.today(), "07:30");
        HomeClassicActivityTest.saveReading(141, 92, ClockAndScreen.today(), "19:05");
        // Cleared before the export screen is built, so the FileProvider Uri is made from this
        // test's cache directory.
        forgetFileProviderRoots();
        RecordListActivity list = openRecordList();
        // Paid only here, among the tests, after the billing stand-in's unpaid answer has come.
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        // purchased is static, so the null target sets it for the whole app. The finally block
        // resets it, so later tests start unpaid.
        purchased.set(null, true);
        try {
            press(list, R.id.menuExport);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(ExportEmailActivity.class.getName(), intent.getComponent().getClassName());
            ExportEmailActivity export = Robolectric.buildActivity(ExportEmailActivity.class, intent).setup().get();

            // The subject is the template the settings screen saves, its variables filled in.
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(export).edit()
                    .putString("prefEmailTemplateSubject", "Readings of %User_Name%").commit();
            export.findViewById(R.id.btnCsv).performClick();
            // filePath names the file written last, and each format button rewrites it, so each
            // file is read right after its click.
            String csv = new String(Files.readAllBytes(new File(export.filePath).toPath()), StandardCharsets.UTF_8);
            // CSV quotes every field, and systolic is followed directly by diastolic, so
            // "128","84" matches one row.
            assertTrue(csv, csv.contains("\"128\",\"84\""));
            assertTrue(csv, csv.contains("\"141\",\"92\""));
            Intent chooser = shadowOf(export).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Readings of " + FinanceApp.instance.getCurrentProfile().getName(),
                    send.getStringExtra(Intent.EXTRA_SUBJECT));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The attachment is a content Uri under the app's FileProvider authority, not a plain
            // file path.
            assertEquals("com.dormevo.lite.renbebex.provider", stream.getAuthority());

            export.findViewById(R.id.btnHtml).performClick();
            String html = new String(Files.readAllBytes(new File(export.filePath).toPath()), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("128") && html.contains("141") && html.contains("<title>"));

            export.findViewById(R.id.btnExcel).performClick();
            Sheet sheet = Workbook.getWorkbook(new File(export.filePath)).getSheet(0);
            // The column is found from the CSV field order, which assumes the sheet uses the same
            // column order. Rows 7 and 8 hold the two readings, 128 before 141.
            assertEquals("128", sheet.getCell(findColumn(sheet, csv), 7).getContents());
            assertEquals("141", sheet.getCell(findColumn(sheet, csv), 8).getContents());
            // After three exports only one report file is left in the cache, so each format's file
            // replaces the previous one.
            assertEquals(1, reportFiles(export));
        } finally {
            purchased.set(null, false);
        }
    }

    @Test
    public void exportHoldsOnlyThePeriodAndFilterChosen() throws Exception {
        // This reading is dated two days before today, so the later "from today" filter drops it.
        HomeClassicActivityTest.saveReading(150, 95, app.calendar.DateMath.addDays(-2, ClockAndScreen.today()), "08:00");
        HomeClassicActivityTest.saveReading(141, 92, ClockAndScreen.today(), "19:05");
        forgetFileProviderRoots();
        // Together with the two readings above, this gives three readings: 150 two days ago, and
        // 128 and 141 today.
        RecordListActivity list = openRecordList(new int[] {128, 84, 7, 30});
        // The list's filter "with weight", as the filter screen saves it; 141/92 has none.
        app.storage.dao.BpDatabase.getInstance().openDatabase().execSQL(
                "update tranx set weightKg=? where sys in (?, ?)", new Object[] {70, 128, 150});
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(list).edit()
                .putBoolean("prefListHasWeight", true).commit();
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        purchased.set(null, true);
        try {
            press(list, R.id.menuExport);
            ExportEmailActivity export = Robolectric.buildActivity(ExportEmailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            // Two readings are left, 128 and 150, because 141 has no weight and is filtered out.
            assertEquals(2, export.tranxList.size());
            // From today on: the reading of two days ago drops out.
            export.fromDateView.performClick();
            // typeDate from another test enters today's date into the date picker that
            // fromDateView opened.
            RecordAddIntakeActivityTest.typeDate(export, ClockAndScreen.today());
            assertEquals(ClockAndScreen.today(), export.startDate);
            export.findViewById(R.id.btnCsv).performClick();
            String csv = new String(Files.readAllBytes(new File(export.filePath).toPath()), StandardCharsets.UTF_8);
            // Only 128/84 remains: 150 is before the start date, and 141 fails the weight filter.
            assertTrue(csv, csv.contains("\"128\",\"84\"") && !csv.contains("\"150\"") && !csv.contains("\"141\""));
        } finally {
            purchased.set(null, false);
        }
    }

    /** The folder the user picks: a document tree whose new documents are named after their folder. */
    public static class FolderProvider extends android.provider.DocumentsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String createDocument(String parentId, String mimeType, String displayName) {
            // Document ids are built as parent/name, so a file created in "Exports" gets the id
            // "Exports/" plus its file name. The test registers its output stream under exactly
            // that id.
            return parentId + "/" + displayName;
        }

        @Override
        public android.database.Cursor queryRoots(String[] projection) {
            // Only createDocument matters to the test, so every query returns null and
            // openDocument fails for any id.
            return null;
        }

        @Override
        public android.database.Cursor queryDocument(String id, String[] projection) {
            return null;
        }

        @Override
        public android.database.Cursor queryChildDocuments(String id, String[] projection, String sort) {
            return null;
        }

        @Override
        public android.os.ParcelFileDescriptor openDocument(String id, String mode, android.os.CancellationSignal signal)
                throws java.io.FileNotFoundException {
            throw new java.io.FileNotFoundException(id);
        }
    }

    @Test
    public void exportIsSavedIntoTheFolderTheUserPicks() throws Exception {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        // The authority must match the one used to build the tree Uri below.
        info.authority = "test.folders";
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        // Registers the provider with Robolectric under this info, so the resolver can route
        // "test.folders" Uris to it.
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        // A tree Uri whose root document id is "Exports", as a folder picker would return.
        Uri tree = android.provider.DocumentsContract.buildTreeDocumentUri("test.folders", "Exports");
        RecordListActivity list = openRecordList(new int[] {128, 84, 7, 30});
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        purchased.set(null, true);
        try {
            press(list, R.id.menuExport);
            ExportEmailActivity export = Robolectric.buildActivity(ExportEmailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            // btnExport is pressed before btnCsv. With no folder stored yet, the CSV press shows a
            // dialog instead of writing a file.
            export.findViewById(R.id.btnExport).performClick();
            export.findViewById(R.id.btnCsv).performClick();
            // No folder chosen yet: the user is asked to pick one, as a document tree.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
            // The confirm starts the picker for a result, and this is the intent to answer.
            Intent pick = shadowOf(export).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
            java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
            // The stream must be registered before the result arrives, because the write happens
            // while the result is handled. The bytes the app writes to that document Uri collect
            // in saved.
            shadowOf(export.getContentResolver()).registerOutputStream(android.provider.DocumentsContract
                    .buildDocumentUriUsingTree(tree, "Exports/" + export.fileName), saved);
            // The result carries the tree and read/write grant flags, as a folder picker's result
            // would.
            shadowOf(export).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(tree)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            shadowOf(Looper.getMainLooper()).idle();

            // The picked tree Uri is remembered under prefExportFolderUri, so later exports can
            // skip the picker.
            assertEquals(tree.toString(), androidx.preference.PreferenceManager.getDefaultSharedPreferences(export)
                    .getString("prefExportFolderUri", null));
            assertTrue(saved.toString("UTF-8").contains("\"128\",\"84\""));
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
            // The final dialog's message ends with the document path inside the picked folder.
            assertTrue(message.getText().toString().endsWith("Exports/" + export.fileName));
        } finally {
            purchased.set(null, false);
        }
    }

    /** The column of the systolic value: the header the CSV puts before the first 128. */
    private static int findColumn(Sheet sheet, String csv) {
        // The header is used only in the failure message.
        String header = csv.substring(0, csv.indexOf('\n'));
        String firstRow = csv.split("\n")[1];
        // Splitting on the "," between quoted fields leaves stray quotes at the ends: a row
        // starting "07:30","128" gives the cells "07:30 and 128, and the quotes are stripped
        // before comparing.
        String[] cells = firstRow.split("\",\"");
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].replace("\"", "").equals("128")) {
                return i;
            }
        }
        // Reached only when no field of the first row equals 128.
        throw new AssertionError(header);
    }
}
