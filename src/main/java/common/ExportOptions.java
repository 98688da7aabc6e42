package common;

/**
 * Export choices of the export screen. Target names are stored (prefLastExportAction) and read
 * back with valueOf, so they must not change.
 */
public final class ExportOptions {

    /** EMAIL attaches the report to an e-mail; SDCARD copies it into the chosen export folder. */
    public enum Target {
        EMAIL,
        SDCARD
    }
}
