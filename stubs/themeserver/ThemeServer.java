package themeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import loopbackserver.LoopbackServer;

/**
 * Stand-in for the content server's theme and wallpaper catalogues, for tests and local runs. It
 * listens on 127.0.0.1 only and answers GET /theme/{file} and /wallpaper/{file} with that file of
 * its folder's theme/ or wallpaper/ (theme_config.json, wallpaper_config.json, previews, theme
 * zips), or 404. Point the app at it with the preference "search_server_url".
 */
public class ThemeServer extends LoopbackServer {
    private final File dataDir;

    public ThemeServer(File dataDir) {
        super("/theme/", "/wallpaper/");
        this.dataDir = dataDir;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = parts.length == 3 ? new File(new File(dataDir, parts[1]), parts[2]) : null;
        if (file == null || !file.isFile()) {
            notFound(exchange);
            return;
        }
        String name = file.getName();
        send(exchange, 200, name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".zip") ? "application/zip" : "image/png", Files.readAllBytes(file.toPath()));
    }

    /** Runs the server until the process ends: java themeserver.ThemeServer [dataDir]. */
    public static void main(String[] args) throws IOException {
        ThemeServer server = new ThemeServer(new File(args.length > 0 ? args[0] : "stubs/themeserver/data"));
        System.out.println(server.start());
    }
}
