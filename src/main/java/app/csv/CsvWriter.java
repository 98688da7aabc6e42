/*
 * Serializes arrays of strings as quoted, comma-joined text lines. writeCsv builds an instance and
 * fills its stream, writer and delimiter fields, which writeAll and close read, so an instance
 * created any other way needs them set before use.
 */
package app.csv;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class CsvWriter implements Closeable {

    public OutputStreamWriter stream;
    public PrintWriter writer;
    public String lineEnd;

    public char separator;
    public char quoteChar;
    public char escapeChar;

    /**
     * Writes the header rows, then the data rows, to a new UTF-8 file at path: fields quoted
     * with ", quotes and backslashes escaped with \, lines ended by a newline.
     */
    public static void writeCsv(String path, ArrayList<String[]> header, ArrayList<String[]> rows) throws IOException {
        CsvWriter csv = new CsvWriter();
        csv.stream = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
        csv.writer = new PrintWriter(csv.stream);
        csv.separator = ',';
        csv.quoteChar = '"';
        csv.escapeChar = '\\';
        csv.lineEnd = "\n";
        try {
            csv.writeAll(header);
            csv.writeAll(rows);
            // PrintWriter swallows I/O errors, so checkError is the only way a failed write
            // surfaces; close still runs through finally.
            if (csv.writer.checkError()) {
                throw new IOException("Failed to write CSV file: " + path);
            }
        } finally {
            csv.close();
        }
    }

    @Override
    public void close() throws IOException {
        // Flushing pushes the PrintWriter's buffer into the OutputStreamWriter before both are
        // closed.
        writer.flush();
        writer.close();
        stream.close();
    }

    public void writeAll(ArrayList<String[]> allLines) {
        for (String[] line : allLines) {
            final char escapeChar = this.escapeChar;
            final char quoteChar = this.quoteChar;

            // Null rows are skipped entirely and produce no line.
            if (line == null) {
                continue;
            }
            StringBuilder sb = new StringBuilder(128);
            for (int i = 0; i < line.length; i++) {
                if (i != 0) {
                    sb.append(separator);
                }
                String nextElement = line[i];
                // A null field writes nothing, not even quotes, but its separator was already
                // added; for example a, null, b gives "a",,"b".
                if (nextElement == null) {
                    continue;
                }

                // Open quote
                if (quoteChar != '\0') {
                    sb.append(quoteChar);
                }

                // Add element
                if (nextElement.indexOf(quoteChar) != -1 || nextElement.indexOf(escapeChar) != -1) {
                    StringBuilder sb2 = new StringBuilder(128);
                    for (int j = 0; j < nextElement.length(); j++) {
                        char nextChar = nextElement.charAt(j);
                        // Each quote and backslash gets a backslash before it, so he said "hi"
                        // becomes he said \"hi\" inside the surrounding quotes.
                        if (escapeChar != '\0' && nextChar == quoteChar) {
                            sb2.append(escapeChar).append(nextChar);
                        } else if (escapeChar != '\0' && nextChar == escapeChar) {
                            sb2.append(escapeChar).append(nextChar);
                        } else {
                            sb2.append(nextChar);
                        }
                    }
                    nextElement = sb2.toString();
                }
                sb.append(nextElement);

                // Close quote
                if (quoteChar != '\0') {
                    sb.append(quoteChar);
                }
            }

            // lineEnd follows every row, including the last.
            sb.append(lineEnd);
            writer.write(sb.toString());
        }
    }

}
