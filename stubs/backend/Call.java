package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** One request to the backend replacement: its query and form parameters, and the store. */
public class Call {

    public final Store store;
    private final Map<String, String> params;
    private final String path;

    Call(Store store, Map<String, String> params, String path) {
        this.store = store;
        this.params = params;
        this.path = path;
    }

    /** The route path the request came to, e.g. "/activity/descript-modules/3.html". */
    public String path() {
        return path;
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** An integer parameter, or def when it is missing or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The user whose token the call carries in "token", or null. */
    public JsonObject userOrNull() {
        String token = param("token");
        return token == null || token.isEmpty() ? null : store.find("users", "token", token);
    }

    /** The user whose token the call carries; a missing or unknown token answers 405. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new Backend.Fail(Backend.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The page of items that pageNo (from 1) and pageSize ask for; all of them when unasked. */
    public <T> List<T> page(List<T> items) {
        return page(items, intParam("pageNo", 1), intParam("pageSize", items.size()));
    }

    public static <T> List<T> page(List<T> items, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (pageSize <= 0 || from >= items.size()) {
            return new java.util.ArrayList<>();
        }
        return new java.util.ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }
}
