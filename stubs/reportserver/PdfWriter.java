// Part of the stand-in for the report server (see ReportServer): a small PDF writer of its own.
// A4 pages of Helvetica text lines, table rows and RGB images; content streams are left
// uncompressed, images are deflated.
package reportserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

/** Lays text, table rows and images top to bottom over as many A4 pages as they need. */
final class PdfWriter {
    static final float WIDTH = 595, HEIGHT = 842, MARGIN = 40;

    private final List<StringBuilder> pages = new ArrayList<>();
    private final List<List<Integer>> pageImages = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();
    private float y;

    PdfWriter() {
        newPage();
    }

    private void newPage() {
        pages.add(new StringBuilder());
        pageImages.add(new ArrayList<>());
        y = HEIGHT - MARGIN;
    }

    /** Starts a new page unless height points are left on this one. */
    void room(float height) {
        if (y - height < MARGIN) {
            newPage();
        }
    }

    private StringBuilder page() {
        return pages.get(pages.size() - 1);
    }

    /** Helvetica is about half as wide as it is high, on average. */
    private static int charsFitting(float width, float size) {
        return Math.max(1, (int) (width / (size * 0.5f)));
    }

    /**
     * Text the app sends as an HTML fragment: tags dropped, entities read, breaks kept, and each
     * character with the colour of the font tag around it (-1: black).
     */
    static final class Styled {
        final StringBuilder text = new StringBuilder();
        final List<Integer> colors = new ArrayList<>();

        Styled(String html) {
            java.util.ArrayDeque<Integer> stack = new java.util.ArrayDeque<>();
            int color = -1;
            Matcher m = TOKEN.matcher(html == null ? "" : html);
            while (m.find()) {
                String t = m.group();
                if (t.startsWith("<")) {
                    String tag = t.toLowerCase(java.util.Locale.ROOT);
                    Matcher c = COLOR.matcher(t);
                    if (tag.startsWith("<font")) {
                        stack.push(color);
                        color = c.find() ? Integer.parseInt(c.group(1), 16) : color;
                    } else if (tag.startsWith("</font")) {
                        color = stack.isEmpty() ? -1 : stack.pop();
                    } else if (tag.startsWith("<br")) {
                        add("\n", -1);
                    }
                } else {
                    add(unescape(t), color);
                }
            }
        }

        private void add(String s, int color) {
            text.append(s);
            for (int i = 0; i < s.length(); i++) {
                colors.add(color);
            }
        }
    }

    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9A-Fa-f]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);");

    /** Entity names, five characters apart, in the order of their characters "&<>\"' ". */
    private static final String NAMED = "amp  lt   gt   quot apos nbsp ";

    private static String unescape(String t) {
        Matcher m = ENTITY.matcher(t);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            int named = NAMED.indexOf(e + ' ');
            int c = e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16)
                    : e.startsWith("#") ? Integer.parseInt(e.substring(1)) : "&<>\"' ".charAt(named / 5);
            m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) c)));
        }
        m.appendTail(b);
        return b.toString();
    }

    private static final Pattern TOKEN = Pattern.compile("<[^>]*>|[^<]+|<");
    private static final Pattern COLOR = Pattern.compile("color\\s*=\\s*['\"]?#([0-9A-Fa-f]{6})");

    /** Line ranges [start, end) of the text, broken at spaces where they can be. */
    private static List<int[]> wrap(String text, int max) {
        List<int[]> lines = new ArrayList<>();
        int from = 0;
        for (String para : text.split("\n", -1)) {
            int start = from, end = from + para.length();
            while (end - start > max) {
                int cut = text.lastIndexOf(' ', start + max);
                if (cut <= start) {
                    cut = start + max;
                }
                lines.add(new int[] {start, cut});
                start = cut;
                while (start < end && text.charAt(start) == ' ') {
                    start++;
                }
            }
            lines.add(new int[] {start, end});
            from = end + 1;
        }
        return lines;
    }

    /** One line, each run of one colour shown in it. */
    private void show(float x, float baseline, Styled s, int[] range, float size, boolean bold) {
        page().append("BT /").append(bold ? "F2 " : "F1 ").append(size).append(" Tf ")
                .append(x).append(' ').append(baseline).append(" Td");
        int i = range[0];
        while (i < range[1]) {
            int color = s.colors.get(i), j = i;
            while (j < range[1] && s.colors.get(j) == color) {
                j++;
            }
            int rgb = Math.max(color, 0);
            page().append(String.format(java.util.Locale.ROOT, " %.3f %.3f %.3f rg (", (rgb >> 16) / 255f,
                    ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f)).append(escape(s.text.substring(i, j))).append(") Tj");
            i = j;
        }
        page().append(" ET\n");
    }

    /** A paragraph across the page width. */
    void text(String html, float size, boolean bold) {
        Styled s = new Styled(html);
        for (int[] line : wrap(s.text.toString(), charsFitting(WIDTH - 2 * MARGIN, size))) {
            room(size * 1.4f);
            y -= size * 1.4f;
            show(MARGIN, y, s, line, size, bold);
        }
    }

    void space(float height) {
        y -= height;
    }

    /** One table row; widths are shares of the page width, each cell wrapped in its column. */
    void row(List<String> cells, float[] widths, boolean bold) {
        float size = 9, total = WIDTH - 2 * MARGIN;
        List<Styled> styled = new ArrayList<>();
        List<List<int[]>> wrapped = new ArrayList<>();
        int lines = 1;
        for (int i = 0; i < cells.size(); i++) {
            Styled s = new Styled(cells.get(i));
            List<int[]> w = wrap(s.text.toString(), charsFitting(widths[i] * total - 4, size));
            styled.add(s);
            wrapped.add(w);
            lines = Math.max(lines, w.size());
        }
        float height = lines * size * 1.3f + 4;
        room(height);
        float x = MARGIN;
        for (int i = 0; i < wrapped.size(); i++) {
            float baseline = y - size * 1.3f;
            for (int[] line : wrapped.get(i)) {
                show(x + 2, baseline, styled.get(i), line, size, bold);
                baseline -= size * 1.3f;
            }
            x += widths[i] * total;
        }
        y -= height;
        page().append("0.6 G ").append(MARGIN).append(' ').append(y).append(" m ")
                .append(WIDTH - MARGIN).append(' ').append(y).append(" l S 0 G\n");
    }

    /** An image scaled to at most maxWidth points wide, on a new page when it doesn't fit. */
    void image(BufferedImage img, float maxWidth) throws java.io.IOException {
        float w = Math.min(maxWidth, WIDTH - 2 * MARGIN);
        float h = w * img.getHeight() / img.getWidth();
        room(h + 6);
        y -= h + 6;
        // Transparent pixels are laid on white, as the page under them.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(raw)) {
            for (int row = 0; row < img.getHeight(); row++) {
                for (int col = 0; col < img.getWidth(); col++) {
                    int argb = img.getRGB(col, row);
                    int a = argb >>> 24;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        int c = (argb >> shift) & 0xff;
                        out.write((c * a + 255 * (255 - a)) / 255);
                    }
                }
            }
        }
        String head = "<< /Type /XObject /Subtype /Image /Width " + img.getWidth() + " /Height "
                + img.getHeight() + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length "
                + raw.size() + " >>\nstream\n";
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        obj.write(head.getBytes(StandardCharsets.ISO_8859_1));
        raw.writeTo(obj);
        obj.write("\nendstream".getBytes(StandardCharsets.ISO_8859_1));
        images.add(obj.toByteArray());
        pageImages.get(pageImages.size() - 1).add(images.size());
        page().append("q ").append(w).append(" 0 0 ").append(h).append(' ').append(MARGIN).append(' ')
                .append(y).append(" cm /Im").append(images.size()).append(" Do Q\n");
    }

    /** Text as a PDF string in WinAnsi; characters outside Latin-1 show as '?'. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                b.append(c == '\t' ? ' ' : '?');
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** The whole file: catalog, page tree, two fonts, images, then each page and its content. */
    byte[] finish() throws java.io.IOException {
        List<byte[]> objects = new ArrayList<>();
        int firstPage = 5 + images.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(firstPage + 2 * i).append(" 0 R ");
        }
        objects.add(bytes("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(bytes("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        objects.add(bytes("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        objects.add(bytes("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>"));
        objects.addAll(images);
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder xobjects = new StringBuilder();
            for (int image : pageImages.get(i)) {
                xobjects.append("/Im").append(image).append(' ').append(4 + image).append(" 0 R ");
            }
            objects.add(bytes("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + WIDTH + " " + HEIGHT
                    + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> /XObject << " + xobjects
                    + ">> >> /Contents " + (firstPage + 2 * i + 1) + " 0 R >>"));
            byte[] content = bytes(pages.get(i).toString());
            objects.add(bytes("<< /Length " + content.length + " >>\nstream\n"
                    + pages.get(i) + "\nendstream"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n"));
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            out.write(bytes((i + 1) + " 0 obj\n"));
            out.write(objects.get(i));
            out.write(bytes("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            table.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(bytes(table.toString()));
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
