/*
 * Stand-in for the analytics server, which can't be had: a plain JDK HTTP server on 127.0.0.1 that accepts the
 * OfflineDispatcher's POSTs (a JSON array of events), prints each event and answers 204.
 * Start: java -cp target/classes analytics.server.AnalyticsServerStub [port [path]] (default 8089 /track, the app's
 * analytics_tracker_url).
 */
package analytics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsServerStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String path = args.length > 1 ? args[1] : "/track";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, AnalyticsServerStub::handle);
        server.start();
        System.out.println("Analytics server stand-in listening on http://127.0.0.1:" + port + path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> events = "POST".equals(exchange.getRequestMethod()) ? splitArray(body) : null;
        if (events != null) {
            for (String event : events) {
                System.out.println("event " + event);
            }
        }
        exchange.sendResponseHeaders(events == null ? 400 : 204, -1);
        exchange.close();
    }

    /**
     * The elements of a JSON array as text, or null when the text is not an array.
     */
    private static List<String> splitArray(String json) {
        String text = json.trim();
        if (!text.startsWith("[") || !text.endsWith("]")) {
            return null;
        }
        List<String> elements = new ArrayList<>();
        int depth = 0;
        int start = 1;
        boolean inString = false;
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                elements.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        String last = text.substring(start, text.length() - 1).trim();
        if (!last.isEmpty() || !elements.isEmpty()) {
            elements.add(last);
        }
        return elements;
    }
}
