package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The backend replacement's store: named collections of JSON objects, held in memory. */
public class Store {

    private final JsonObject data;

    Store(JsonObject seed) {
        data = seed;
    }

    /** The objects of a collection, in seed order; created empty when the seed has none. */
    public List<JsonObject> list(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(collection)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** The first object of a collection whose key holds the value, or null. */
    public JsonObject find(String collection, String key, Object value) {
        for (JsonObject item : list(collection)) {
            if (item.has(key) && !item.get(key).isJsonNull()
                    && item.get(key).getAsString().equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** Adds an object to a collection. */
    public void add(String collection, JsonObject item) {
        list(collection);
        data.getAsJsonArray(collection).add(item);
    }

    /** Removes an object from a collection; true when it was there. */
    public boolean remove(String collection, JsonObject item) {
        list(collection);
        return data.getAsJsonArray(collection).remove(item);
    }

    /** One more than the largest integer under key in the collection (1 for an empty one). */
    public int nextId(String collection, String key) {
        int max = 0;
        for (JsonObject item : list(collection)) {
            if (item.has(key)) {
                max = Math.max(max, item.get(key).getAsInt());
            }
        }
        return max + 1;
    }
}
