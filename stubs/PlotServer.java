/*
 * Stand-in for the station's plot server, which can't be had here. Plain JDK; run it as
 *   java stubs/PlotServer.java PORT
 * It listens on the loopback address and answers the plot path that the app asks for,
 * /mbp/static/buoy.web/gui/scalar?selectPlot=...&startDateTime=...&endDateTime=..., with an HTML page
 * whose first <img> holds a data:image/png;base64 PNG rendered for that request: the plot's name
 * and a time axis from startDateTime to endDateTime. Any other path answers 404. Each request is
 * printed on a line of its own. The app reaches it through -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT; its URLs stay as they are.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class PlotServer {
    static final String PLOT_PATH = "/mbp/static/buoy.web/gui/scalar";

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", PlotServer::handle);
        server.start();
        System.out.println("PlotServer listening on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body;
        int status = 200;
        try {
            if (!PLOT_PATH.equals(exchange.getRequestURI().getPath()))
                throw new IllegalArgumentException("no such page");
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String png = Base64.getEncoder().encodeToString(render(query.get("selectPlot"),
                    LocalDateTime.parse(query.get("startDateTime")), LocalDateTime.parse(query.get("endDateTime"))));
            body = ("<html><body><img src=\"data:image/png;base64," + png + "\"></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 404;
            body = ("<html><body>404 " + e.getMessage() + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** The plot's frame, its name as the title and hour ticks from start to end. */
    static byte[] render(String plot, LocalDateTime start, LocalDateTime end) throws IOException {
        if (plot == null || !end.isAfter(start))
            throw new IllegalArgumentException("bad plot or time range");
        int width = 800, height = 400, left = 50, right = 770, top = 50, bottom = 340;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setFont(g.getFont().deriveFont(16f));
        g.drawString(plot, left, 30);
        g.setStroke(new BasicStroke(2));
        g.drawRect(left, top, right - left, bottom - top);
        double span = Duration.between(start, end).getSeconds();
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        for (LocalDateTime t = start.truncatedTo(ChronoUnit.HOURS).plusHours(1); t.isBefore(end); t = t.plusHours(1)) {
            int x = left + (int) ((right - left) * Duration.between(start, t).getSeconds() / span);
            g.drawLine(x, bottom, x, bottom + 5);
            if (t.getHour() % 3 == 0)
                g.drawString(hhmm.format(t), x - 15, bottom + 20);
        }
        g.drawString(start.toLocalDate() + " " + hhmm.format(start), left, bottom + 45);
        g.drawString(end.toLocalDate() + " " + hhmm.format(end), right - 150, bottom + 45);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
