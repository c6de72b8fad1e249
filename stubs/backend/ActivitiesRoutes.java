package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The endpoints the app's activities screens call.
 * Collections: "activities" (one object per activity, in the shape of the app's activity models,
 * plus the flags banner, hot, type, provinceCode, subjectId, sellerId, leaderName, leaderPhoto);
 * "activitySubjects"; "subjectArticles" {id, subjectId, title, photo}; "activityModules" {id,
 * activityId, name, content (HTML)}; "activityStandards" {standardId, activityId, content,
 * discountPrice, timeList}; "activityEvaluations"; "activityCollects" {userId, activityId};
 * "activityGroups" (the group shape of ActivityGroupDetail); "sellers" {sellerId, name,
 * description, photo}. Group-buy activities are those with a groupDiscountMoney above 0.
 */
class ActivitiesRoutes {

    static void register(Backend backend) {
        backend.route("/activity/get-banner-activity-list",
                call -> data("list", where(call, "activities", "banner", true)));
        backend.route("/activity/get-recommend-hot-activity-list",
                call -> data("list", call.page(where(call, "activities", "hot", true))));
        backend.route("/activity/get-recommend-activity-subject-list",
                call -> data("activitySubjects", call.page(call.store.list("activitySubjects"))));
        backend.route("/activity/get-filter-activity-list", call -> {
            int type = call.intParam("type", 1000);
            return data("activity", call.page(type == 1000 ? call.store.list("activities")
                    : where(call, "activities", "type", type)));
        });
        backend.route("/activity/get-local-activity-list", call ->
                data("list", call.page(where(call, "activities", "provinceCode", call.intParam("provinceCode", -1)))));
        backend.route("/activity/get-subject-activity-list", call ->
                data("list", call.page(where(call, "activities", "subjectId", call.intParam("subjectId", -1)))));
        backend.route("/activity/get-subject-related-article-list", call ->
                data("list", where(call, "subjectArticles", "subjectId", call.intParam("subjectId", -1))));
        backend.route("/activity/search-activity-list-by-title-or-seller.do", ActivitiesRoutes::search);
        backend.route("/activity/get-activity-detail", ActivitiesRoutes::detail);
        backend.route("/activity/get-activity-descript-module-list", call ->
                data("list", where(call, "activityModules", "activityId", call.intParam("activityId", -1))));
        backend.route("/activity/descript-modules/*", ActivitiesRoutes::modulePage);
        backend.route("/activity/get-activity-standard-list", ActivitiesRoutes::standards);
        backend.route("/activity/get-activity-evaluation-list", call -> {
            List<JsonObject> evaluations = where(call, "activityEvaluations", "activityId", call.intParam("activityId", -1));
            Collections.reverse(evaluations);
            return data("list", call.page(evaluations));
        });
        backend.route("/activity/add-activity-evaluation", ActivitiesRoutes::addEvaluation);
        backend.route("/user-social/collect-activity", call -> collect(call, true));
        backend.route("/user-social/cancel-collect-activity", call -> collect(call, false));
        backend.route("/group-order/get-group-activity-list", call -> {
            List<JsonObject> groupBuys = new ArrayList<>();
            for (JsonObject activity : call.store.list("activities")) {
                if (activity.has("groupDiscountMoney") && activity.get("groupDiscountMoney").getAsInt() > 0) {
                    groupBuys.add(activity);
                }
            }
            return data("list", call.page(groupBuys));
        });
        backend.route("/group-order/get-group-detail", call ->
                data("group", found(call.store.find("activityGroups", "id", call.intParam("groupId", -1)), "该团不存在")));
        backend.route("/user/get-seller-info", call ->
                data("sellerInfo", found(call.store.find("sellers", "sellerId", call.intParam("sellerID", -1)), "商家不存在")));
        backend.route("/user/get-seller-activity-list", call ->
                data("activityList", where(call, "activities", "sellerId", call.intParam("sellerID", -1))));
    }

    /** Activities whose title or seller name holds the keyword; none for a blank keyword. */
    private static Object search(Call call) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject activity : call.store.list("activities")) {
            if (!keyword.isEmpty() && (text(activity, "title").contains(keyword) || text(activity, "sellerName").contains(keyword))) {
                found.add(activity);
            }
        }
        return data("list", call.page(found));
    }

    /** The activity, with whether the caller has collected it, and its leader. */
    private static Object detail(Call call) {
        JsonObject activity = activity(call).deepCopy();
        JsonObject user = call.userOrNull();
        activity.addProperty("collected", user != null && collectOf(call, user) != null);
        JsonObject leader = new JsonObject();
        leader.add("leaderName", activity.get("leaderName"));
        leader.add("leaderPhoto", activity.get("leaderPhoto"));
        JsonObject data = data("activity", activity);
        data.add("leader", leader);
        return data;
    }

    private static Object modulePage(Call call) {
        String file = call.path().substring(call.path().lastIndexOf('/') + 1).replace(".html", "");
        JsonObject module = found(call.store.find("activityModules", "id", file), "该页面不存在");
        return new Backend.Page("<html><head><meta charset=\"utf-8\"></head><body><h3>" + text(module, "name")
                + "</h3>" + text(module, "content") + "</body></html>");
    }

    /** The specifications of an activity, each with its dates from startTime to endTime. */
    private static Object standards(Call call) {
        String from = call.param("startTime");
        String to = call.param("endTime");
        List<JsonObject> standards = new ArrayList<>();
        for (JsonObject standard : where(call, "activityStandards", "activityId", call.intParam("activityId", -1))) {
            JsonArray times = new JsonArray();
            for (JsonElement element : standard.getAsJsonArray("timeList")) {
                JsonObject time = element.getAsJsonObject();
                String date = text(time, "startDate");
                if ("请提前预约".equals(text(time, "time"))
                        || (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                    times.add(time);
                }
            }
            JsonObject copy = standard.deepCopy();
            copy.add("timeList", times);
            standards.add(copy);
        }
        return data("list", standards);
    }

    private static Object addEvaluation(Call call) {
        JsonObject user = call.user();
        JsonObject activity = activity(call);
        String content = call.param("content") == null ? "" : call.param("content").trim();
        if (content.isEmpty()) {
            throw new Backend.Fail("评价内容不能为空");
        }
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("id", call.store.nextId("activityEvaluations", "id"));
        evaluation.add("activityId", activity.get("activityId"));
        evaluation.add("userId", user.get("id"));
        evaluation.addProperty("userName", user.has("name") ? text(user, "name") : text(user, "phone"));
        evaluation.add("userPhoto", user.get("photo"));
        evaluation.addProperty("content", content);
        evaluation.addProperty("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        call.store.add("activityEvaluations", evaluation);
        return null;
    }

    private static Object collect(Call call, boolean collect) {
        JsonObject user = call.user();
        JsonObject activity = activity(call);
        JsonObject existing = collectOf(call, user);
        if (collect && existing == null) {
            JsonObject item = new JsonObject();
            item.add("userId", user.get("id"));
            item.add("activityId", activity.get("activityId"));
            call.store.add("activityCollects", item);
        } else if (!collect && existing != null) {
            call.store.remove("activityCollects", existing);
        }
        return null;
    }

    private static JsonObject collectOf(Call call, JsonObject user) {
        for (JsonObject item : where(call, "activityCollects", "userId", user.get("id"))) {
            if (item.get("activityId").getAsInt() == call.intParam("activityId", -1)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject activity(Call call) {
        return found(call.store.find("activities", "activityId", call.intParam("activityId", -1)), "活动不存在");
    }

    private static JsonObject found(JsonObject item, String message) {
        if (item == null) {
            throw new Backend.Fail(message);
        }
        return item;
    }

    /** The items of a collection whose key holds the value. */
    private static List<JsonObject> where(Call call, String collection, String key, Object value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : call.store.list(collection)) {
            if (String.valueOf(value).equals(text(item, key))) {
                items.add(item);
            }
        }
        return items;
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    private static JsonObject data(String key, Object value) {
        JsonObject data = new JsonObject();
        data.add(key, Backend.GSON.toJsonTree(value));
        return data;
    }
}
