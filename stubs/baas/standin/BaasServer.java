/*
 * Serves the JSON arrays of a data file as collections over a loopback HTTP server, reading them
 * once at construction into ordered in-memory lists. Requests under /collections/ are handled
 * while holding the instance lock, the same lock put takes, so edits and reads never interleave.
 * The handler checks the secret header first, then the collection name, then filters records with
 * matches, which recurses into $and lists and accepts only single $gt conditions. Any malformed
 * filter or number gives 400. A count request answers the match total; otherwise skip and limit
 * cut the page, defaulting to 0 and all matches.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app's BaaS backend, which can't be had here: a loopback HTTP server that
 * answers the calls of MKDefaultRestInterface over the collections (the arrays) of a JSON data file.
 * GET /collections/{name}/count?filter= answers the number of matching records, and
 * GET /collections/{name}?filter=&limit=&skip= the page of them, in the file's order. A filter is
 * MKQueryFilter's JSON: {"field":{"$gt":value}}, or {"$and":[filter, ...]}. A request whose
 * "secret" header is not the server's own is refused with 401.
 */
public class BaasServer {

    public static final String DATA_FILE = "stubs/baas/baas-data.json";

    private final HttpServer server;
    private final String secret;
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();

    public BaasServer(int port, String secret, String dataFile) throws IOException {
        this.secret = secret;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> collection : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                if (!collection.getValue().isJsonArray()) {
                    continue;
                }
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement record : collection.getValue().getAsJsonArray()) {
                    records.add(record.getAsJsonObject());
                }
                collections.put(collection.getKey(), records);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/collections/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Changes the data as the backend's editors do: the record replaces the one with its id, or
     * is added after the others.
     */
    public synchronized void put(String collection, JsonObject record) {
        List<JsonObject> records = collections.get(collection);
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).get("id").equals(record.get("id"))) {
                records.set(i, record);
                return;
            }
        }
        records.add(record);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/collections/".length());
        boolean count = path.endsWith("/count");
        List<JsonObject> records = collections.get(count ? path.substring(0, path.length() - "/count".length()) : path);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        if (!secret.equals(exchange.getRequestHeaders().getFirst("secret"))) {
            status = 401;
            body = "{\"error\":\"wrong secret\"}";
        } else if (records == null) {
            status = 404;
            body = "{\"error\":\"no such collection\"}";
        } else {
            try {
                JsonObject filter = query.containsKey("filter") ? JsonParser.parseString(query.get("filter")).getAsJsonObject() : new JsonObject();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject record : records) {
                    if (matches(record, filter)) {
                        found.add(record);
                    }
                }
                if (count) {
                    body = String.valueOf(found.size());
                } else {
                    int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
                    int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
                    JsonArray page = new JsonArray();
                    for (int i = skip; i < found.size() && i < skip + limit; i++) {
                        page.add(found.get(i));
                    }
                    body = page.toString();
                }
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"error\":\"bad query\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean matches(JsonObject record, JsonObject filter) {
        for (Map.Entry<String, JsonElement> condition : filter.entrySet()) {
            if (condition.getKey().equals("$and")) {
                for (JsonElement part : condition.getValue().getAsJsonArray()) {
                    if (!matches(record, part.getAsJsonObject())) {
                        return false;
                    }
                }
            } else {
                JsonObject operator = condition.getValue().getAsJsonObject();
                if (operator.size() != 1 || !operator.has("$gt")) {
                    throw new IllegalArgumentException("unsupported operator " + operator);
                }
                JsonElement value = record.get(condition.getKey());
                if (value == null || value.isJsonNull() || compare(value, operator.get("$gt")) <= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int compare(JsonElement value, JsonElement bound) {
        if (value.getAsJsonPrimitive().isNumber() && bound.getAsJsonPrimitive().isNumber()) {
            return Double.compare(value.getAsDouble(), bound.getAsDouble());
        }
        return value.getAsString().compareTo(bound.getAsString());
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
