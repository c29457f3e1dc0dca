/*
 * Stand-in for the maker's app-list server (behind apps.Util.BASE_URL), which can't be had: it
 * answers a POST on any path with a JSON array of {id, name, pakage, logo, cat}, one object per
 * row of a tab-separated data file (id, name, package, logo address, category 1-4), read at each
 * request. A row with fewer fields gives an object without the missing keys.
 * Run: java -cp target/classes appserver.AppListServer [port, 8080] [data file, stubs/appserver/apps.tsv]
 */
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppListServer {
    private static final String[] KEYS = {"id", "name", "pakage", "logo", "cat"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/appserver/apps.tsv");
        HttpServer server = start(port, data);
        System.out.println("App list of " + data + " on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Serves data on port (0: a free one) of this machine; stop() the result to end it. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            int code = 200;
            String body;
            if (!exchange.getRequestMethod().equals("POST")) {
                code = 405;
                body = "POST only";
            } else {
                try {
                    body = toJson(data);
                } catch (IOException | RuntimeException e) {
                    code = 500;
                    body = e.toString();
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String toJson(Path data) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t");
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < fields.length && i < KEYS.length; i++) {
                json.append(i > 0 ? ",\"" : "\"").append(KEYS[i]).append("\":");
                if (KEYS[i].equals("id") || KEYS[i].equals("cat")) {
                    json.append(Integer.parseInt(fields[i].trim()));
                } else {
                    json.append('"').append(fields[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
            }
            json.append('}');
        }
        return json.append(']').toString();
    }
}
