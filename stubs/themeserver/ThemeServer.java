package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the content server's theme and wallpaper catalogues, for tests and local runs. It
 * listens on 127.0.0.1 only and answers GET /theme/{file} and /wallpaper/{file} with that file of
 * its folder's theme/ or wallpaper/ (theme_config.json, wallpaper_config.json, previews, theme
 * zips), or 404. Point the app at it with the preference "search_server_url".
 */
public class ThemeServer {
    private final File dataDir;
    private HttpServer server;

    public ThemeServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free loopback port and returns the base address, e.g. "http://127.0.0.1:40123". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/theme/", this::handle);
        server.createContext("/wallpaper/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = parts.length == 3 ? new File(new File(dataDir, parts[1]), parts[2]) : null;
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".zip") ? "application/zip" : "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process ends: java themeserver.ThemeServer [dataDir]. */
    public static void main(String[] args) throws IOException {
        ThemeServer server = new ThemeServer(new File(args.length > 0 ? args[0] : "stubs/themeserver/data"));
        System.out.println(server.start());
    }
}
