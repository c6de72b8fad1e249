package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The endpoints the app's profile screens (users, leaders, follows, fans) call.
 * Collections: "users" (also name, sex, photo, level, experiences, ifleader and a leader's
 * address, leaderIntroduction, skills); "follows" {userId, followedId}; "recommends" {userId,
 * articleId} over the homepage's "articles"; "leaderEvaluations" {id, leaderId, userId, score,
 * evaluation, evaluateTime, tags: [title...]}. A leader's activities are the "activities" whose
 * leaderName is the leader's name; a user's posts are the circle's "posts" they published.
 * Counts, scores, tags and the caller's own follow are computed on each answer.
 */
class ProfileRoutes {

    private static final String[] PROFILE = {"id", "name", "sex", "experiences", "level", "photo",
            "address", "phone", "leaderIntroduction", "skills"};
    private static final String[] PREVIEW = {"id", "name", "photo", "sex", "level", "ifleader"};

    static void register(Backend backend) {
        backend.route("/user/get-other-user-info", ProfileRoutes::profile);
        backend.route("/user-social/follow-user", call -> follow(call, true));
        backend.route("/user-social/cancel-follow-user", call -> follow(call, false));
        backend.route("/user-social/get-user-follow-list", call -> people(call, "userId", "followedId"));
        backend.route("/user-social/get-user-fans-list", call -> people(call, "followedId", "userId"));
        backend.route("/user/get-user-recommend-list", call -> wrap("list", call.page(newestFirst(
                where(call.store, "recommends", "userId", userOf(call, "userId").get("id")).stream()
                        .map(r -> call.store.find("articles", "id", r.get("articleId").getAsInt()))
                        .filter(a -> a != null).collect(Collectors.toList())))));
        backend.route("/user/get-leader-activity-list", call -> wrap("activityList", call.page(
                where(call.store, "activities", "leaderName", userOf(call, "otherID").get("name")))));
        backend.route("/user/get-leader-evaluation-list", ProfileRoutes::evaluations);
        backend.route("/community/get-other-user-published-post-list", call -> {
            JsonObject viewer = call.userOrNull();
            return wrap("list", call.page(newestFirst(where(call.store, "posts", "publishUserID",
                    userOf(call, "othersID").get("id")))).stream()
                    .map(post -> CircleRoutes.post(call.store, post, viewer)).collect(Collectors.toList()));
        });
    }

    /** The user as the profile screens read it, with counts, score and whether the caller follows. */
    private static Object profile(Call call) {
        JsonObject user = userOf(call, "userId");
        JsonObject viewer = call.userOrNull();
        JsonObject person = copy(user, PROFILE);
        person.addProperty("observed", viewer != null && followOf(call.store, viewer.get("id"), user.get("id")) != null);
        person.addProperty("observedNum", where(call.store, "follows", "userId", user.get("id")).size());
        person.addProperty("fansNUm", where(call.store, "follows", "followedId", user.get("id")).size());
        double score = where(call.store, "leaderEvaluations", "leaderId", user.get("id")).stream()
                .mapToDouble(e -> e.get("score").getAsDouble()).average().orElse(0);
        person.addProperty("leaderScore", Math.round(score * 10) / 10.0);
        return wrap("user", person);
    }

    /** The caller follows or stops following the user; once each way, never oneself. */
    private static Object follow(Call call, boolean follow) {
        JsonObject viewer = call.user();
        JsonObject user = userOf(call, "userId");
        JsonObject existing = followOf(call.store, viewer.get("id"), user.get("id"));
        if (follow) {
            if (viewer.get("id").equals(user.get("id"))) {
                throw new Backend.Fail("不能关注自己");
            }
            if (existing != null) {
                throw new Backend.Fail("已关注");
            }
            JsonObject item = new JsonObject();
            item.add("userId", viewer.get("id"));
            item.add("followedId", user.get("id"));
            call.store.add("follows", item);
        } else if (existing == null || !call.store.remove("follows", existing)) {
            throw new Backend.Fail("未关注");
        }
        return null;
    }

    /** The users on the other side of the given user's follows, the latest first. */
    private static Object people(Call call, String side, String other) {
        JsonObject user = userOf(call, "userId");
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject item : newestFirst(where(call.store, "follows", side, user.get("id")))) {
            JsonObject person = call.store.find("users", "id", item.get(other).getAsInt());
            if (person != null) {
                people.add(copy(person, PREVIEW));
            }
        }
        return wrap("list", call.page(people));
    }

    /** A leader's evaluations, the latest first, with the tags counted and the leader's top tag. */
    private static Object evaluations(Call call) {
        JsonObject leader = userOf(call, "userID");
        List<JsonObject> list = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject evaluation : newestFirst(where(call.store, "leaderEvaluations", "leaderId", leader.get("id")))) {
            JsonObject author = call.store.find("users", "id", evaluation.get("userId").getAsInt());
            JsonObject item = copy(evaluation, "score", "evaluation", "evaluateTime");
            item.add("userName", author == null ? null : author.get("name"));
            item.add("userPhoto", author == null ? null : author.get("photo"));
            list.add(item);
            if (evaluation.has("tags")) {
                for (JsonElement tag : evaluation.getAsJsonArray("tags")) {
                    counts.merge(tag.getAsString(), 1, Integer::sum);
                }
            }
        }
        JsonArray tagList = new JsonArray();
        String leaderTag = null;
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("title", count.getKey());
            tag.addProperty("number", count.getValue());
            tagList.add(tag);
            if (leaderTag == null || count.getValue() > counts.get(leaderTag)) {
                leaderTag = count.getKey();
            }
        }
        JsonObject leaderInfo = new JsonObject();
        leaderInfo.addProperty("leaderTag", leaderTag);
        leaderInfo.add("tagList", tagList);
        JsonObject data = wrap("list", list);
        data.add("leader", leaderInfo);
        return data;
    }

    private static JsonObject userOf(Call call, String param) {
        JsonObject user = call.store.find("users", "id", call.intParam(param, -1));
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        return user;
    }

    private static JsonObject followOf(Store store, JsonElement userId, JsonElement followedId) {
        for (JsonObject item : where(store, "follows", "userId", userId)) {
            if (item.get("followedId").equals(followedId)) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> where(Store store, String collection, String key, JsonElement value) {
        return store.list(collection).stream().filter(item -> value != null && value.equals(item.get(key))).collect(Collectors.toList());
    }

    private static <T> List<T> newestFirst(List<T> items) {
        Collections.reverse(items);
        return items;
    }

    private static JsonObject copy(JsonObject item, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, item.get(key));
        }
        return copy;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject data = new JsonObject();
        data.add(key, Backend.GSON.toJsonTree(value));
        return data;
    }
}
