/*
 * Plain JUnit checks that CsvReader splits quoted fields correctly, and that a file written by
 * CsvWriter into a temporary folder reads back field for field.
 */
package app.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvReaderWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static CsvReader reader(String text) {
        return new CsvReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }

    @Test
    public void readsQuotedSeparatorsDoubledQuotesAndNewlines() throws Exception {
        // Quotes around a field are removed, a doubled quote inside one becomes a single quote,
        // and a newline inside quotes stays in the field instead of starting a row.
        CsvReader r = reader("Date,Sys,Note\n"
                + "2024-05-01,120,\"tired, dizzy\"\n"
                + "2024-05-02,\"131\",\"said \"\"ok\"\"\"\n"
                + "2024-05-03,140,\"line one\nline two\"\n");
        assertArrayEquals(new String[]{"Date", "Sys", "Note"}, r.readNext());
        assertArrayEquals(new String[]{"2024-05-01", "120", "tired, dizzy"}, r.readNext());
        assertArrayEquals(new String[]{"2024-05-02", "131", "said \"ok\""}, r.readNext());
        assertArrayEquals(new String[]{"2024-05-03", "140", "line one\nline two"}, r.readNext());
        // readNext returns null after the last row, despite the trailing newline.
        assertNull(r.readNext());
    }

    @Test
    public void writtenFileReadsBackUnchanged() throws Exception {
        File file = new File(folder.getRoot(), "export.csv");
        ArrayList<String[]> header = new ArrayList<>();
        header.add(new String[]{"Date", "Time", "Note"});
        ArrayList<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"2024-05-01", "08:30", "a, b"});
        // Quote, backslash and newline together in one field; the writer must encode all of them
        // for the reader to return the same string.
        rows.add(new String[]{"2024-05-02", "21:05", "He said \"stop\" \\ then\nleft"});
        // The header rows are written first, then the data rows.
        CsvWriter.writeCsv(file.getPath(), header, rows);

        CsvReader r = new CsvReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        assertArrayEquals(header.get(0), r.readNext());
        assertArrayEquals(rows.get(0), r.readNext());
        assertArrayEquals(rows.get(1), r.readNext());
        assertNull(r.readNext());
        r.close();
    }
}
