package searchserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loopbackserver.LoopbackServer;

/**
 * Stand-in for the search screen's content server (sentence, hot words, top sites, news, server
 * time and the query log), for tests and local runs. It listens on 127.0.0.1 only and answers from
 * the data files in its folder: "{base}" in them becomes this server's address, a news item's
 * "age_minutes" becomes its "time", and the sentence of the day is picked by date. Point the app
 * at it with the preference "search_server_url".
 */
public class SearchServer extends LoopbackServer {
    /** The content server keeps its clock at UTC+7 and reports it as epoch milliseconds. */
    private static final long SERVER_ZONE_OFFSET = 7 * 60 * 60 * 1000L;
    private static final Pattern AGE = Pattern.compile("\"age_minutes\"\\s*:\\s*(\\d+)");

    private final File dataDir;
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    public SearchServer(File dataDir) {
        super("/");
        this.dataDir = dataDir;
    }

    /** The search terms logged through /search/str.php, oldest first. */
    public List<String> queries() {
        return new ArrayList<>(queries);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = read(exchange.getRequestBody());
        byte[] body;
        String type = "application/json; charset=utf-8";
        switch (path) {
            case "/sentence/sentence.txt":
                body = utf8(sentenceOfTheDay());
                break;
            case "/hotword/hotword.php":
                body = utf8(data("hotwords.json"));
                break;
            case "/hotsites/get_hotsites.php":
                body = utf8(data("hotsites.json"));
                break;
            case "/news/news.php":
                body = utf8(news());
                break;
            case "/api/get_server_timestamp.php":
                body = utf8("{\"server_date\":" + (System.currentTimeMillis() + SERVER_ZONE_OFFSET) + "}");
                break;
            case "/search/str.php":
                queries.add(field(form, "search_key"));
                body = utf8("{\"result\":\"ok\"}");
                break;
            default:
                File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
                if (!path.startsWith("/img/") || !file.isFile()) {
                    notFound(exchange);
                    return;
                }
                body = Files.readAllBytes(file.toPath());
                type = "image/png";
                break;
        }
        send(exchange, 200, type, body);
    }

    private String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)
                .replace("{base}", base());
    }

    /** One sentence a day from sentences.txt ("image|sentence" lines), dated today. */
    private String sentenceOfTheDay() throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : data("sentences.txt").split("\n")) {
            if (line.contains("|")) {
                lines.add(line.trim());
            }
        }
        Calendar today = Calendar.getInstance();
        String[] parts = lines.get(today.get(Calendar.DAY_OF_YEAR) % lines.size()).split("\\|", 2);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
        return "{\"date\":\"" + date + "\",\"image\":\"" + parts[0] + "\",\"sentence\":\"" + parts[1].replace("\"", "\\\"") + "\"}";
    }

    /** The news file with each item's age turned into a publish time on the app's clock. */
    private String news() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());
        long now = System.currentTimeMillis();
        Matcher matcher = AGE.matcher(data("news.json"));
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            long age = Long.parseLong(matcher.group(1)) * 60 * 1000L;
            matcher.appendReplacement(out, "\"time\":\"" + format.format(new Date(now - age)) + "\"");
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String field(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Runs the server until the process ends: java searchserver.SearchServer [dataDir]. */
    public static void main(String[] args) throws IOException {
        SearchServer server = new SearchServer(new File(args.length > 0 ? args[0] : "stubs/searchserver/data"));
        System.out.println(server.start());
    }
}
