package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The endpoints the app's circle screens call. Collections: circles (groupType, title...),
 * circleMembers {circleId, userId}, posts (shaped as the app's post, with communityCircleID and a
 * featured flag), postLikes {postId, userId}, postReplies (shaped as the app's reply, with postId),
 * reports, qaBanners {photo}. Counts and the caller's own flags are computed on each answer.
 */
class CircleRoutes {

    static void register(Backend backend) {
        backend.route("/community/get-community-circle-list-order-by-post-num", call -> circles(call,
                call.store.list("circles").stream()
                        .sorted(Comparator.comparingInt((JsonObject c) -> -postNum(call.store, c)))));
        backend.route("/community/get-community-circle-list.do", call -> circles(call,
                call.store.list("circles").stream()
                        .filter(c -> c.get("groupType").getAsInt() == call.intParam("groupType", 0))));
        backend.route("/community/get-community-circle-detail", call ->
                wrap("communityCircle", circle(call.store, circleOf(call, "circleId"), call.userOrNull())));
        backend.route("/community/join-community-circle", call -> join(call, true));
        backend.route("/community/quit-community-circle", call -> join(call, false));
        backend.route("/community/get-expert-qa-lunbo-photo", CircleRoutes::banner);
        backend.route("/community/get-hot-post-list", call -> posts(call, call.store.list("posts").stream()
                .sorted(Comparator.comparingInt((JsonObject p) -> -likeCount(call.store, p) - replies(call.store, p).size())
                        .thenComparing(p -> -p.get("id").getAsInt()))
                .collect(Collectors.toList())));
        backend.route("/community/get-circle-post-list", call -> posts(call, call.store.list("posts").stream()
                .filter(p -> p.get("communityCircleID").getAsInt() == call.intParam("circleId", 0))
                .filter(p -> call.intParam("type", 0) != 100 || flag(p, "featured"))
                .sorted(Comparator.comparingInt(p -> -p.get("id").getAsInt()))
                .collect(Collectors.toList())));
        backend.route("/community/get-post-detail", CircleRoutes::detail);
        backend.route("/community/get-post-reply-list", call -> {
            List<JsonObject> replies = replies(call.store, postOf(call));
            replies.sort(Comparator.comparingInt(r -> -r.get("id").getAsInt()));
            return wrap("list", call.page(replies));
        });
        backend.route("/community/like-post", call -> like(call, true));
        backend.route("/community/cancel-like-post", call -> like(call, false));
        backend.route("/community/delete-post", CircleRoutes::delete);
        backend.route("/community/reply-post", call -> reply(call, null));
        backend.route("/community/reply-comment", call -> {
            JsonObject comment = call.store.find("postReplies", "id", call.intParam("commentId", 0));
            if (comment == null) {
                throw new Backend.Fail("回复不存在");
            }
            return reply(call, comment.get("userName").getAsString());
        });
        backend.route("/community/add-report", CircleRoutes::report);
        backend.route("/community/add-post", CircleRoutes::addPost);
    }

    /** A post as the app's lists and detail read it, seen by the user (or nobody). */
    static JsonObject post(Store store, JsonObject post, JsonObject user) {
        JsonObject answer = post.deepCopy();
        JsonObject circle = store.find("circles", "id", post.get("communityCircleID").getAsInt());
        answer.addProperty("circleTitle", circle == null ? null : circle.get("title").getAsString());
        answer.addProperty("likeCount", likeCount(store, post));
        answer.addProperty("commentCount", replies(store, post).size());
        answer.addProperty("liked", user != null && likeOf(store, post, user) != null);
        return answer;
    }

    private static Object posts(Call call, List<JsonObject> posts) {
        JsonObject user = call.userOrNull();
        return wrap("list", call.page(posts).stream().map(p -> post(call.store, p, user)).collect(Collectors.toList()));
    }

    private static Object detail(Call call) {
        JsonObject post = postOf(call);
        post.addProperty("viewCount", post.get("viewCount").getAsInt() + 1);
        return wrap("communityPost", post(call.store, post, call.userOrNull()));
    }

    private static Object like(Call call, boolean like) {
        JsonObject user = call.user();
        JsonObject post = postOf(call);
        JsonObject mine = likeOf(call.store, post, user);
        if (like && mine == null) {
            JsonObject item = new JsonObject();
            item.add("postId", post.get("id"));
            item.add("userId", user.get("id"));
            call.store.add("postLikes", item);
        } else if (!like && mine != null) {
            call.store.remove("postLikes", mine);
        } else {
            throw new Backend.Fail(like ? "已经赞过了" : "还没有赞过");
        }
        return wrap("likeCount", likeCount(call.store, post));
    }

    private static Object delete(Call call) {
        JsonObject user = call.user();
        JsonObject post = postOf(call);
        if (!post.get("publishUserID").equals(user.get("id"))) {
            throw new Backend.Fail("只能删除自己的帖子");
        }
        call.store.remove("posts", post);
        replies(call.store, post).forEach(r -> call.store.remove("postReplies", r));
        call.store.list("postLikes").stream().filter(l -> l.get("postId").equals(post.get("id")))
                .forEach(l -> call.store.remove("postLikes", l));
        return null;
    }

    private static Object reply(Call call, String receiverName) {
        JsonObject user = call.user();
        JsonObject post = postOf(call);
        String content = call.param("content");
        if (content == null || content.isEmpty()) {
            throw new Backend.Fail("输入内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", call.store.nextId("postReplies", "id"));
        reply.add("postId", post.get("id"));
        reply.add("userID", user.get("id"));
        reply.add("userName", user.get("name"));
        reply.add("userPhoto", user.get("photo"));
        reply.addProperty("receiverName", receiverName);
        reply.addProperty("commentTime", now());
        reply.addProperty("content", content);
        call.store.add("postReplies", reply);
        return reply;
    }

    private static Object report(Call call) {
        JsonObject user = call.user();
        JsonObject post = postOf(call);
        int type = call.intParam("reportType", 0);
        if (type < 1 || type > 3) {
            throw new Backend.Fail("举报类型不存在");
        }
        JsonObject report = new JsonObject();
        report.add("postId", post.get("id"));
        report.addProperty("postType", call.intParam("postType", 1));
        report.addProperty("reportUserId", call.intParam("reportUserId", 0));
        report.addProperty("reportType", type);
        report.add("userId", user.get("id"));
        call.store.add("reports", report);
        return null;
    }

    private static Object addPost(Call call) {
        JsonObject user = call.user();
        JsonObject circle = circleOf(call, "circleId");
        String title = call.param("title");
        String content = call.param("content");
        if (title == null || title.isEmpty() || content == null || content.isEmpty()) {
            throw new Backend.Fail("标题和内容不能为空");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", call.store.nextId("posts", "id"));
        post.add("communityCircleID", circle.get("id"));
        post.addProperty("title", title);
        post.addProperty("content", content);
        post.addProperty("postType", call.intParam("postType", -1));
        post.add("publishUserID", user.get("id"));
        post.add("publishUserName", user.get("name"));
        post.add("publishUserPhoto", user.get("photo"));
        post.addProperty("ifPublishUserLeader", flag(user, "ifleader"));
        post.addProperty("publishDate", now());
        post.addProperty("viewCount", 0);
        post.add("photoList", new JsonArray());
        post.addProperty("featured", false);
        call.store.add("posts", post);
        return wrap("id", post.get("id").getAsInt());
    }

    private static Object join(Call call, boolean join) {
        JsonObject user = call.user();
        JsonObject circle = circleOf(call, "circleId");
        JsonObject member = memberOf(call.store, circle, user);
        if (join && member == null) {
            member = new JsonObject();
            member.add("circleId", circle.get("id"));
            member.add("userId", user.get("id"));
            call.store.add("circleMembers", member);
        } else if (!join && member != null) {
            call.store.remove("circleMembers", member);
        } else {
            throw new Backend.Fail(join ? "已经加入了" : "还没有加入");
        }
        return wrap("communityCircle", circle(call.store, circle, user));
    }

    private static Object banner(Call call) {
        List<JsonObject> banners = call.store.list("qaBanners");
        if (banners.isEmpty()) {
            throw new Backend.Fail("暂无图片");
        }
        return banners.get(0);
    }

    private static Object circles(Call call, java.util.stream.Stream<JsonObject> circles) {
        JsonObject user = call.userOrNull();
        return wrap("list", call.page(circles.map(c -> circle(call.store, c, user)).collect(Collectors.toList())));
    }

    private static JsonObject circle(Store store, JsonObject circle, JsonObject user) {
        JsonObject answer = circle.deepCopy();
        answer.addProperty("postNum", postNum(store, circle));
        answer.addProperty("userNum", store.list("circleMembers").stream()
                .filter(m -> m.get("circleId").equals(circle.get("id"))).count());
        answer.addProperty("observed", user != null && memberOf(store, circle, user) != null);
        return answer;
    }

    private static int postNum(Store store, JsonObject circle) {
        return (int) store.list("posts").stream()
                .filter(p -> p.get("communityCircleID").equals(circle.get("id"))).count();
    }

    private static JsonObject memberOf(Store store, JsonObject circle, JsonObject user) {
        return store.list("circleMembers").stream().filter(m -> m.get("circleId").equals(circle.get("id"))
                && m.get("userId").equals(user.get("id"))).findFirst().orElse(null);
    }

    private static JsonObject circleOf(Call call, String param) {
        JsonObject circle = call.store.find("circles", "id", call.intParam(param, 0));
        if (circle == null) {
            throw new Backend.Fail("圈子不存在");
        }
        return circle;
    }

    private static JsonObject postOf(Call call) {
        JsonObject post = call.store.find("posts", "id", call.intParam("postId", 0));
        if (post == null) {
            throw new Backend.Fail("帖子不存在");
        }
        return post;
    }

    private static List<JsonObject> replies(Store store, JsonObject post) {
        return store.list("postReplies").stream().filter(r -> r.get("postId").equals(post.get("id")))
                .collect(Collectors.toList());
    }

    private static int likeCount(Store store, JsonObject post) {
        return (int) store.list("postLikes").stream().filter(l -> l.get("postId").equals(post.get("id"))).count();
    }

    private static JsonObject likeOf(Store store, JsonObject post, JsonObject user) {
        return store.list("postLikes").stream().filter(l -> l.get("postId").equals(post.get("id"))
                && l.get("userId").equals(user.get("id"))).findFirst().orElse(null);
    }

    private static boolean flag(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject data = new JsonObject();
        data.add(key, Backend.GSON.toJsonTree(value));
        return data;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
