/*
 * Splits comma-separated text from a character stream into rows of fields, one row per readNext
 * call. Each physical line is scanned character by character, and an unescaped quote flips whether
 * separators count as text. When a line ends inside quotes, the partial field is stored with a
 * newline in the shared CsvFormat, and the next line is read and continued. Fields completed on
 * each physical line are appended to the returned array.
 */
package app.csv;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class CsvReader implements Closeable {

    public final BufferedReader reader;
    public final CsvFormat format;

    public boolean hasMoreLines = true;
    public boolean started;

    public CsvReader(InputStreamReader isReader) {
        this.reader = new BufferedReader(isReader);
        this.format = new CsvFormat();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    /**
     * Returns null once input is exhausted with nothing gathered. For the line "a,b",c the first
     * quote is dropped and opens quoting, the comma is kept, and the quote before the next comma
     * closes quoting, giving the fields a,b and c.
     */
    public String[] readNext() throws IOException {
        String[] result = null;
        do {
            String line;
            String[] separatedLine;
            String nextLine;
            if (!started) {
                started = true;
            }
            nextLine = reader.readLine();
            if (nextLine == null) {
                hasMoreLines = false;
            }
            line = hasMoreLines ? nextLine : null;
            // Reaching end of input returns the fields gathered so far, so a quoted field still
            // open at that point is dropped.
            if (!hasMoreLines) {
                return result;
            }

            // Parse line
            char escapeChar = format.escapeChar;
            char separatorChar = format.separator;
            char quoteChar = format.quoteChar;
            if (line == null) {
                if (format.pendingLine != null) {
                    line = format.pendingLine;
                    format.pendingLine = null;
                    separatedLine = new String[]{line};
                } else {
                    separatedLine = null;
                }
            } else {
                List<String> fields = new ArrayList<>();
                StringBuilder buffer = new StringBuilder(128);
                int length = line.length();
                // Starts true when a quoted field carried over from the previous line, so that
                // text counts as still inside quotes.
                boolean hasNextLine = (format.pendingLine != null);
                if (format.pendingLine != null) {
                    buffer.append(format.pendingLine);
                    format.pendingLine = null;
                }
                for (int i = 0; i < length; i++) {
                    char ch = line.charAt(i);
                    // An escape inside quotes keeps the following quote or backslash literally;
                    // any other escape character is dropped.
                    if (ch == escapeChar) {
                        if (format.inQuotes || hasNextLine) {
                            if ((line.length() > (i + 1)) &&
                                    ((line.charAt(i + 1) == quoteChar) || (line.charAt(i + 1) == escapeChar))) {
                                buffer.append(line.charAt(i + 1));
                                i++;
                                continue;
                            }
                        }
                    } else {
                        if (ch == quoteChar) {
                            // A doubled quote counts only once quoting has begun or content was
                            // read, and inQuotes still flips afterwards because the toggle below
                            // follows both branches.
                            if ((format.inQuotes || hasNextLine)
                                    && (line.length() > (i + 1)) && (line.charAt(i + 1) == quoteChar)) {
                                // Doubled quote: keep one literal quote
                                buffer.append(line.charAt(i + 1));
                                i++;
                            } else {
                                // Quote in the middle of a field
                                if (i > 2 && line.charAt(i - 1) != separatorChar &&
                                        line.length() > i + 1 && line.charAt(i + 1) != separatorChar) {
                                    // Quotes next to a separator, at line end or among the first
                                    // three characters are dropped as delimiters. A quote inside a
                                    // field is kept, unless only whitespace is buffered, in which
                                    // case that whitespace is cleared.
                                    if (format.ignoreLeadingWhiteSpace && buffer.length() > 0) {
                                        boolean containsOnlyWhitespaces = true;
                                        for (int c = 0; c < buffer.length(); c++) {
                                            if (!Character.isWhitespace((buffer.charAt(c)))) {
                                                containsOnlyWhitespaces = false;
                                                break;
                                            }
                                        }
                                        if (containsOnlyWhitespaces) {
                                            buffer.setLength(0);
                                        } else {
                                            buffer.append(ch);
                                        }
                                    } else {
                                        buffer.append(ch);
                                    }
                                }
                                hasNextLine = !hasNextLine;
                            }
                            format.inQuotes = !format.inQuotes;
                        } else if (ch == separatorChar && !hasNextLine) {
                            fields.add(buffer.toString());
                            buffer.setLength(0);
                            format.inQuotes = false;
                        } else {
                            buffer.append(ch);
                            // Any ordinary character also sets inQuotes, so a later quote can pair
                            // with the one after it as a doubled quote.
                            format.inQuotes = true;
                        }
                    }
                }
                // A line that ends inside quotes saves the partial field plus a newline in
                // pendingLine and leaves it out of this line's fields.
                if (hasNextLine) {
                    buffer.append("\n");
                    format.pendingLine = buffer.toString();
                    buffer = null;
                }
                if (buffer != null) {
                    fields.add(buffer.toString());
                }
                separatedLine = fields.toArray(new String[fields.size()]);
            }
            // Fields from successive physical lines are appended. For "x then y",z the first line
            // adds no fields, and the second yields x, a newline and y as one field, then z.
            if (separatedLine.length > 0) {
                if (result == null) {
                    result = separatedLine;
                } else {
                    String[] combinedLine = new String[result.length + separatedLine.length];
                    System.arraycopy(result, 0, combinedLine, 0, result.length);
                    System.arraycopy(separatedLine, 0, combinedLine, result.length, separatedLine.length);
                    result = combinedLine;
                }
            }
        }
        while (format.pendingLine != null);
        return result;
    }

}
