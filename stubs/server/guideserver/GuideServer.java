/*
 * Stand-in for the guides REST server, built with the tests only. It answers from data like
 * stubs/server/data.json: settings, categories of a type page by page, a category's guides, images.
 */
package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuideServer {

    private static final Pattern CATEGORIES = Pattern.compile("/categories\\?type=(\\d+)&page=(\\d+)");
    private static final Pattern GUIDES = Pattern.compile("/categories/(\\d+)/guides");

    /** Each request's path and query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final JsonObject mData;
    private final File mImagesDir;
    private final HttpServer mServer;

    public GuideServer(JsonObject data, File imagesDir, int port) throws IOException {
        mData = data;
        mImagesDir = imagesDir;
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    public static JsonObject readData(File file) throws IOException {
        try (FileReader reader = new FileReader(file)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().toString();
        requests.add(request);
        Matcher categories = CATEGORIES.matcher(request);
        Matcher guides = GUIDES.matcher(request);
        File image = new File(mImagesDir, request.replaceFirst("^/images/", ""));
        JsonElement json = null;
        byte[] body = null;
        if (request.equals("/settings")) {
            json = mData.get("settings");
        } else if (categories.matches()) {
            json = categoriesPage(Integer.parseInt(categories.group(1)), Integer.parseInt(categories.group(2)));
        } else if (guides.matches()) {
            for (JsonElement category : mData.getAsJsonArray("categories")) {
                if (category.getAsJsonObject().get("id").getAsString().equals(guides.group(1))) {
                    json = category.getAsJsonObject().get("guides");
                }
            }
        } else if (request.startsWith("/images/") && image.isFile()) {
            body = Files.readAllBytes(image.toPath());
        }
        if (json != null) {
            // image paths become this server's URLs
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = json.toString().replace("\"/images/", "\"" + host + "/images/").getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    // no categories past the last page
    private JsonObject categoriesPage(int type, int page) {
        List<JsonElement> ofType = new ArrayList<>();
        for (JsonElement category : mData.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("type").getAsInt() == type) {
                ofType.add(category);
            }
        }
        int pageSize = mData.get("pageSize").getAsInt();
        int totalPages = (ofType.size() + pageSize - 1) / pageSize;
        JsonObject answer = new JsonObject();
        answer.addProperty("totalPages", totalPages);
        if (page >= 1 && page <= totalPages) {
            JsonArray categories = new JsonArray();
            for (JsonElement category : ofType.subList((page - 1) * pageSize, Math.min(page * pageSize, ofType.size()))) {
                categories.add(category);
            }
            answer.add("categories", categories);
        }
        return answer;
    }
}
