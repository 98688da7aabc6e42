package app.renbebex.util;

/** Prepares a summary line for Html.fromHtml: its line breaks become <br>. */
public final class HtmlTextUtils {

    public static String toHtml(String text) {
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
