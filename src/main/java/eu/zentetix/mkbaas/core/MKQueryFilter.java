/*
 * Builds immutable JSON condition trees that MKQuery sends as its filter parameter. GREATER_THAN
 * wraps one comparison, AND nests whole filters in an array, and toString gives the compact JSON
 * text. AND filters can be nested inside other AND filters.
 */
package eu.zentetix.mkbaas.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eu.zentetix.mkbaas.MKGsonFactory;

/**
 * A backend query condition, sent as JSON: {"field":{"$gt":value}} or {"$and":[...]}.
 */
public class MKQueryFilter {

    private final JsonObject json;

    private MKQueryFilter(JsonObject json) {
        this.json = json;
    }

    public static MKQueryFilter GREATER_THAN(String field, Object value) {
        JsonObject condition = new JsonObject();
        // Gson turns the value into a JsonElement, so a number stays a JSON number; for example,
        // GREATER_THAN("year", 2) gives {"year":{"$gt":2}}.
        condition.add("$gt", MKGsonFactory.newGsonInstance().toJsonTree(value));
        JsonObject json = new JsonObject();
        json.add(field, condition);
        return new MKQueryFilter(json);
    }

    public static MKQueryFilter AND(MKQueryFilter... filters) {
        JsonArray all = new JsonArray();
        for (MKQueryFilter filter : filters) {
            // Each child's own JsonObject is added, not a copy; with no filters the result is
            // {"$and":[]}.
            all.add(filter.json);
        }
        JsonObject json = new JsonObject();
        json.add("$and", all);
        return new MKQueryFilter(json);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
