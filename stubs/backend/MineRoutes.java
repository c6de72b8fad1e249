package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The endpoints the app's invitation, order evaluation and collection screens call.
 * Collections: users' own "inviteCode"; "inviteCodeUses" {inviteCode, activityId, activityName,
 * userName, userPhoto}; "orders" {id, userId, activityId, evaluated}; "orderEvaluations"; the
 * activities' "activityCollects" {userId, activityId} with "activities"; an order's evaluation of
 * its activity's leader (the user named by the activity's leaderName) joins the profiles'
 * "leaderEvaluations".
 */
class MineRoutes {

    /** The leader tags an order evaluation names by id, from 1. */
    private static final String[] TAGS = {"责任心强", "专业技能强", "颜值高", "为人亲和", "细致周到", "应变能力强", "不够专业", "精力充沛"};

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
            JsonArray tags = new JsonArray();
            for (String tagId : call.param("tagIds").split(",")) {
                tagIds.add(Integer.parseInt(tagId.trim()));
                tags.add(TAGS[Integer.parseInt(tagId.trim()) - 1]);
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
            JsonObject activity = call.store.find("activities", "activityId", order.get("activityId").getAsInt());
            JsonObject leader = activity == null || !activity.has("leaderName") ? null
                    : call.store.find("users", "name", activity.get("leaderName").getAsString());
            if (leader != null) {
                JsonObject leaderEvaluation = new JsonObject();
                leaderEvaluation.addProperty("id", call.store.nextId("leaderEvaluations", "id"));
                leaderEvaluation.add("leaderId", leader.get("id"));
                leaderEvaluation.add("userId", user.get("id"));
                leaderEvaluation.addProperty("score", leaderScore);
                leaderEvaluation.addProperty("evaluation", call.param("leaderEvaluation"));
                leaderEvaluation.addProperty("evaluateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                leaderEvaluation.add("tags", tags);
                call.store.add("leaderEvaluations", leaderEvaluation);
            }
            return null;
        });
    }
}
