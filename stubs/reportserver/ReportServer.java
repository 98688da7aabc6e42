// Stand-in for the PDF report server the app posts its reports to (app/transfer/PdfUploadTask,
// FileDownloadTask). That server is outside this code, so this small replacement does its work
// on this machine: it takes the report JSON, renders a real PDF from it (PdfWriter) and serves
// the file for download. The app finds it through the setting prefReportServer.
// Run: java -cp <classes and gson> reportserver.ReportServer [port]
package reportserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * POST /commApp/doBPPdfV5.action with {"reportV4": {...}} renders the PDF and answers its file
 * name as a JSON string; GET /commApp/time/pdf/NAME returns that PDF.
 */
public final class ReportServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Listens on localhost at the port given (0: any free port). */
    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/commApp/doBPPdfV5.action", this::post);
        server.createContext("/commApp/time/pdf/", this::download);
        server.start();
    }

    /** The base URL to put into prefReportServer. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Report server at " + server.url());
    }

    private void post(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", bytes("POST only"));
                return;
            }
            JsonElement body = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject report = body.isJsonObject() ? body.getAsJsonObject().getAsJsonObject("reportV4") : null;
            if (report == null) {
                reply(exchange, 400, "text/plain", bytes("no reportV4"));
                return;
            }
            String name = UUID.randomUUID() + ".pdf";
            files.put(name, render(report));
            reply(exchange, 200, "application/json", bytes("\"" + name + "\""));
        } catch (RuntimeException e) {
            // JSON that doesn't parse, or fields of the wrong kind
            reply(exchange, 400, "text/plain", bytes(String.valueOf(e)));
        } catch (IOException e) {
            reply(exchange, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] pdf = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (pdf == null) {
            reply(exchange, 404, "text/plain", bytes("not found"));
        } else {
            reply(exchange, 200, "application/pdf", pdf);
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement row : (JsonArray) e) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The report: heading, record tables, medications, charts and the statistics tables. */
    static byte[] render(JsonObject r) throws IOException {
        PdfWriter pdf = new PdfWriter();
        pdf.text(str(r, "title"), 18, true);
        pdf.text(str(r, "appName"), 9, false);
        for (String key : new String[] {"userName", "age", "gender", "dateRange", "recordNumber", "createDate"}) {
            if (str(r, key) != null) {
                pdf.text(str(r, key), 10, false);
            }
        }
        if (flag(r, "showRecordBloodPressure")) {
            section(pdf, str(r, "titleRecord"));
            List<String> keys = new ArrayList<>(Arrays.asList("dateTime", "sys", "dia"));
            List<String> header = new ArrayList<>(Arrays.asList(str(r, "headerDateTime"), str(r, "headerSys"),
                    str(r, "headerDia")));
            // Pulse and weight have columns only when the app sent their headers.
            for (String col : new String[] {"pulse", "weight"}) {
                String title = str(r, "header" + Character.toUpperCase(col.charAt(0)) + col.substring(1));
                if (title != null) {
                    keys.add(col);
                    header.add(title);
                }
            }
            keys.addAll(Arrays.asList("siteName", "positionName", "note"));
            header.addAll(Arrays.asList(str(r, "headerSite"), str(r, "headerPosition"), str(r, "headerNote")));
            float[] widths = new float[keys.size()];
            Arrays.fill(widths, 0.55f / (keys.size() - 2));
            widths[0] = 0.2f;
            widths[keys.size() - 1] = 0.25f;
            table(pdf, r, "recordListBloodPressure", keys, header, widths);
        }
        if (flag(r, "showRecordTimeline")) {
            section(pdf, str(r, "titleRecordTimeline"));
            table(pdf, r, "recordListTimeline", Arrays.asList("dateTime", "description"),
                    Arrays.asList(str(r, "headerDateTime"), str(r, "headerDescription")), new float[] {0.25f, 0.75f});
        }
        if (flag(r, "showRecordMedicationIntake")) {
            section(pdf, str(r, "titleRecordMedicationIntake"));
            table(pdf, r, "recordListMedicationIntake", Arrays.asList("dateTime", "medication", "note"),
                    Arrays.asList(str(r, "headerDateTime"), str(r, "headerMedication"), str(r, "headerNote")),
                    new float[] {0.25f, 0.45f, 0.3f});
        }
        if (flag(r, "showRecordMedicationSchedule")) {
            section(pdf, str(r, "titleRecordMedicationSchedule"));
            table(pdf, r, "recordListMedicationSchedule", Arrays.asList("name", "description"),
                    Arrays.asList(str(r, "headerMedication"), str(r, "headerDescription")), new float[] {0.4f, 0.6f});
        }
        if (flag(r, "showPieChart")) {
            pdf.room(300);
            section(pdf, str(r, "titlePieChart"));
            for (String kind : new String[] {"BP", "Glucose", "Oxygen"}) {
                if (flag(r, "showPieChart" + kind)) {
                    chart(pdf, null, str(r, "pieChart" + kind), 260);
                }
            }
        }
        if (flag(r, "showLineChart")) {
            for (String kind : new String[] {"BP", "Glucose", "Oxygen", "Weight"}) {
                if (flag(r, "showLineChart" + kind)) {
                    chart(pdf, str(r, "titleLineChart" + kind), str(r, "lineChart" + kind), 515);
                }
            }
        }
        if (flag(r, "showAnalysis")) {
            section(pdf, str(r, "titleStatistic"));
            List<String> keys = Arrays.asList("name", "strMax", "strMin", "strAvg", "strQty");
            String[][] parts = {{"statisticListOverall", "headerTimeOverall"}, {"statisticListMorning", "headerTimeMorning"},
                    {"statisticListAfternoon", "headerTimeAfternoon"}, {"statisticListNight", "headerTimeNight"},
                    {"statisticListMidnight", "headerTimeMidnight"},
                    {"statisticListOtherMeasurement", "headerOtherMeasurement"}};
            for (String[] part : parts) {
                if (!list(r, part[0]).isEmpty()) {
                    table(pdf, r, part[0], keys, Arrays.asList(str(r, part[1]), str(r, "headerMax"), str(r, "headerMin"),
                            str(r, "headerAvg"), str(r, "headerQty")), new float[] {0.4f, 0.15f, 0.15f, 0.15f, 0.15f});
                }
            }
        }
        return pdf.finish();
    }

    private static void section(PdfWriter pdf, String title) {
        pdf.space(10);
        pdf.text(title, 13, true);
        pdf.space(4);
    }

    private static void table(PdfWriter pdf, JsonObject r, String key, List<String> keys, List<String> header,
            float[] widths) {
        pdf.row(header, widths, true);
        for (JsonObject row : list(r, key)) {
            List<String> cells = new ArrayList<>();
            for (String k : keys) {
                cells.add(str(row, k));
            }
            pdf.row(cells, widths, false);
        }
        pdf.space(6);
    }

    /** A chart the app sent as Base64 PNG, under its title if any; one that doesn't decode is left out. */
    private static void chart(PdfWriter pdf, String title, String base64, float width) throws IOException {
        BufferedImage image = base64 == null ? null
                : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        if (title != null) {
            // The title goes on the page that holds its chart.
            pdf.room(40 + (image == null ? 0 : width * image.getHeight() / image.getWidth()));
            section(pdf, title);
        }
        if (image != null) {
            pdf.image(image, width);
        }
    }
}
