package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import ads_mobile_sdk.zx0;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ExportEmailActivityTest {

    /** The record list as the home screen's list button opens it. */
    private static RecordListActivity openRecordList() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnList).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void press(RecordListActivity list, int item) {
        ((BottomAppBar) list.findViewById(R.id.bottomBarRecord)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps its roots in a static cache that would still hold an earlier test's dirs. */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    private static int reportFiles(Context context) {
        return context.getCacheDir().listFiles((d, n) -> n.endsWith(".csv") || n.endsWith(".html")
                || n.endsWith(".xls")).length;
    }

    @Test
    public void exportAndPdfWhileUnpaidOfferThePurchaseAndWriteNothing() {
        HomeClassicActivityTest.saveReading(128, 84, zx0.d(), "07:30");
        RecordListActivity list = openRecordList();

        // The billing stand-in lists no products: the user is asked to try again.
        press(list, R.id.menuExport);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.msgTryAgain), ShadowToast.getTextOfLatestToast());

        // Once the product is listed, both buttons open the purchase sheet.
        HashMap items = new HashMap();
        items.put(FinanceApp.SKU_PURCHASED, "details");
        list.purchaseItems = items;
        for (int item : new int[] {R.id.menuExport, R.id.menuPdf}) {
            press(list, item);
            assertNotNull(list.getSupportFragmentManager().findFragmentByTag("AppInPurchaseFullBottomSheet"));
            list.getSupportFragmentManager().beginTransaction()
                    .remove(list.getSupportFragmentManager().findFragmentByTag("AppInPurchaseFullBottomSheet"))
                    .commitNow();
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        assertEquals(0, reportFiles(list));
    }

    @Test
    public void paidExportWritesCsvHtmlAndXlsOfTheReadingsAndMailsThem() throws Exception {
        HomeClassicActivityTest.saveReading(128, 84, zx0.d(), "07:30");
        HomeClassicActivityTest.saveReading(141, 92, zx0.d(), "19:05");
        forgetFileProviderRoots();
        RecordListActivity list = openRecordList();
        // Paid only here, among the tests, after the billing stand-in's unpaid answer has come.
        Field purchased = FinanceApp.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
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
            String csv = new String(Files.readAllBytes(new File(export.filePath).toPath()), StandardCharsets.UTF_8);
            assertTrue(csv, csv.contains("\"128\",\"84\""));
            assertTrue(csv, csv.contains("\"141\",\"92\""));
            Intent chooser = shadowOf(export).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Readings of " + FinanceApp.instance.getCurrentProfile().getName(),
                    send.getStringExtra(Intent.EXTRA_SUBJECT));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.dormevo.lite.renbebex.provider", stream.getAuthority());

            export.findViewById(R.id.btnHtml).performClick();
            String html = new String(Files.readAllBytes(new File(export.filePath).toPath()), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("128") && html.contains("141") && html.contains("<title>"));

            export.findViewById(R.id.btnExcel).performClick();
            Sheet sheet = Workbook.getWorkbook(new File(export.filePath)).getSheet(0);
            assertEquals("128", sheet.getCell(findColumn(sheet, csv), 7).getContents());
            assertEquals("141", sheet.getCell(findColumn(sheet, csv), 8).getContents());
            assertEquals(1, reportFiles(export));
        } finally {
            purchased.set(null, false);
        }
    }

    /** The column of the systolic value: the header the CSV puts before the first 128. */
    private static int findColumn(Sheet sheet, String csv) {
        String header = csv.substring(0, csv.indexOf('\n'));
        String firstRow = csv.split("\n")[1];
        String[] cells = firstRow.split("\",\"");
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].replace("\"", "").equals("128")) {
                return i;
            }
        }
        throw new AssertionError(header);
    }
}
