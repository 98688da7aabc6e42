/*
 * Holds the record list activity so the PDF report dialog's export listener can reach it.
 */
package com.dormevo.renbebex;

public final class PdfReportCallback {
    public final RecordListActivity activity;

    public PdfReportCallback(RecordListActivity activity) {
        this.activity = activity;
    }
}
