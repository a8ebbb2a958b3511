package livewpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the content server's live wallpaper catalogue, for tests and local runs. It listens
 * on 127.0.0.1 only and answers GET /livewallpaper/{file} with that file of its folder
 * (live_wallpaper_config.json, the pictures), or 404. Point the app at it with the preference
 * "search_server_url".
 */
public class LiveWallpaperServer {
    private final File dataDir;
    private HttpServer server;

    public LiveWallpaperServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free loopback port and returns the base address, e.g. "http://127.0.0.1:40123". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/livewallpaper/", this::handle);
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
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json")
                ? "application/json; charset=utf-8" : "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process ends: java livewpserver.LiveWallpaperServer [dataDir]. */
    public static void main(String[] args) throws IOException {
        LiveWallpaperServer server = new LiveWallpaperServer(new File(args.length > 0 ? args[0] : "stubs/livewpserver/data"));
        System.out.println(server.start());
    }
}
