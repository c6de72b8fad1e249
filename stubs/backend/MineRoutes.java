package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints the app's invitation, order evaluation and collection screens call.
 * Collections: users' own "inviteCode"; "inviteCodeUses" {inviteCode, activityId, activityName,
 * userName, userPhoto}; "orders" {id, userId, activityId, evaluated}; "orderEvaluations"; and the
 * activities' "activityCollects" {userId, activityId} with "activities".
 */
class MineRoutes {

    static void register(Backend backend) {
        backend.route("/invite-code/get-user-invite-code", call -> {
            JsonObject user = call.user();
            String code = user.has("inviteCode") && !user.get("inviteCode").isJsonNull()
                    ? user.get("inviteCode").getAsString() : "";
            JsonObject info = new JsonObject();
            info.addProperty("hasInviteCode", !code.isEmpty());
            info.addProperty("inviteCode", code.isEmpty() ? null : code);
            JsonObject data = new JsonObject();
            data.add("inviteCodeInfo", info);
            return data;
        });
        backend.route("/invite-code/get-user-list-of-invite-code-used", call -> {
            JsonObject user = call.user();
            List<JsonObject> users = new ArrayList<>();
            if (user.has("inviteCode")) {
                for (JsonObject use : call.store.list("inviteCodeUses")) {
                    if (use.get("inviteCode").equals(user.get("inviteCode"))) {
                        users.add(use);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("userList", Backend.GSON.toJsonTree(users));
            return data;
        });
        backend.route("/user-social/get-collected-activity-list", call -> {
            JsonObject user = call.user();
            List<JsonObject> activities = new ArrayList<>();
            for (JsonObject collect : call.store.list("activityCollects")) {
                JsonObject activity = call.store.find("activities", "activityId", collect.get("activityId").getAsInt());
                if (collect.get("userId").equals(user.get("id")) && activity != null) {
                    activities.add(0, activity);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", Backend.GSON.toJsonTree(call.page(activities)));
            return data;
        });
        backend.route("/order/evaluate", call -> {
            JsonObject user = call.user();
            JsonObject order = call.store.find("orders", "id", call.intParam("orderId", -1));
            if (order == null || !order.get("userId").equals(user.get("id"))) {
                throw new Backend.Fail("订单不存在");
            }
            if (order.has("evaluated") && order.get("evaluated").getAsBoolean()) {
                throw new Backend.Fail("该订单已评价");
            }
            float leaderScore = Float.parseFloat(call.param("leaderScore"));
            if (leaderScore < 1 || leaderScore > 5) {
                throw new Backend.Fail("评分无效");
            }
            JsonArray tagIds = new JsonArray();
            for (String tagId : call.param("tagIds").split(",")) {
                tagIds.add(Integer.parseInt(tagId.trim()));
            }
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("id", call.store.nextId("orderEvaluations", "id"));
            evaluation.add("orderId", order.get("id"));
            evaluation.add("activityId", order.get("activityId"));
            evaluation.add("userId", user.get("id"));
            evaluation.addProperty("orderScore", call.intParam("orderScore", 0));
            evaluation.addProperty("orderEvaluation", call.param("orderEvaluation"));
            evaluation.addProperty("leaderScore", leaderScore);
            evaluation.addProperty("leaderEvaluation", call.param("leaderEvaluation"));
            evaluation.add("tagIds", tagIds);
            call.store.add("orderEvaluations", evaluation);
            order.addProperty("evaluated", true);
            return null;
        });
    }
}
