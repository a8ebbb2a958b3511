package weatherserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import loopbackserver.LoopbackServer;

/**
 * Stand-in for the weather service the widgets fetch from, for tests and local runs. It listens on
 * 127.0.0.1 only and answers GET /weather?q={city} with that city's entry of weather.json in its
 * folder (current weather and the 5-day forecast, temperatures in Fahrenheit), or 404 for a city the file lacks. Point the app
 * at it with the preference "weather_server_url" of "widget_weather_preference".
 */
public class WeatherServer extends LoopbackServer {
    private final File dataFile;

    public WeatherServer(File dataFile) {
        super("/weather");
        this.dataFile = dataFile;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String city = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("q=")) {
                    city = URLDecoder.decode(pair.substring(2), "UTF-8").trim().toLowerCase(Locale.ROOT);
                }
            }
        }
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        int status = all.has(city) ? 200 : 404;
        byte[] body = (status == 200 ? all.get(city).toString() : "{\"error\":\"unknown city\"}").getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", body);
    }
}
