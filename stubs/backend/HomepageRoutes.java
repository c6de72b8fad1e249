package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The endpoints the app's homepage screens call: channel articles, search, subjects and their
 * subscriptions, article detail, comments and likes. Collections: articles (the channel list's
 * fields plus channelId, author, content, likedCount, commentCount), subjects (id, title, photo,
 * introduction, type), subjectSubscriptions (subjectId, userId), articleLikes (articleId, userId),
 * articleComments.
 */
class HomepageRoutes {

    static void register(Backend backend) {
        backend.route("/article/get-subject-article-list", call -> {
            List<JsonObject> articles = articles(call, a -> a.get("channelId").getAsInt() == call.intParam("subjectId", -1));
            // newest first
            articles.sort((a, b) -> b.get("recommendTime").getAsString().compareTo(a.get("recommendTime").getAsString()));
            return data("articleList", call.page(articles));
        });
        backend.route("/article/search-article-list-by-title.do", call -> data("list",
                articles(call, a -> a.get("title").getAsString().contains(String.valueOf(call.param("title"))))));
        backend.route("/article/get-article-detail", call -> data("article", article(call, "id")));
        backend.route("/article/get-article-subject-list", call -> {
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject subject : call.store.list("subjects")) {
                if (subject.get("type").getAsInt() == call.intParam("type", -1)) {
                    subjects.add(withObserved(call, subject));
                }
            }
            return data("list", subjects);
        });
        backend.route("/article/get-subject-content", call -> {
            JsonObject subject = call.store.find("subjects", "id", call.intParam("subjectID", -1));
            if (subject == null) {
                throw new Backend.Fail("专题不存在");
            }
            int id = subject.get("id").getAsInt();
            JsonObject content = withObserved(call, subject);
            content.add("articleList", Backend.GSON.toJsonTree(articles(call,
                    a -> a.get("subjectID").getAsInt() == id || a.get("columnistSubjectID").getAsInt() == id)));
            return data("subject", content);
        });
        backend.route("/user-social/subscribe-subject", call -> subscribe(call, true));
        backend.route("/user-social/cancel-subscribe-subject", call -> subscribe(call, false));
        backend.route("/article/get-article-comment-list", call -> {
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject comment : call.store.list("articleComments")) {
                if (comment.get("articleId").getAsInt() == call.intParam("articleId", -1)) {
                    comments.add(comment);
                }
            }
            return data("list", comments);
        });
        backend.route("/article/add-article-comment", HomepageRoutes::addComment);
        backend.route("/user-social/like-article.do", call -> like(call, true));
        backend.route("/user-social/cancel-like-article.do", call -> like(call, false));
    }

    private static JsonObject data(String key, Object value) {
        JsonObject data = new JsonObject();
        data.add(key, Backend.GSON.toJsonTree(value));
        return data;
    }

    private static List<JsonObject> articles(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : call.store.list("articles")) {
            if (filter.test(article)) {
                articles.add(article);
            }
        }
        return articles;
    }

    private static JsonObject article(Call call, String idParam) {
        JsonObject article = call.store.find("articles", "id", call.intParam(idParam, -1));
        if (article == null) {
            throw new Backend.Fail("文章不存在");
        }
        return article;
    }

    /** A copy of the subject with "observed": whether the caller subscribes to it. */
    private static JsonObject withObserved(Call call, JsonObject subject) {
        JsonObject user = call.userOrNull();
        JsonObject copy = subject.deepCopy();
        copy.addProperty("observed", user != null && find(call, "subjectSubscriptions", "subjectId",
                subject.get("id").getAsInt(), user) != null);
        return copy;
    }

    /** The item of the collection that joins this user to the given id, or null. */
    private static JsonObject find(Call call, String collection, String key, int id, JsonObject user) {
        for (JsonObject item : call.store.list(collection)) {
            if (item.get(key).getAsInt() == id && item.get("userId").equals(user.get("id"))) {
                return item;
            }
        }
        return null;
    }

    /** Adds or removes the join of the caller and the id; refused when it is already so. */
    private static boolean toggle(Call call, String collection, String key, int id, boolean on) {
        JsonObject user = call.user();
        JsonObject join = find(call, collection, key, id, user);
        if (on == (join != null)) {
            throw new Backend.Fail(on ? "已经添加过了" : "还没有添加");
        }
        if (on) {
            join = new JsonObject();
            join.addProperty(key, id);
            join.add("userId", user.get("id"));
            call.store.add(collection, join);
        } else {
            call.store.remove(collection, join);
        }
        return on;
    }

    private static Object subscribe(Call call, boolean on) {
        int subjectId = call.intParam("subjectId", -1);
        if (call.store.find("subjects", "id", subjectId) == null) {
            throw new Backend.Fail("专题不存在");
        }
        return toggle(call, "subjectSubscriptions", "subjectId", subjectId, on);
    }

    private static Object like(Call call, boolean on) {
        JsonObject article = article(call, "id");
        toggle(call, "articleLikes", "articleId", article.get("id").getAsInt(), on);
        count(article, "likedCount", on ? 1 : -1);
        return article.get("likedCount");
    }

    private static Object addComment(Call call) {
        JsonObject user = call.user();
        JsonObject article = article(call, "articleId");
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Fail("评论不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", call.store.nextId("articleComments", "id"));
        comment.add("articleId", article.get("id"));
        comment.add("userName", user.has("name") ? user.get("name") : user.get("phone"));
        comment.addProperty("content", content.trim());
        comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        call.store.add("articleComments", comment);
        count(article, "commentCount", 1);
        return comment;
    }

    private static void count(JsonObject item, String key, int delta) {
        item.addProperty(key, (item.has(key) ? item.get(key).getAsInt() : 0) + delta);
    }
}
