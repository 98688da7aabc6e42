/*
 * Fixed comma, double-quote and backslash settings, plus the quote and carried-line state that
 * CsvReader updates across lines.
 */
package app.csv;

public final class CsvFormat {

    public final char separator = ',';
    public final char quoteChar = '\"';
    public final char escapeChar = '\\';
    public final boolean ignoreLeadingWhiteSpace = true;

    public boolean inQuotes = false;
    public String pendingLine;

}
