package livewpserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import loopbackserver.LoopbackServer;

/**
 * Stand-in for the content server's live wallpaper catalogue, for tests and local runs. It listens
 * on 127.0.0.1 only and answers GET /livewallpaper/{file} with that file of its folder
 * (live_wallpaper_config.json, the pictures), or 404. Point the app at it with the preference
 * "search_server_url".
 */
public class LiveWallpaperServer extends LoopbackServer {
    private final File dataDir;

    public LiveWallpaperServer(File dataDir) {
        super("/livewallpaper/");
        this.dataDir = dataDir;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, file.getName().endsWith(".json")
                ? "application/json; charset=utf-8" : "image/png", Files.readAllBytes(file.toPath()));
    }

    /** Runs the server until the process ends: java livewpserver.LiveWallpaperServer [dataDir]. */
    public static void main(String[] args) throws IOException {
        LiveWallpaperServer server = new LiveWallpaperServer(new File(args.length > 0 ? args[0] : "stubs/livewpserver/data"));
        System.out.println(server.start());
    }
}
