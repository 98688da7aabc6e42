/*
 * Provides two CSV import helpers: one rewrites a date from a caller-given pattern into
 * yyyy-MM-dd, and the other checks that a chosen file has a usable shape before import.
 * validateImportFile reads the whole file through CsvReader and treats the first row as the
 * header. It reports shape problems to the user as long toasts and returns false for them.
 */
package app.chart;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.csv.CsvReader;
import app.util.CrashReporter;

import com.dormevo.lite.renbebex.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CsvImportUtils {

    /**
     * Parses with the caller's pattern in the default locale, then writes in US-locale yyyy-MM-dd.
     * Empty or null input returns an empty string without parsing, and text that does not match
     * the pattern throws ParseException to the caller.
     */
    public static String normalizeDate(String date, String dateFormat) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        if (!TextUtils.isEmpty(date)) {
            Date newDate = format.parse(date);
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            date = format.format(newDate);
        } else {
            date = "";
        }

        return date;
    }

    // The file needs a header with enough columns and at least one data line
    public static boolean validateImportFile(Activity activity, Uri file) {
        InputStream ins = null;
        try {
            ContentResolver cr = activity.getContentResolver();
            ins = cr.openInputStream(file);
            InputStreamReader fileReader = new InputStreamReader(ins);
            CsvReader reader = new CsvReader(fileReader);

            // The first row is the header; every following non-null row counts as a data line.
            String[] tempData = reader.readNext();

            List<String[]> lines = new ArrayList<>();
            while (reader.hasMoreLines) {
                String[] lineArr = reader.readNext();
                if (lineArr != null) {
                    lines.add(lineArr);
                }
            }
            reader.close();
            // The header-width check runs first, with the required count of 4 formatted into the
            // message; only after it passes is the absence of data rows checked.
            int headerSize = 4;
            if (tempData.length < headerSize) {
                String mesg = String.format(activity.getString(R.string.errImportColumn),
                        (headerSize));
                Toast.makeText(activity, mesg, Toast.LENGTH_LONG).show();
                return false;
            }

            if (lines.isEmpty()) {
                String mesg = activity.getString(R.string.errImportHeader);
                Toast.makeText(activity, mesg, Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            CrashReporter.logException(e);
        } finally {
            // The stream is closed here on every path, since reader.close() above is skipped if
            // reading throws.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

}
